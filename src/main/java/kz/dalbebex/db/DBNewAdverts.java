/*
 * Stores data strings tagged with a category name in tbl_new_adverts. getRecords returns them with
 * the highest _id first. setRecords does not set ROW_ID, so each row's id comes from the table's
 * own rules. The caller owns the cursor returned by getRecords and must close it.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBNewAdverts {
    //TABLE
    public static final String TABLE_NAME = "tbl_new_adverts";
    //FIELDS
    public static final String ROW_DATA = "data";
    public static final String ROW_ID = "_id";
    public static final String ROW_CATEGORY_NAME = "category_name";

    private SQLiteDatabase db;

    public DBNewAdverts() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }

    public void setRecords(String name, String data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_DATA, data);
        contentValues.put(ROW_CATEGORY_NAME, name);

        // replace overwrites an existing row only when the new values clash with a unique or
        // primary key.
        db.replace(TABLE_NAME, null, contentValues);
    }

    public Cursor getRecords() {
        return db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + ROW_ID + " DESC", null);
    }

    /**
     * The id is bound as an argument rather than concatenated into the SQL.
     */
    public void deleteRecors(String id) {
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = ?", new Object[]{id});
    }
}
