/*
 * Draws a line chart with one coloured line per data list and a point for each bottom label, plus
 * optional dashed guides and value popups. onMeasure takes the width from the layout params, or
 * else from the widest label times the number of labels. onDraw places label i at the centre of
 * the i-th equal slot. Values are scaled against the largest across all lines, with 0 on the
 * baseline. The setters swap in a new list or flag and redraw; the list setters also ask for a new
 * layout.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart: one line per data list over the bottom labels, one point per label, scaled so the
 * largest value reaches the top. Popups show each point's value when setShowPopup(1) is set.
 */
public class LineView extends View {

	/**
	 * Colours are reused from the start when there are more than four lines.
	 */
	private static final int[] LINE_COLORS = { Color.parseColor("#28b524"), Color.parseColor("#d63914"),
			Color.parseColor("#1e88e5"), Color.parseColor("#f9a825") };

	private ArrayList<String> bottomTextList = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> dataList = new ArrayList<ArrayList<Integer>>();
	/**
	 * When true, a dashed vertical guide is drawn at each label position.
	 */
	private boolean drawDotLine;
	/**
	 * Only 1 turns popups on; any other value leaves them off.
	 */
	private int showPopup;

	private float density;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private RectF popupRect = new RectF();

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint.setStrokeWidth(2 * density);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		gridPaint.setColor(Color.parseColor("#858585"));
		gridPaint.setStrokeWidth(density);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 4 * density }, 0));
	}

	public void setDrawDotLine(boolean drawDotLine) {
		this.drawDotLine = drawDotLine;
		invalidate();
	}

	public void setShowPopup(int showPopup) {
		this.showPopup = showPopup;
		invalidate();
	}

	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		requestLayout();
		invalidate();
	}

	public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
		this.dataList = dataList;
		requestLayout();
		invalidate();
	}

	/**
	 * The caller sets the width and height in the layout params; without them the width fits the
	 * labels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getLayoutParams() != null ? getLayoutParams().width : 0;
		if (width <= 0) {
			float labelWidth = 0;
			for (String text : bottomTextList)
				labelWidth = Math.max(labelWidth, textPaint.measureText(text));
			// e.g. a widest label of 40 px and 7 labels give 280 px plus the horizontal padding.
			width = (int) (labelWidth * bottomTextList.size()) + getPaddingLeft() + getPaddingRight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = bottomTextList.size();
		// With no labels nothing is drawn, not even the data lines.
		if (count == 0)
			return;

		float textHeight = textPaint.descent() - textPaint.ascent();
		float margin = 6 * density;
		float left = getPaddingLeft();
		float step = (getWidth() - left - getPaddingRight()) / (float) count;
		// Plot area: room below for the labels, and room above for the popup over the top point.
		float bottom = getHeight() - getPaddingBottom() - textHeight - 2 * margin;
		float top = getPaddingTop() + textHeight + 3 * margin;
		float radius = 4 * density;

		// Starting at 1 avoids dividing by zero when every value is 0 or there is no data.
		int max = 1;
		for (ArrayList<Integer> line : dataList)
			for (Integer value : line)
				max = Math.max(max, value);

		textPaint.setColor(Color.parseColor("#858585"));
		for (int i = 0; i < count; i++) {
			float x = left + step * (i + 0.5f);
			if (drawDotLine)
				canvas.drawLine(x, top, x, bottom, gridPaint);
			canvas.drawText(bottomTextList.get(i).trim(), x, getHeight() - getPaddingBottom() - margin - textPaint.descent(), textPaint);
		}
		// The baseline is drawn with the grey text paint.
		canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, textPaint);

		for (int l = 0; l < dataList.size(); l++) {
			ArrayList<Integer> line = dataList.get(l);
			// Extra values past the last label are not drawn.
			int points = Math.min(line.size(), count);
			linePaint.setColor(LINE_COLORS[l % LINE_COLORS.length]);

			path.reset();
			for (int i = 0; i < points; i++) {
				float x = left + step * (i + 0.5f);
				// e.g. top 40, bottom 240, max 200: a value of 50 gives y = 240 - 200 * 50 / 200 =
				// 190.
				float y = bottom - (bottom - top) * line.get(i) / max;
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			linePaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, linePaint);

			// Dots and popups are filled in the line's colour, after the line so they sit on top
			// of it.
			linePaint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < points; i++) {
				float x = left + step * (i + 0.5f);
				float y = bottom - (bottom - top) * line.get(i) / max;
				canvas.drawCircle(x, y, radius, linePaint);
				if (showPopup == 1) {
					String value = String.valueOf(line.get(i));
					float halfWidth = textPaint.measureText(value) / 2 + margin;
					// The popup box sits just above the dot and is as wide as the text plus a
					// margin on each side.
					popupRect.set(x - halfWidth, y - radius - margin - textHeight - margin, x + halfWidth, y - radius - margin);
					canvas.drawRoundRect(popupRect, margin, margin, linePaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText(value, x, popupRect.bottom - margin / 2 - textPaint.descent(), textPaint);
					// Restores the label colour for the next popup and the next call.
					textPaint.setColor(Color.parseColor("#858585"));
				}
			}
		}
	}
}
