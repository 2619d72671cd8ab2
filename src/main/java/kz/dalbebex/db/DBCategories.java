/*
 * Caches raw server responses in tbl_category, one row per category id and sort type, each stamped
 * with the time it was written. setCategory stores the text. getParams reads the text back for an
 * id and sort type. getCategory reads the first response for an id and parses it into a
 * CategoryItem through ApiParser. Each instance takes the writable database from the
 * DatabaseHelper singleton when it is built.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.api.ApiParser;
import kz.dalbebex.objects.CategoryItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DBCategories {
    //TABLE
    public static final String TABLE_NAME = "tbl_category";
    public static final String TAG = Logger.makeLogTag("DBCategories", "kt-sdk_");
    //FIELDS
    public static final String ROW_TIMESTAMP = "timestamp";
    public static final String ROW_ID = "_id";
    public static final String ROW_SORT_TYPE = "sort_type";
    public static final String ROW_RESPONSE = "response";
    //SORT TYPES
    public static final int SORT_TYPE_SEARCH_ADV = 1;
    public static final int SORT_TYPE_NEW_ADV = 3;
    public static final int SORT_TYPE_VIEW_ADV = 5;

    private SQLiteDatabase db;

    public DBCategories() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }

    public void setCategory(String category_id, int sort_type, String response) {
        // A null or empty response is dropped, so any row already cached for this key stays as it
        // was.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_ID, category_id);
        contentValues.put(ROW_SORT_TYPE, sort_type);
        contentValues.put(ROW_TIMESTAMP, System.currentTimeMillis());
        contentValues.put(ROW_RESPONSE, response);
        // replace removes any row that clashes on a unique or primary key before it inserts. A
        // repeated write for the same key therefore overwrites the cached response instead of
        // failing.
        db.replace(TABLE_NAME, null, contentValues);
    }

    public String getParams(String category_id, int sort_type) {
        String result = null;
        // category_id is passed through DatabaseHelper.clear and then concatenated into the SQL.
        // sort_type is an int, so it goes in as digits.
        String query = "SELECT *  FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = " + DatabaseHelper.clear(category_id) + " AND " + ROW_SORT_TYPE + " = " + sort_type;
        try (Cursor cursor = db.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                // Reads the fourth column by position, so the result depends on the table's column
                // order and not on the name ROW_RESPONSE.
                result = cursor.getString(3);
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, the same as when no row matches.
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Gets category item for category with given id
     *
     * @param categoryId category identifier
     *
     * @return category items for given category
     */
    public CategoryItem getCategory(String categoryId) throws JSONException {
        Cursor cursor = null;
        CategoryItem result = null;
        try {
            // Only the id is matched and there is no ORDER BY. If several sort types are cached
            // for one id, moveToFirst takes whichever row the query returns first.
            cursor = db.rawQuery("SELECT " + ROW_RESPONSE + " FROM " + TABLE_NAME + " WHERE " + ROW_ID + " = ?", new String[]{categoryId});
            if (cursor.moveToFirst()) {
                JSONObject jsonObject = new JSONObject(cursor.getString(0));
                result = ApiParser.parseCategory(jsonObject);
            }
        } catch (Exception e) {
            // JSON parse failures land here too, so the caller gets null instead of an exception.
            Logger.e(TAG, "Can not get categoryItem for " + categoryId, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void deleteDB() {
        // Removes every cached row but keeps the table.
        db.delete(TABLE_NAME, null, null);
    }
}
