/*
 * Checks the schema of the database helper: a normal open creates seven tables, and an onCreate
 * that fails partway leaves behind only the tables that existed before it ran.
 */
package com.solnovel.live.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        // The filter drops the internal SQLite tables and android_metadata, so only the helper's
        // own tables are counted.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
                new String[] { "table", "%sqlite%", "android_metadata" });
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void openingCreatesTheSevenTables() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(7, tables(db).size());
        db.close();
    }

    @Test
    public void aFailingTableLeavesNoneOfTheOthers() {
        // An in-memory database (null path) that the helper never opens itself, so onCreate is
        // called on it by hand.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // An existing search_history table makes one CREATE TABLE fail. The count of 1 afterwards
        // shows that none of the other six tables survived the failure.
        db.execSQL("CREATE TABLE search_history (keyword TEXT)");
        try {
            new DatabaseHelper(RuntimeEnvironment.getApplication()).onCreate(db);
            fail("search_history exists already");
        } catch (SQLException expected) {
        }
        assertEquals(1, tables(db).size());
        db.close();
    }
}
