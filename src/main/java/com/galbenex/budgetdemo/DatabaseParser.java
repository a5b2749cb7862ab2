/*
 * Rebuilds a database copy from XML. The app's database file is first copied to DBAdapt.DB_NAME
 * under Utils.getExternalDir, and that copy is opened. Each element child of the XML root is a
 * table named by its name attribute, and each of its element children is a row whose attributes
 * are column values. For every row, a parameterized select checks for an identical row, and an
 * insert with the same columns runs only when none is found. Identifiers are double-quoted and
 * values are bound as arguments, not joined into the SQL text.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseParser {

	/**
	 * Deletes any earlier copy and streams the file at Utils.getDBPath(cntxt, true) into the
	 * target path in 1 KB chunks. Any failure is only printed, and openOrCreateDatabase in
	 * parseDatabase then opens what is there, creating an empty database if the copy never
	 * started.
	 */
	private void setupTestDatabase(Context cntxt) {
		String dbfilename =  Utils.getExternalDir(cntxt) + DBAdapt.DB_NAME; 
		File dbfile = new File(dbfilename);
		if (dbfile.exists())
			dbfile.delete();
		
		/*
		 * First get the DB from application package and write to SD card
		 */
		try {
			if (dbfile.exists())
				dbfile.delete();
			String dbfilein = Utils.getDBPath(cntxt, true);
			File db = new File(dbfilein);
			FileInputStream fis = new FileInputStream(db);
			FileOutputStream fos = new FileOutputStream(dbfilename);
			byte[] buf = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, which the > 0 test treats as the end.
			while ((i = fis.read(buf)) > 0)
				fos.write(buf, 0, i);
			fos.close();
			fis.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void parseDatabase(Context cntxt, InputStream dbstream) throws Exception{
		String dbfilename =  Utils.getExternalDir(cntxt) + DBAdapt.DB_NAME; 
		setupTestDatabase(cntxt);
		
		/*
		 * Open the new database
		 */
		SQLiteDatabase dbSql = SQLiteDatabase.openOrCreateDatabase(dbfilename, null);
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document dom = db.parse(dbstream);
		Element docEle = dom.getDocumentElement();
		NodeList nl = docEle.getChildNodes();
		// Only element children are treated as tables; whitespace text and comment nodes between
		// them are skipped.
		for(int i = 0; i < nl.getLength(); i++) {
			Node table = nl.item(i);
			if (table.getNodeType() != Node.ELEMENT_NODE)
				continue;
			parseTable(table, dbSql);
		}
		dbstream.close();
		dbSql.close();
	}
	
	/**
	 * Parse A table node
	 */
	private void parseTable(Node table, SQLiteDatabase dbSql) {
		// Every table element needs a name attribute; without it getNamedItem returns null and
		// this line throws.
		String tableName = table.getAttributes().getNamedItem("name").getNodeValue();
		Log.i("tfront","Table name: " + tableName);
		NodeList nl = table.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++) {
			Node rows = nl.item(i);
			if (rows.getNodeType() != Node.ELEMENT_NODE)
				continue;
			NamedNodeMap nmp =  rows.getAttributes();
			
			/*
			 * Check if this row exists in the table
			 * Otherwise, insert only if it is non-existent 
			 */
			StringBuilder buf = new StringBuilder();
			List<String> selectArgs = new ArrayList<String>();
			buf.append("select * from " + quoteIdentifier(tableName) + " where ");
			boolean init = true;
			boolean valid = true;
			// Attribute names containing rowid, a first attribute whose name contains row, and
			// empty values are all left out. For example, rowid=5, category=Rent, amount= on table
			// t gives select * from "t" where "category"=? with the argument Rent.
			for(int j=0; j<nmp.getLength(); j++ ) {
				String attrName = nmp.item(j).getNodeName();
				String attrVal = nmp.item(j).getNodeValue();
				
				if (attrName.toLowerCase().contains("rowid"))
					continue;
				
				if (j == 0 && attrName.toLowerCase().contains("row")) {
					continue;
				}
				
				if (attrVal.length() == 0)
					continue;
				
				if (!init)
					buf.append( " and ");
				else
					init = false;
					
				buf.append(quoteIdentifier(attrName) + "=?" );
				selectArgs.add(attrVal);
			}

			// A matching row clears valid, so the insert below is skipped and rows already present
			// are not added twice.
			if (true && valid) {
				Cursor cursor = dbSql.rawQuery(buf.toString(), selectArgs.toArray(new String[selectArgs.size()]));
				boolean exists = cursor.getCount() > 0;
				if (exists) valid = false;
			}
			
			/*
			 * Prepare SQL string
			 */
			StringBuilder fields = new StringBuilder();
			StringBuilder values = new StringBuilder();
			List<Object> insertArgs = new ArrayList<Object>();
			
			init = true;
			// Uses the same skip rules as the select loop, so the inserted columns are exactly
			// those that were checked for a match.
			for(int j=0; j<nmp.getLength(); j++ ) {
				String attrName = nmp.item(j).getNodeName();
				String attrVal = nmp.item(j).getNodeValue();
				
				if (attrName.toLowerCase().contains("rowid"))
					continue;

				if (j == 0 && attrName.toLowerCase().contains("row")) {
					continue;
				}
				
				if (attrVal.length() == 0)
					continue;
				
				if (!init) {
					fields.append(",");
					values.append(",");
				}
				else
					init = false;
					
				fields.append(quoteIdentifier(attrName));
				values.append("?");
				insertArgs.add(attrVal);
			}
			
			if (true && valid) {
				// Column names and ? placeholders are joined in matching order, and insertArgs
				// holds the values in that same order for execSQL to bind.
				String sql = "insert into " + quoteIdentifier(tableName) + " (" + fields.toString() + ")  values("	+ values.toString() + ")" ;
				Log.i("tfront","SQL: " + sql);
				dbSql.execSQL(sql, insertArgs.toArray());
			}
		}
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, so SQLite reads a"b, for
	 * example, as the single identifier "a""b".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
