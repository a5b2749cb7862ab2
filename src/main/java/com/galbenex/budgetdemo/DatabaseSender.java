/*
 * Copies the app's SQLite database file into an external directory, then reads only that copy,
 * either to list its table names or to stream its tables as XML. Both public methods call
 * setupTestDatabase first, so each call works on a fresh copy, and then open it with
 * openOrCreateDatabase. sendDatabase wraps everything in one SyncDB element that holds a Table
 * element per table. serializeTable writes each row as a Row element whose attributes are named
 * after the columns.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DatabaseSender {

    /* Copies the app database to the external directory */
    private static void setupTestDatabase( Context ctxt ){
        String path = Utils.getExternalDir( ctxt );
        String dbName = DBAdapt.DB_NAME;
        try {
            String src_db_path = Utils.getDBPath(ctxt, true);
            File src_db_fleName = new File( src_db_path );

            // Copy the original database to the backup
            FileInputStream fis = new FileInputStream(src_db_fleName);
            // The target path joins the external directory string and DB_NAME with no separator
            // added, so that string must already end in one.
            FileOutputStream fos = new FileOutputStream( path + dbName );
            byte[] buffer=new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while( (read = fis.read(buffer))>0 ){
                fos.write ( buffer, 0, read );
            }
            fos.close();
            fis.close();
        } catch (Exception e) {
            // Any failure, such as a missing source file, is only printed. Callers then open
            // whatever copy already exists, or openOrCreateDatabase makes an empty one.
            e.printStackTrace();
        }
    }

    /**
     * Returns the copy's table names sorted by name, including any internal tables listed in
     * sqlite_master such as sqlite_sequence, and an empty array when there are none.
     */
    public static String[] getSendTableNames( Context ctxt ){
        String path = Utils.getExternalDir( ctxt );
        String dbName = DBAdapt.DB_NAME;
        SQLiteDatabase db;

        setupTestDatabase( ctxt );

        List<String> tableNames = new ArrayList<String>();
        db = SQLiteDatabase.openOrCreateDatabase( path + dbName, null);
        Cursor cursor = db.rawQuery( "select name from sqlite_master where type='table' order by name", null );
        // The count check is needed because the do-while reads a row before testing whether more
        // exist.
        if( cursor.getCount() > 0 ){
            cursor.moveToFirst();
            do {
                String name = cursor.getString(0);
                tableNames.add( name );
            } while( cursor.moveToNext() );
        }
        cursor.close();
        db.close();
        String[] result = new String[tableNames.size()];
        for( int i=0; i<tableNames.size(); i++ ) result[i] = tableNames.get(i);
        return result;
    }

    /** Writes the given tables, or all tables when filterTableNames is null, as XML to the stream. */
    public void sendDatabase(Context ctxt, OutputStream ipS, String[] filterTableNames ) throws Exception {
        // Finding the whole path to the database
        String path = Utils.getExternalDir( ctxt );
        String dbName = DBAdapt.DB_NAME;

        setupTestDatabase( ctxt );

        // Opening the database
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase( path + dbName , null);

        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput( ipS, null );
        serializer.startDocument("UTF-8", true);
        serializer.startTag( "", "SyncDB" );
        // Table level
        if( filterTableNames != null ){
            // Names are written in the given order, and a repeated name gives a repeated Table
            // element. A name with no such table makes the query throw, which leaves sendDatabase
            // through its throws clause.
            for( String tableName : filterTableNames ){
                serializeTable(db, tableName, serializer);
            }
        } else {
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(0);
                    serializeTable(db, name, serializer);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        serializer.endTag( "", "SyncDB" );

        serializer.endDocument();
        // Closing the caller's stream after endDocument means the stream cannot be reused once
        // this returns.
        ipS.close();
        db.close();
    }

    private void serializeTable(SQLiteDatabase db, String name, XmlSerializer serializer) throws IOException {
        Cursor cursor;
        // The name is quoted as an SQL identifier with inner double quotes doubled, e.g. a"b
        // becomes "a""b".
        cursor = db.rawQuery("select * from \"" + name.replace("\"", "\"\"") + "\"", null);
        serializer.startTag( "", "Table" );
        serializer.attribute( "", "name", name );
        cursor.getCount();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                serializer.startTag( "", "Row" );
                for (int col = 0; col < (cursor.getColumnCount()); col++) {
                    int fieldType = cursor.getType(col);
                    switch(fieldType){
                        case Cursor.FIELD_TYPE_NULL:
                            // A NULL becomes an empty attribute, so it reads the same as an empty
                            // string.
                            serializer.attribute( "", cursor.getColumnName(col), "" );
                            continue;
                        case Cursor.FIELD_TYPE_INTEGER:
                            serializer.attribute( "", cursor.getColumnName(col), Long.toString(cursor.getLong(col)) );
                            continue;
                        case Cursor.FIELD_TYPE_FLOAT:
                            // Double.toString can give exponent forms, e.g. 10000000.0 is written
                            // as 1.0E7.
                            serializer.attribute( "", cursor.getColumnName(col), Double.toString(cursor.getDouble(col)) );
                            continue;
                        case Cursor.FIELD_TYPE_STRING:
                            serializer.attribute( "", cursor.getColumnName(col), cursor.getString(col) );
                            continue;
                        case Cursor.FIELD_TYPE_BLOB:
                            // Base64.DEFAULT output carries line breaks, so long blobs yield
                            // multi-line attribute values.
                            serializer.attribute( "", cursor.getColumnName(col), Base64.encodeToString( cursor.getBlob(col), Base64.DEFAULT)  );
                            continue;
                        default:
                            // Every case ends in continue, which moves to the next column; a type
                            // outside the five known ones writes nothing.
                            continue;
                    }
                }
                serializer.endTag( "", "Row" );
            } while (cursor.moveToNext());

        }
        serializer.endTag( "", "Table" );
    }


}
