/*
 * Reads and writes favorite adverts through the ContentResolver, at the authority taken from
 * FavoriteCredentials. It keeps a cache of favorite advert IDs in FavoriteAdvertsLocalDataSource
 * beside the database. Adds and updates put the ID into the cache or drop it according to
 * is_favorite, and deletes drop it. isAdvertFavorite answers only from that cache, so
 * fillFavoriteAdvertCache has to load the stored favorites before the answers match the database.
 * Rows become Advertisement objects by parsing column 1 as JSON and reading further columns by
 * position in Query.FavoriteAdverts.PROJECTION.
 */
package kz.albevo.sdk.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.albevo.sdk.api.favorite.data.FavoriteAdvertsLocalDataSource;
import kz.albevo.sdk.api.models.Advertisement;
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser;
import kz.albevo.sdk.auth.FavoriteCredentials;
import kz.albevo.sdk.util.Logger;

public class FavoriteDatabaseManager {
    private static final String TAG = Logger.makeLogTag(FavoriteDatabaseManager.class.getSimpleName(), "kt-sdk_");
    protected ContentResolver mContentResolver;
    protected String mFavoriteAuthority;
    /**
     * Set to true once the cache has been loaded, and guarded by mLock, so concurrent
     * fillFavoriteAdvertCache calls load the IDs only once. Nothing in this class resets it,
     * clearCache included.
     */
    private boolean isFilled = false;
    private FavoriteAdvertsLocalDataSource mCacheDataSource;
    private final Object mLock = new Object();

    protected FavoriteDatabaseManager(Context context, FavoriteCredentials dbCredentials, FavoriteAdvertsLocalDataSource cacheDataSource) {
        mContentResolver = context.getContentResolver();
        mFavoriteAuthority = dbCredentials.getAuthority();
        mCacheDataSource = cacheDataSource;
    }

    /**
     * Queries the row whose favorite_id equals advertId and converts the first match. Returns null
     * when there is no cursor or no row, or when the JSON fails to parse; the IOException is
     * logged.
     */
    public Advertisement getFavoriteAdvertisementById(String advertId) {
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildFavoriteUri(mFavoriteAuthority, "" + advertId);

        String selectionCondition = "favorite_id=? ";
        String[] selectionArgs = {advertId};

        Cursor cursor = mContentResolver.query(contentUri, Query.FavoriteAdverts.PROJECTION, selectionCondition, selectionArgs, null);
        Advertisement advertisement = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    advertisement = getFavoriteAdvertisement(cursor);
                } catch (IOException e) {
                    Logger.e(TAG, e.getLocalizedMessage(), e);
                }
            }
            cursor.close();
        }

        return advertisement;
    }

    public boolean isAdvertFavorite(long advertId) {
        // Reads only the cache; the database is not queried.
        return mCacheDataSource.isCached(advertId);
    }

    /**
     * The first call loads the IDs of rows with is_favorite=1 into the cache. Later calls return
     * without reading the database again.
     */
    public void fillFavoriteAdvertCache() {
        synchronized (mLock) {
            if (isFilled) {
                return;
            }

            List<Long> advertIds = getAllFavoriteAdvertIds();
            mCacheDataSource.cacheFavoriteAdvertIds(advertIds);
            isFilled = true;
        }
    }

    /**
     * Expects the cursor on a row of Query.FavoriteAdverts.PROJECTION. Column 1 is parsed as
     * advert JSON, and columns 2, 3, 4 and 6 go to the Advertisement constructor. Columns 3 and 4
     * count as true only when they equal 1, so 0 or 2 both give false. A parse failure propagates
     * as IOException.
     */
    private Advertisement getFavoriteAdvertisement(Cursor cursor) throws IOException {
        // индексы колонок соответствуют Query.FavoriteAdverts.PROJECTION
        String advertJSON = cursor.getString(1);
        Advertisement favoriteAdvertisement = new Advertisement(
            JsonAPIParser.parseAdvertisement(advertJSON),
            cursor.getLong(2),
            cursor.getInt(3) == 1,
            cursor.getInt(4) == 1,
            cursor.getString(6)
        );
        return favoriteAdvertisement;
    }

    /**
     * Builds a full row and inserts it through the table URI. Since favorite_id is unique with
     * REPLACE on conflict, adding an ID that is already stored replaces that row.
     */
    public Uri addFavoriteAdvertisement(Advertisement favoriteAdvertisement) {
        final long advertId = favoriteAdvertisement.getId();
        final int isFavoriteValue = favoriteAdvertisement.isFavorite() ? 1 : 0;

        String id = String.valueOf(advertId);

        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite_id", id);
        contentValues.put("favorite_advert_json", favoriteAdvertisement.getJSON());
        long addedDate = favoriteAdvertisement.getFavoriteAddedDate();
        // A non-positive added date is replaced by the current time in milliseconds: 0 or -1
        // becomes System.currentTimeMillis(), while a stored value such as 5 is kept.
        contentValues.put(
            "added_date",
            addedDate <= 0
                ? System.currentTimeMillis()
                : addedDate);
        contentValues.put("is_favorite",
            isFavoriteValue);
        contentValues.put("storage",
            favoriteAdvertisement.getStorageId().nameLowerCased());
        contentValues.put("note",
            favoriteAdvertisement.getNote());
        contentValues.put("is_to_send",
                favoriteAdvertisement.isUnsend() ? "1" : "0");

        // The cache is changed before the insert: the ID is added when isFavorite is true and
        // removed otherwise.
        changeCache(advertId, isFavoriteValue != 0);

        return mContentResolver.insert(Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority), contentValues);
    }

    /**
     * Drops the ID from the cache first, then deletes the matching rows. Returns the number of
     * deleted rows the resolver reports.
     */
    public long removeFavoriteAdvertisementById(long advertId) {
        String additionalCondition = "favorite_id=? ";
        String[] selectionArguments = {advertId + ""};
        removeIdFromCache(advertId);

        return mContentResolver.delete(Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority), additionalCondition, selectionArguments);
    }

    /**
     * Empties the cache, then asks the resolver to delete through the table URI with no selection
     * arguments. Returns the count it reports.
     */
    public long removeAllFavoriteAdvertsFromDB() {
        clearCache();
        return mContentResolver.delete(Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority), "", null);
    }

    /**
     * Walks the cursor from its first row. A row that fails to convert is logged and skipped, so
     * the list can be shorter than the cursor. The caller closes the cursor.
     */
    private List<Advertisement> getFavoriteAdverts(Cursor cursor) {
        List<Advertisement> favoriteAdverts = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                favoriteAdverts.add(getFavoriteAdvertisement(cursor));
            } catch (Exception e) {
                Logger.e(TAG, "Error get all advert", e);
            }
            cursor.moveToNext();
        }
        return favoriteAdverts;
    }

    /**
     * Returns column 0 of rows with is_favorite=1, newest added_date first. offset and limit
     * travel in the URI for the provider to apply. An empty list is returned when no cursor comes
     * back.
     */
    public List<Long> getAdvertIdsByLimitOffset(int limit, int offset) {
        List<Long> advertIds = new ArrayList<>();

        String selectionCondition = "is_favorite=? ";
        String[] selectionArgs = {"1"};
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildParameterUri(mFavoriteAuthority, offset, limit);

        Cursor cursor = mContentResolver.query(contentUri, Query.FavoriteAdverts.PROJECTION, selectionCondition, selectionArgs, "added_date DESC");

        if (cursor == null) {
            return Collections.emptyList();
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            advertIds.add(cursor.getLong(0));
            cursor.moveToNext();
        }
        cursor.close();

        return advertIds;
    }

    /**
     * Selects rows with is_to_send=1 whatever their is_favorite value, newest first. Returns an
     * empty list when the query gives no cursor.
     */
    public List<Advertisement> getUnsentAdverts() {
        String selectionCondition = "is_to_send=? ";
        String[] selectionArgs = {"1"};
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);
        Cursor cursor = mContentResolver.query(contentUri, Query.FavoriteAdverts.PROJECTION, selectionCondition, selectionArgs,
                "added_date DESC");

        if (cursor != null) {
            List<Advertisement> unsentAdverts = new ArrayList<>(getFavoriteAdverts(cursor));
            cursor.close();
            return unsentAdverts;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns the given IDs that have no row in the database, keeping input order and duplicates.
     * For example, input [3, 5, 8] with stored IDs [5] gives [3, 8]. Each contains call scans the
     * stored list, so the cost grows with both list sizes.
     */
    public List<Long> getMissingFavoriteAdvertsIds(List<Long> allFavoriteAdvertIds) {
        if (allFavoriteAdvertIds.isEmpty()) {
            return Collections.emptyList();
        }

        List<Long> missingFavoriteAdvertsIds = new ArrayList<>();
        List<Long> allDatabaseAdvertiId = getAllDatabaseAdvertIds();

        for (Long favoriteAdvertId : allFavoriteAdvertIds) {
            if (!allDatabaseAdvertiId.contains(favoriteAdvertId)) {
                missingFavoriteAdvertsIds.add(favoriteAdvertId);
            }
        }

        return missingFavoriteAdvertsIds;
    }

    /**
     * Uses the same selection, ordering and paging URI as getAdvertIdsByLimitOffset, but converts
     * each row into an Advertisement.
     */
    public List<Advertisement> getFavoriteAdverts(int limit, int offset) {
        String selectionCondition = "is_favorite=? ";
        String[] selectionArgs = {"1"};

        Uri contentUri = Contractor.FavoriteAdvertsTable.buildParameterUri(mFavoriteAuthority, offset, limit);
        Cursor cursor = mContentResolver.query(contentUri, Query.FavoriteAdverts.PROJECTION, selectionCondition, selectionArgs, "added_date DESC");

        if (cursor != null) {
            List<Advertisement> favoriteAdverts = getFavoriteAdverts(cursor);
            cursor.close();
            return favoriteAdverts;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The result is the cursor's row count, not a value read from the count(favorite_id) column.
     * It is 0 when no cursor comes back.
     */
    public int getFavoriteAdvertsCount() {
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);
        String selection = "is_favorite=? ";
        String[] selectionArgs = {"1"};
        String[] projection = {"count(favorite_id)"};
        final Cursor favoriteCursor = mContentResolver.query(contentUri, projection, selection, selectionArgs, null);
        int count = 0;
        if (favoriteCursor != null) {
            count = favoriteCursor.getCount();
            favoriteCursor.close();
        }
        return count;
    }

    /**
     * Overwrites the JSON, storage, note, send flag and is_favorite of the row with this ID.
     * added_date changes only when the advert carries a positive date. The cache follows
     * is_favorite whether or not a row was updated, and true means at least one row changed.
     */
    public boolean updateFavoriteAdvert(Advertisement favoriteAdvertisement) {
        int isFavorite = favoriteAdvertisement.isFavorite() ? 1 : 0;
        final long advertId = favoriteAdvertisement.getId();

        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite_advert_json", favoriteAdvertisement.getJSON());
        contentValues.put("storage", favoriteAdvertisement.getStorageId().nameLowerCased());
        contentValues.put("note", favoriteAdvertisement.getNote());
        contentValues.put("is_to_send", favoriteAdvertisement.isUnsend());
        long favoriteAdvertAddedDate = favoriteAdvertisement.getFavoriteAddedDate();
        if (favoriteAdvertAddedDate > 0) {
            contentValues.put("added_date", favoriteAdvertAddedDate);
        }

        contentValues.put("is_favorite", isFavorite);

        String selectionCondition = "favorite_id=?";
        String[] selectionArgs = {String.valueOf(advertId)};
        int uri = mContentResolver.update(contentUri, contentValues, selectionCondition, selectionArgs);

        changeCache(advertId, isFavorite != 0);

        return uri > 0;
    }

    /**
     * Sets is_favorite and stamps added_date with the current time, both when marking and when
     * unmarking. The flag is then mirrored into the cache.
     */
    public boolean updateAdvertStatus(boolean isFavorite, long advertId) {
        final long currentTime = System.currentTimeMillis();

        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_favorite", isFavorite ? 1 : 0);
        contentValues.put("added_date", currentTime);

        String selectionCondition = "favorite_id=? ";
        String[] selectionArgs = {String.valueOf(advertId)};
        int uri = mContentResolver.update(contentUri, contentValues, selectionCondition, selectionArgs);
        changeCache(advertId, isFavorite);

        return uri > 0;
    }

    public List<Long> getAllDatabaseAdvertIds() {
        Uri uri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);

        final String[] projection = {"favorite_id"};
        Cursor cursor = mContentResolver.query(uri, projection, null, null, null);

        List<Long> advertIds = new ArrayList<>();
        if (cursor != null) {
            // On a fresh cursor, which sits before the first row, moveToNext lands on the first
            // row. With no rows, the cursor is already after the last one and the loop is skipped.
            cursor.moveToNext();
            while (!cursor.isAfterLast()) {
                try {
                    advertIds.add(cursor.getLong(0));
                    cursor.moveToNext();
                } catch (Exception e) {
                    Logger.e(TAG, "Error get all advert ids", e);
                }
            }
            cursor.close();
        }

        return advertIds;
    }

    /**
     * Writes is_to_send as "1" or "0" for the given ID and returns true when a row was updated.
     * The cache is left untouched.
     */
    public boolean advertNeedToResend(String advertIdToResend, boolean isNeedToResend) {
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_to_send", isNeedToResend ? "1" : "0");

        String selectionCondition = "favorite_id=? ";
        String[] selectionArgs = {String.valueOf(advertIdToResend)};

        return mContentResolver.update(contentUri, contentValues, selectionCondition, selectionArgs) > 0;
    }

    private void clearCache() {
        mCacheDataSource.clean();
    }

    /**
     * true adds the ID to the cache and false removes it, so cache membership tracks the
     * is_favorite value just written.
     */
    private void changeCache(long advertId, boolean isFavorite) {
        if (isFavorite) {
            addIdToCache(advertId);
        } else {
            removeIdFromCache(advertId);
        }
    }

    private void addIdToCache(long advertId) {
        mCacheDataSource.cacheFavoriteAdvertId(advertId);
    }

    private void removeIdFromCache(long advertId) {
        mCacheDataSource.unCacheFavoriteAdvertId(advertId);
    }

    /**
     * Reads favorite_id from rows with is_favorite=1 and is called only by
     * fillFavoriteAdvertCache. Returns an empty list when the query gives no cursor.
     */
    private List<Long> getAllFavoriteAdvertIds() {
        Uri contentUri = Contractor.FavoriteAdvertsTable.buildContentUri(mFavoriteAuthority);

        final String query = "is_favorite=?";
        final String[] queryArgs = {"1"};
        final String[] projection = {
            "favorite_id"
            , "is_favorite"};

        Cursor cursor = mContentResolver.query(contentUri, projection, query, queryArgs, null);
        List<Long> advertIds = new ArrayList<>();
        if (cursor == null) {
            return Collections.emptyList();
        }

        cursor.moveToNext();
        while (!cursor.isAfterLast()) {
            advertIds.add(cursor.getLong(0));
            cursor.moveToNext();
        }
        cursor.close();

        return advertIds;
    }
}
