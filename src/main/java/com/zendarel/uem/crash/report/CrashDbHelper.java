/*
 * Opens a named SQLite database at schema version 3 that holds three tables of the same shape: an
 * autoincrement id, a required integer type, a text payload and a timestamp. onCreate builds all
 * three on a fresh install. onUpgrade creates whichever tables an older version may lack.
 */
package com.zendarel.uem.crash.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CrashDbHelper extends SQLiteOpenHelper {

    public CrashDbHelper(Context context, String dbName) {
        super(context, dbName, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
        db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
        db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 falls through to also create the tables added in version 2
        switch (oldVersion) {
            case 1:
                // Each DDL string repeats the one in onCreate, so a column change must be made in
                // both places. IF NOT EXISTS keeps the statement harmless when the table already
                // exists.
                db.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
            // An upgrade that starts at version 2 enters here. A starting version other than 1 or
            // 2 runs no statements.
            case 2:
                db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
                db.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
        }
    }
}
