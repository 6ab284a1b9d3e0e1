/*
 * Opens the app's SQLite database at schema version 2. On first creation, onCreate builds seven
 * tables inside one transaction, and onUpgrade performs no steps.
 */
package com.solnovel.live.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnovel.live.db.TableSchemas;

/**
 * Database helper. This class creates the application's tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "com.solnovel.live.db";

    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any CREATE fails, endTransaction runs without the success mark, so the transaction
        // rolls back and the exception propagates.
        db.beginTransaction();
        try {
            db.execSQL(TableSchemas.CREATE_TABLE_USER_INFO);
            db.execSQL(TableSchemas.CREATE_TABLE_CITY);
            db.execSQL(TableSchemas.CREATE_TABLE_SEARCH_HISTORY);
            db.execSQL(TableSchemas.CREATE_TABLE_CATEGORY);
            db.execSQL(TableSchemas.CREATE_TABLE_SELECTION);
            db.execSQL(TableSchemas.CREATE_TABLE_ORDER_LIST);
            db.execSQL(TableSchemas.CREATE_TABLE_PAGE_CACHE);
            db.setTransactionSuccessful();            
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Because this method is empty, a version 1 database is marked as version 2 without any schema
     * change.
     */
    @Override
    public void onUpgrade(
            SQLiteDatabase db, 
            int oldVersion, 
            int nextVersion
            ) {
    }

}
