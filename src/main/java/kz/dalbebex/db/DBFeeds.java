/*
 * Caches RSS feed items in the app's SQLite database, grouped by a numeric type. setRecords swaps
 * the stored items of one type inside a transaction, and getRecords returns a cursor over that
 * type. Both use the writable database taken once from the DatabaseHelper singleton.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kz.dalbebex.objects.RSSFeed;

public class DBFeeds {
    public static final String TABLE_NAME = "tbl_feeds";
    /**
     * The item link is stored in the _id column, so it serves as the row identifier.
     */
    public static final String ROW_ID_LINK = "_id";
    public static final String ROW_TITLE = "title";
    public static final String ROW_DESC = "desc";
    public static final String ROW_DATE = "date";
    public static final String ROW_IMG_URL = "img_url";
    public static final String ROW_TYPE = "type";
    private SQLiteDatabase db;

    public DBFeeds() {
        DatabaseHelper DBHelper = DatabaseHelper.getInstance();
        db = DBHelper.getWritableDatabase();
    }

    /**
     * Does nothing; the database obtained from the helper is left open.
     */
    public void close() {
    }

    public void setRecords(int type, ArrayList<RSSFeed> rss_list) {
        int records_count = rss_list.size();
        db.beginTransaction();
        // An empty list deletes nothing, so the rows already cached for that type remain.
        if (rss_list.size() > 0) {
            db.execSQL("DELETE FROM "+TABLE_NAME + " WHERE type = "+type);
        }
        for (int i=0; i<records_count; i++) {
            RSSFeed rss = rss_list.get(i);
            ContentValues ROW_VALUES = new ContentValues();
            ROW_VALUES.put(ROW_ID_LINK, rss.link);
            ROW_VALUES.put(ROW_TITLE, rss.title);
            ROW_VALUES.put(ROW_DESC, rss.desc);
            ROW_VALUES.put(ROW_DATE, rss.date);
            ROW_VALUES.put(ROW_IMG_URL, rss.imgUrl);
            ROW_VALUES.put(ROW_TYPE, String.valueOf(type));
            // replace deletes any row that conflicts on a unique key before inserting, so a link
            // received twice ends up as one row.
            db.replace(TABLE_NAME, null, ROW_VALUES);
        }
        // Without this mark, endTransaction would roll back both the delete and the inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getRecords(int type) {
        String selectQuery = "SELECT _id, title, desc, date, img_url, type FROM "+TABLE_NAME + " WHERE type = "+type;
        return db.rawQuery(selectQuery, null);
    }
}
