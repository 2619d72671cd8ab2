/*
 * Stores adverts in tbl_favorites, one row per advert id. Each row holds the display fields, the
 * raw advert data, an is_favorite flag, an is_to_send flag, an added date used for ordering, a
 * note, a storage id and owner details. One shared instance comes from getInstance, and the
 * database handle is static. Writes build ContentValues from Advert fields. Reads fetch every
 * column and map each row by position in getAdvert, so the *_INDEX constants must match the
 * table's column order. The list readers log failures and return whatever was collected, never
 * null.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.objects.Advert;

/**
 * Representation of database table responsible for storing favourite adverts
 */
public class DBFavorites {
    /**
     * Stored in is_favorite. The queries compare that column with String.valueOf(FAVORITE), which
     * is "1".
     */
    private static final byte NOT_FAVORITE = 0x00;
    public static final byte FAVORITE = 0x01;
    /**
     * These are written to is_to_send. getAdvert reads only the value 1 as true.
     */
    public static final byte SENT = 0x01;
    public static final byte NOT_SENT = 0x00;
    /**
     * These are the strings passed as sortOrder. They are appended to ORDER BY as plain text.
     */
    public static final String SORT_DESC = "DESC";
    public static final String SORT_ASC = "ASC";
    // TABLE
    public static final String TABLE_NAME = "tbl_favorites";
    public static final String LIVE_STORAGE = "live";
    public static final String TAG = "DBFavorites";
    // INDEXES
    private static final int ID_INDEX = 0;
    private static final int IMG_URL_INDEX = 1;
    private static final int TITLE_INDEX = 2;
    private static final int SUBTITLE_INDEX = 3;
    private static final int PRICE_INDEX = 4;
    private static final int PHOTO_NUM_INDEX = 5;
    private static final int IS_TOP_INDEX = 6;
    private static final int IS_TORG_INDEX = 7;
    private static final int COLOR_INDEX = 8;
    private static final int LABEL_INDEX = 9;
    private static final int CATEGORY_ID_INDEX = 10;
    private static final int RAW_DATA_INDEX = 11;
    private static final int IS_FAVORITE_INDEX = 12;
    private static final int IS_TO_SEND_INDEX = 13;
    private static final int ADDED_DATE_INDEX = 14;
    private static final int NOTE_INDEX = 15;
    /**
     * This is a column position like the others, used for the storage column.
     */
    private static final int STORAGE_ID = 16;
    private static final int OWNER_ID_INDEX = 17;
    private static final int OWNER_NAME_INDEX = 18;
    private static final int OWNER_DESCRIPTION_INDEX = 19;
    private static final int OWNER_SPECIALITY_INDEX = 20;
    private static final int OWNER_PROFILE_URL_INDEX = 21;
    private static final int OWNER_TYPE_INDEX = 22;
    private static final int OWNER_STATUS_INDEX = 23;

    /**
     * Static, so every instance shares it. It is reassigned each time the constructor runs.
     */
    private static SQLiteDatabase db;
    //FIELDS
    public static final String ROW_ID = "_id";
    public static final String ROW_IMG_URL = "img_url";
    public static final String ROW_TITLE = "title";
    public static final String ROW_SUBTITLE = "subtitle";
    public static final String ROW_PRICE = "price";
    public static final String ROW_COLOR = "color";
    public static final String ROW_LABEL = "label";
    public static final String ROW_CATEGORY_ID = "category_id";
    public static final String ROW_DATA = "advResponse";
    public static final String ROW_IS_FAVORITE = "is_favorite";
    public static final String ROW_IS_TO_SEND = "is_to_send";
    public static final String ROW_ADDED_DATE = "added_date";
    public static final String ROW_NOTE = "note";
    public static final String ROW_STORAGE = "storage";
    public static final String ROW_PHOTO_NUM = "photo_num";
    public static final String ROW_IS_TOP = "is_top";
    public static final String ROW_IS_TORG = "is_torg";
    public static final String ROW_OWNER_ID = "owner_id";
    public static final String ROW_OWNER_NAME = "owner_name";
    public static final String ROW_OWNER_DESC = "owner_desc";
    public static final String ROW_OWNER_SPECIALITY = "owner_speciality";
    public static final String ROW_OWNER_PROFILE_URL = "owner_profile_url";
    public static final String ROW_OWNER_TYPE = "owner_type";
    public static final String ROW_OWNER_STATUS = "owner_status";
    //INSTANCES
    public static DBFavorites sDBFavorites;

    private DBFavorites() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Always builds a new instance and rebinds db, even when one already exists.
     */
    public static void init() {
        sDBFavorites = new DBFavorites();
    }

    /**
     * Creates the instance on the first call. Later calls return the same object until init runs
     * again.
     */
    public static DBFavorites getInstance() {
        if (sDBFavorites == null) {
            init();
        }
        return sDBFavorites;
    }

    /**
     * Returns only rows with is_favorite 1, ordered by added date in the given direction. If an
     * error occurs partway through, the rows read before it are still returned.
     */
    public List<Advert> getFavoriteAdverts(@SortType String sortOrder) {
        List<Advert> adverts = new ArrayList<>();
        String selection = ROW_IS_FAVORITE + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(FAVORITE)};
        // The direction is concatenated because SQL placeholders bind values only and cannot stand
        // for ORDER BY keywords.
        String orderBy = ROW_ADDED_DATE + " " + sortOrder;
        try (Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy)) {
            if (cursor.moveToFirst()) {
                do {
                    adverts.add(getAdvert(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return adverts;
    }

    /**
     * One page of getFavoriteAdverts: at most limit adverts, after skipping the first offset.
     */
    public List<Advert> getAdvertsWithOffset(int limit, int offset, @SortType String sortOrder) {
        List<Advert> adverts = new ArrayList<>();
        // For example, limit 20 and offset 40 with SORT_DESC return the 41st to 60th newest
        // favorites, and the result is empty once the offset passes the last favorite.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + ROW_IS_FAVORITE + " = ? ORDER BY "
                + ROW_ADDED_DATE + " " + sortOrder + " LIMIT ? OFFSET ?";
        String[] args = new String[]{String.valueOf(FAVORITE), String.valueOf(limit), String.valueOf(offset)};
        try (Cursor cursor = db.rawQuery(query, args)) {
            if (cursor.moveToFirst()) {
                do {
                    adverts.add(getAdvert(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return adverts;
    }

    /**
     * Returns every row, including adverts whose is_favorite is 0. There is no ORDER BY, so the
     * order is whatever SQLite produces.
     */
    public List<Advert> getAllAdverts() {
        List<Advert> adverts = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    adverts.add(getAdvert(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return adverts;
    }

    /**
     * Returns true only when a row with this id existed and was deleted.
     */
    public boolean removeAdvertById(String advertId) {
        String whereClause = ROW_ID + "=? ";
        String[] whereArgs = new String[]{advertId};
        return db.delete(TABLE_NAME, whereClause, whereArgs) > 0;
    }

    /**
     * Returns false when the table was already empty.
     */
    public boolean removeAllAdverts() {
        return db.delete(TABLE_NAME, null, null) > 0;
    }

    /**
     * Writes every column, including is_to_send. This lets it create a row or fully replace one.
     */
    public boolean saveAdvert(Advert advert) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_ID, advert.id);
        contentValues.put(ROW_IMG_URL, advert.imageUrl);
        contentValues.put(ROW_TITLE, advert.title);
        contentValues.put(ROW_SUBTITLE, advert.subTitle);
        contentValues.put(ROW_PRICE, advert.price);
        contentValues.put(ROW_PHOTO_NUM, advert.photoNum);
        contentValues.put(ROW_IS_TOP, advert.top);
        contentValues.put(ROW_IS_TORG, advert.torg);
        contentValues.put(ROW_COLOR, advert.color);
        contentValues.put(ROW_LABEL, advert.mCategoryLabel);
        contentValues.put(ROW_CATEGORY_ID, advert.categoryId);
        contentValues.put(ROW_DATA, advert.advResponse);
        contentValues.put(ROW_IS_FAVORITE, advert.isFavorited);
        contentValues.put(ROW_IS_TO_SEND, advert.isNeedToSend());
        long favoriteAddedDate = advert.getFavoriteAddedDate();
        // An added date of zero or less counts as unset and becomes the current time. For example,
        // a getFavoriteAddedDate() of 0 makes the advert sort as the newest favorite.
        long addedDate = favoriteAddedDate <= 0 ? System.currentTimeMillis() : favoriteAddedDate;
        contentValues.put(ROW_ADDED_DATE, addedDate);
        contentValues.put(ROW_NOTE, advert.getNote());
        contentValues.put(ROW_STORAGE, advert.getStorageId());
        contentValues.put(ROW_OWNER_ID, advert.ownerId);
        contentValues.put(ROW_OWNER_NAME, advert.ownerName);
        contentValues.put(ROW_OWNER_DESC, advert.ownerDesc);
        contentValues.put(ROW_OWNER_SPECIALITY, advert.ownerSpeciality);
        contentValues.put(ROW_OWNER_PROFILE_URL, advert.ownerProfileUrl);
        contentValues.put(ROW_OWNER_TYPE, advert.ownerType);
        contentValues.put(ROW_OWNER_STATUS, advert.ownerStatus);
        // With CONFLICT_REPLACE, a row with the same key is replaced. insertWithOnConflict returns
        // -1 on failure, so a positive row id counts as success.
        return db.insertWithOnConflict(TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    /**
     * Returns the ids of favorited adverts, newest first. All columns are queried, but only
     * ID_INDEX is read.
     */
    public List<String> getAdvertIdsSortedDesc() {
        List<String> result = new ArrayList<>();
        String selection = ROW_IS_FAVORITE + "=? ";
        String[] selectionArgs = new String[]{String.valueOf(FAVORITE)};
        String sortOrder = ROW_ADDED_DATE + " " + SORT_DESC;
        try (Cursor cursor = db.query(TABLE_NAME, null,
                selection,
                selectionArgs, null, null,
                sortOrder)) {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(ID_INDEX);
                    result.add(id);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Builds an Advert from the cursor's current row by fixed positions. The argument order has to
     * follow Advert's constructor, and is_to_send becomes a boolean by comparing it with 1.
     */
    private Advert getAdvert(Cursor cursor) {
        return new Advert(
                cursor.getString(ID_INDEX),
                cursor.getString(IMG_URL_INDEX),
                cursor.getString(TITLE_INDEX),
                cursor.getString(SUBTITLE_INDEX),
                cursor.getString(PRICE_INDEX),
                cursor.getInt(PHOTO_NUM_INDEX),
                cursor.getInt(IS_TOP_INDEX),
                cursor.getInt(IS_TORG_INDEX),
                cursor.getInt(COLOR_INDEX),
                cursor.getString(LABEL_INDEX),
                cursor.getInt(CATEGORY_ID_INDEX),
                cursor.getString(RAW_DATA_INDEX),
                cursor.getInt(IS_FAVORITE_INDEX),
                cursor.getInt(IS_TO_SEND_INDEX) == 1,
                cursor.getLong(ADDED_DATE_INDEX),
                cursor.getString(NOTE_INDEX),
                cursor.getString(STORAGE_ID),
                cursor.getInt(OWNER_ID_INDEX),
                cursor.getString(OWNER_NAME_INDEX),
                cursor.getString(OWNER_DESCRIPTION_INDEX),
                cursor.getString(OWNER_SPECIALITY_INDEX),
                cursor.getString(OWNER_PROFILE_URL_INDEX),
                cursor.getInt(OWNER_TYPE_INDEX),
                cursor.getInt(OWNER_STATUS_INDEX));
    }

    /**
     * Changes an existing row only, and returns false when no row has advert.id. Unlike
     * saveAdvert, it leaves is_to_send alone and keeps the stored added date when the advert's
     * date is zero or less.
     */
    public boolean updateAdvert(Advert advert) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ROW_ID, advert.id);
        contentValues.put(ROW_IMG_URL, advert.imageUrl);
        contentValues.put(ROW_TITLE, advert.title);
        contentValues.put(ROW_SUBTITLE, advert.subTitle);
        contentValues.put(ROW_PRICE, advert.price);
        contentValues.put(ROW_PHOTO_NUM, advert.photoNum);
        contentValues.put(ROW_IS_TOP, advert.top);
        contentValues.put(ROW_IS_TORG, advert.torg);
        contentValues.put(ROW_COLOR, advert.color);
        contentValues.put(ROW_LABEL, advert.mCategoryLabel);
        contentValues.put(ROW_CATEGORY_ID, advert.categoryId);
        contentValues.put(ROW_DATA, advert.advResponse);
        contentValues.put(ROW_IS_FAVORITE, advert.isFavorited);
        long addedDate = advert.getFavoriteAddedDate();
        if (addedDate > 0) {
            contentValues.put(ROW_ADDED_DATE, addedDate);
        }
        contentValues.put(ROW_NOTE, advert.getNote());
        contentValues.put(ROW_STORAGE, advert.getStorageId());
        contentValues.put(ROW_OWNER_ID, advert.ownerId);
        contentValues.put(ROW_OWNER_NAME, advert.ownerName);
        contentValues.put(ROW_OWNER_DESC, advert.ownerDesc);
        contentValues.put(ROW_OWNER_SPECIALITY, advert.ownerSpeciality);
        contentValues.put(ROW_OWNER_PROFILE_URL, advert.ownerProfileUrl);
        contentValues.put(ROW_OWNER_TYPE, advert.ownerType);
        contentValues.put(ROW_OWNER_STATUS, advert.ownerStatus);
        String whereClause = ROW_ID + "=? ";
        String[] whereArgs = new String[]{advert.id};
        return db.update(TABLE_NAME, contentValues, whereClause, whereArgs) > 0;
    }

    /**
     * Changes only is_favorite and keeps the row. An unfavorited advert still appears in
     * getAllAdverts but drops out of the favorite lists and out of isFavorite.
     */
    public boolean updateAdvertStatus(String advertId, boolean isFavorited) {
        String whereClause = ROW_ID + "=? ";
        String[] whereArgs = new String[]{advertId};
        ContentValues cv = new ContentValues();
        cv.put(ROW_IS_FAVORITE, isFavorited ? FAVORITE : NOT_FAVORITE);
        return db.update(TABLE_NAME, cv, whereClause, whereArgs) > 0;
    }

    public boolean updateAdvertNeedToSend(String advertId, boolean needToSend) {
        String whereClause = ROW_ID + "=? ";
        String[] whereArgs = new String[]{advertId};
        ContentValues cv = new ContentValues();
        // A value of true stores SENT (1), which getAdvert reads back as a need-to-send value of
        // true.
        cv.put(ROW_IS_TO_SEND, needToSend ? SENT : NOT_SENT);
        return db.update(TABLE_NAME, cv, whereClause, whereArgs) > 0;
    }

    /**
     * True when a row with this id has is_favorite 1. A query error is logged and reported as
     * false.
     */
    public boolean isFavorite(String advertId) {
        Cursor cursor = null;
        try {
            String selection = ROW_ID + "=? AND " + ROW_IS_FAVORITE + "=?";
            String[] columns = null;
            String[] selectionArgs = new String[]{advertId, String.valueOf(FAVORITE)};
            String groupBy = null;
            String orderBy = null;
            // groupBy, which is null, is also given as the having argument, so the query applies
            // neither grouping nor a HAVING filter.
            cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, groupBy, groupBy, orderBy);
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.e(TAG, "Can not instantiate favorite flag for advert " + advertId, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Source-only marker for sortOrder parameters. It declares no allowed values itself, so
     * callers are expected to pass SORT_ASC or SORT_DESC.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType {

    }
}
