/*
 * Stores recent searches in one table. setRecentSearch first deletes earlier rows with the same
 * category and search value, then writes a new row, so each pair appears once, as its latest
 * write. The public readers return raw cursors that the caller must close, and getRecentSearches
 * lists up to ten rows, newest first by id.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.List;

import kz.albevo.sdk.util.Logger;

public class DBSearches {

    private static final String TAG = Logger.makeLogTag("DBSearches");

    public static final String TABLE_NAME = "tbl_searches";

    public static final String ROW_ID = BaseColumns._ID;
    public static final String ROW_TITLE = "title";


    /**
     * Value stored in search_type for recent searches. Every query here filters on it except the
     * lookup by id and the full delete.
     */
    public static final int SEARCH_RECENT = 2;

    public static final String ROW_SEARCH_TYPE = "search_type";
    public static final String ROW_CATEGORY_ID = "category_id";
    public static final String ROW_VALUE = "value";
    public static final String ROW_FILTER_VALUES = "filter_values"; //фильтры и их значения
    public static final String ROW_MAP_VALUES = "map_values";
    public static final String ROW_REGION_ID = "region_id";

    public static final String ROW_REGION_NAME = "region_name";

    public static final String ROW_COMPLEX_ID = "complex_id";
    public static final String ROW_FULL_COMPLEX_ID = "full_complex_id";
    public static final String ROW_COMPLEX_NAME = "complex_name";
    public static final String ROW_FILTERS_COUNT = "filters_count";
    public static final String ROW_CATEGORY_LABEL = "label";
    public static final String ROW_CHILD_REGION_IDS = "child_region_ids";

    private SQLiteDatabase db;

    public DBSearches() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }

    public long setRecentSearch(String title, String searchString, String mapValues, String label,
                                String categoryId, String regionId, String complexId, String fullComplexId,
                                String complexName, String filterValues, int filterCount, List<String> childRegionIds) {

        // A failure while looking up duplicates is only logged, and the new row is still written.
        try (Cursor cursor = getRecentSearches(categoryId, searchString)) {
            while (cursor.moveToNext()) { //удаляем прошлые дубли
                // The id is read as an int and inlined in the WHERE clause.
                db.delete(TABLE_NAME, ROW_ID + " = " + cursor.getInt(cursor.getColumnIndex(ROW_ID)), null);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        ContentValues values = new ContentValues();
        values.put(ROW_SEARCH_TYPE, SEARCH_RECENT);
        values.put(ROW_TITLE, title);
        values.put(ROW_CATEGORY_LABEL, label);
        values.put(ROW_CATEGORY_ID, categoryId);
        values.put(ROW_REGION_ID, regionId);
        values.put(ROW_COMPLEX_ID, complexId);
        values.put(ROW_FULL_COMPLEX_ID, fullComplexId);
        values.put(ROW_COMPLEX_NAME, complexName);
        values.put(ROW_VALUE, searchString);
        values.put(ROW_MAP_VALUES, mapValues);
        values.put(ROW_FILTER_VALUES, filterValues);
        values.put(ROW_FILTERS_COUNT, filterCount);
        values.put(ROW_CHILD_REGION_IDS, DbUtilsKt.joinToString(childRegionIds));
        // The region name is always written empty here.
        values.put(ROW_REGION_NAME, "");

        // Returns the new row id, or -1 when the write fails.
        return db.replace(TABLE_NAME, null, values);
    }

    private Cursor getRecentSearches(String categoryId, String value) {
        // Only category and value take part in the duplicate check; the other fields may differ.
        String[] args = {categoryId, value};
        return db.rawQuery("SELECT *  FROM " + TABLE_NAME + " WHERE " + ROW_SEARCH_TYPE + " = " + SEARCH_RECENT
                + " AND " + ROW_CATEGORY_ID + " = ? AND value = ?", args);
    }

    public Cursor getRecentSearches() {
        // Sorting by _id descending puts the latest writes first, capped at ten rows.
        return db.rawQuery("SELECT *  FROM " + TABLE_NAME + " WHERE " + ROW_SEARCH_TYPE + " = " + SEARCH_RECENT + " ORDER BY " + ROW_ID + " DESC LIMIT 10", null);
    }

    public Cursor getRecentSearchById(String id) {
        // Does not filter by search_type, so any row with this id is returned.
        return db.rawQuery("SELECT *  FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = ?", new String[]{id});
    }

    public void removeAllSavedSearches() {
        // Deletes every row, whatever its search_type.
        db.delete(TABLE_NAME, null, null);
    }
}
