/*
 * Caches one JSON string per category id in tbl_parameters. setRecords replaces the row for that
 * id. getRecords returns an open cursor over the json column, which the caller must close.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBParameters {
    //TABLE
    public static final String TABLE_NAME = "tbl_parameters";
    //FIELDS
    public static final String ROW_JSON = "json";
    public static final String ROW_ID = "_id";

    private SQLiteDatabase db;

    public DBParameters() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }

    public void setRecords(String category_id, String json) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_ID, category_id);
        contentValues.put(ROW_JSON, json);

        db.replace(TABLE_NAME, null, contentValues);
    }

    public Cursor getRecords(String category_id) {
        // The result has the single column json at index 0. category_id goes through
        // DatabaseHelper.clear and is concatenated into the SQL instead of being bound.
        return db.rawQuery("SELECT " + ROW_JSON + " FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = " + DatabaseHelper.clear(category_id), null);
    }
}
