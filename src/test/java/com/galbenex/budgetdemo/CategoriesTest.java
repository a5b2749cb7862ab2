/*
 * Drives the category screens the way a user would, starting each test from the main menu that
 * TestSupport.firstRunToMenu leaves on a fresh database. Each test checks the outcome both on
 * screen and in the subCategories, Expense, Income, Bills and budget tables, read through
 * TestSupport.rows. The form helpers pick, type, row, choose and text come from IncomeExpenseTest,
 * and the category list is always reached through an expense form's category field. One test adds
 * a category with an icon from the grid, one renames a category that is in use, and one deletes a
 * category and moves another.
 */
package com.galbenex.budgetdemo;

import static com.galbenex.budgetdemo.IncomeExpenseTest.choose;
import static com.galbenex.budgetdemo.IncomeExpenseTest.pick;
import static com.galbenex.budgetdemo.IncomeExpenseTest.row;
import static com.galbenex.budgetdemo.TestSupport.rows;
import static com.galbenex.budgetdemo.IncomeExpenseTest.text;
import static com.galbenex.budgetdemo.IncomeExpenseTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Categories: the picker's list, a new one with an icon from the grid, rename, delete, move. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	/**
	 * Set afresh before every test by toMenu, and every screen a test opens starts from it.
	 */
	private Menu menu;

	@Before
	public void toMenu() {
		menu = TestSupport.firstRunToMenu();
	}

	private Activity categoriesOfANewExpense() {
		// The inner click opens a new expense form and the outer one taps its category field, so
		// the result is the category list screen.
		return TestSupport.click(TestSupport.click(menu, R.id.menu_addexpense), R.id.addexpense_editsubcategory);
	}

	private static ImageView cell(GridView grid, int position) {
		// Renders the cell with no recycled view, so each call yields a new ImageView that
		// reflects the adapter's current state.
		return (ImageView) grid.getAdapter().getView(position, null, grid);
	}

	private Bitmap icon(String name) {
		// The grid shows its icons scaled to icon_size, so the resource is decoded and scaled the
		// same way before Bitmap.sameAs can match it pixel for pixel.
		int size = (int) menu.getResources().getDimension(R.dimen.icon_size);
		int id = menu.getResources().getIdentifier(name, "drawable", menu.getPackageName());
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(menu.getResources(), id), size, size, true);
	}

	private static void longPress(Activity categories, String name) {
		ListView list = categories.findViewById(R.id.category_listview);
		// Calls the list's long-press listener directly, with no view and id 0, at the position
		// row finds for the name; row throws if the name is not listed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, name), 0);
	}

	@Test
	public void newCategoryTakesTheTappedIconFromTheGridAndIsPickedIntoAnExpense() {
		Activity form = TestSupport.click(menu, R.id.menu_addexpense);
		Activity add = TestSupport.click(TestSupport.click(form, R.id.addexpense_editsubcategory), R.id.addcategory);
		GridView grid = add.findViewById(R.id.catimages_gridview);
		assertEquals(81, grid.getAdapter().getCount());
		// Position 20 holds the cate21 icon, so an icon's number is its grid position plus one;
		// cell 0 is checked too, to show that sameAs does not match every cell.
		ImageView tapped = cell(grid, 20);
		assertTrue(((BitmapDrawable) tapped.getDrawable()).getBitmap().sameAs(icon("cate21")));
		assertFalse(((BitmapDrawable) cell(grid, 0).getDrawable()).getBitmap().sameAs(icon("cate21")));

		// Tapping gives the cell a background, which the next assertion takes as the mark of the
		// selection.
		grid.performItemClick(tapped, 20, 20);
		assertNotNull(tapped.getBackground());
		type(add, R.id.editcateditbox, "Hobbies");
		add.findViewById(R.id.editcatsave).performClick();
		// Saving finishes the add screen, so the category list, and then the form, can offer the
		// new entry.
		assertTrue(add.isFinishing());

		pick(form, R.id.addexpense_editsubcategory, "Hobbies");
		pick(form, R.id.addexpense_editpayfrom, "Cash on hand");
		type(form, R.id.addexpense_editpayee, "Model Shop");
		form.findViewById(R.id.addexpense_save).performClick();
		// The new category takes row 37, after the 36 entries the list starts with, and the saved
		// expense carries the icon name as well as the category name.
		assertEquals(List.of("37|Hobbies|cate21"), rows("select rowId, subcatName, subcatImage from subCategories where subcatName = 'Hobbies'"));
		assertEquals(List.of("Hobbies|cate21"), rows("select subCategory, imageName from Expense"));
	}

	@Test
	public void renamedCategoryWithANewIconIsFollowedByEntriesBillsAndBudget() {
		Activity expense = TestSupport.click(menu, R.id.menu_addexpense);
		pick(expense, R.id.addexpense_editsubcategory, "Fuel");
		pick(expense, R.id.addexpense_editpayfrom, "Cash on hand");
		type(expense, R.id.addexpense_editpayee, "Gas Station");
		expense.findViewById(R.id.addexpense_save).performClick();
		Activity income = TestSupport.click(menu, R.id.menu_addincome);
		pick(income, R.id.addincome_editsubcategory, "Fuel");
		pick(income, R.id.addincome_editpayfrom, "Cash on hand");
		income.findViewById(R.id.addincome_save).performClick();
		Activity bill = TestSupport.click(menu, R.id.menu_addbill);
		pick(bill, R.id.addbills_editaddcategory, "Fuel");
		type(bill, R.id.addbills_editaddpayee, "Gas Station");
		bill.findViewById(R.id.addbills_save).performClick();

		Activity categories = categoriesOfANewExpense();
		longPress(categories, "Fuel");
		// Choice 0 of the long-press menu opens the edit screen, which is filled in with the
		// current name.
		choose(0);
		Activity edit = TestSupport.next(categories);
		assertEquals("Fuel", text(edit, R.id.editcateditbox));
		type(edit, R.id.editcateditbox, "Petrol");
		GridView grid = edit.findViewById(R.id.catimages_gridview);
		// Cell 4 is the cate5 icon, by the same plus-one offset as cell 20.
		grid.performItemClick(cell(grid, 4), 4, 4);
		edit.findViewById(R.id.editcatsave).performClick();
		assertTrue(edit.isFinishing());

		// The row keeps id 24 while its name and icon change, and the expense, income, bill and
		// budget lines that used the old name all follow it; the budget query asks for both names
		// to prove that none still says Fuel.
		assertEquals(List.of("24|Petrol|cate5"), rows("select rowId, subcatName, subcatImage from subCategories where rowId = 24"));
		assertEquals(List.of("Petrol|cate5"), rows("select subCategory, imageName from Expense"));
		assertEquals(List.of("Petrol|cate5"), rows("select subCategory, imageName from Income"));
		assertEquals(List.of("Petrol|cate5"), rows("select Category, catImage from Bills"));
		assertEquals(List.of("Petrol"), rows("select subcategory from budget where subcategory in ('Fuel', 'Petrol')"));
	}

	@Test
	public void categoryIsDeletedAfterConfirmingAndMovedBySwappingPlaces() {
		Activity categories = categoriesOfANewExpense();
		ListView list = categories.findViewById(R.id.category_listview);
		// Water starts at position 0 of the 36-entry list.
		assertEquals(0, row(list, "Water"));
		longPress(categories, "Water");
		// Choice 1 deletes, but only after yes presses the confirm dialog's positive button.
		choose(1);
		IncomeExpenseTest.yes();
		assertEquals(35, list.getAdapter().getCount());
		assertEquals(List.of(), rows("select rowId from subCategories where subcatName = 'Water'"));

		longPress(categories, "Vacation");
		// Choice 2 starts a move; the next dialog's choice is the target's row, so Vacation and
		// Travel trade places.
		choose(2);
		choose(row(list, "Travel"));
		assertEquals(0, row(list, "Travel"));
		assertEquals(1, row(list, "Vacation"));
		// The move also shows in the stored rows: rows 34 and 35 end up holding Vacation and
		// Travel, in that order.
		assertEquals(List.of("34|Vacation", "35|Travel"), rows("select rowId, subcatName from subCategories where rowId in (34, 35) order by rowId"));
	}
}
