/*
 * Caches server response strings in the SQLite table tbl_cache, keyed by an id string and stamped
 * with the save time. setRecords writes a row and getRecords reads it back through a raw query.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import kz.dalbebex.objects.RSSFeed;

public class DBCache {

  public static final String TABLE_NAME = "tbl_cache";

  public static final String ROW_ID = "_id";

  public static final String ROW_TIMESTAMP = "timestamp";

  public static final String ROW_RESPONSE = "response";

  /**
   * Fetched once, when the instance is built, from the DatabaseHelper singleton.
   */
  private SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

  public void setRecords(String id, String response) {
    ContentValues values = new ContentValues();
    values.put(ROW_ID, id);
    values.put(ROW_TIMESTAMP, System.currentTimeMillis());
    values.put(ROW_RESPONSE, response);
    // replace deletes any row with the same _id before inserting, so each id keeps only its latest
    // response and timestamp.
    db.replace(TABLE_NAME, null, values);
  }

  public void saveFeeds(ArrayList<RSSFeed> items) {
  }

  public Cursor getRecords(String id) {
    // The id passes through DatabaseHelper.clear before joining the query; the caller owns the
    // returned Cursor and must close it.
    Cursor mCursor = db.rawQuery(
        "SELECT _id, timestamp, response FROM " + TABLE_NAME + " WHERE _id = " + DatabaseHelper.clear(id), null);
    return mCursor;
  }

  public void close() {
  }

}
