/*
 * Reads parameters, dependent parameters, category parameter lists and phone masks from the SDK's
 * content provider, caching results in an SdkModelsLocalDataSource. It can also swap the whole
 * database file on demand. Each lookup tries the cache first, then queries the ContentResolver and
 * stores what it built. Every query sits between incrementCounter and decrementCounter, which work
 * with lockReadingThreads as a reader/writer gate on one static ReentrantLock: replaceDatabaseFile
 * raises WRITER_FLAG, waits for in-flight readers to reach zero, resets the provider's file and
 * clears the cache. initialize must run before getInstance returns a usable instance.
 */
package kz.albevo.sdk.database;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kz.albevo.sdk.api.models.Mask;
import kz.albevo.sdk.api.models.Parameter;
import kz.albevo.sdk.auth.DatabaseCredentials;
import kz.albevo.sdk.database.cache.DatabaseSdkModelsLocalDataSource;
import kz.albevo.sdk.database.cache.SdkModelsLocalDataSource;
import kz.albevo.sdk.database.factory.DatabaseParameterFactory;
import kz.albevo.sdk.database.factory.ParameterFactory;
import kz.albevo.sdk.database.model.DatabaseParameter;
import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

public class DatabaseManager {
    private static final String TAG = Logger.makeLogTag("DatabaseManager", "kt-sdk_");

    /**
     * Seconds replaceDatabaseFile waits for running readers to finish before it gives up and
     * returns false.
     */
    private static final long DEFAULT_TIMEOUT = 5;
    /**
     * Seconds a new reader waits while a replacement is in progress; after that it logs and reads
     * anyway.
     */
    private static final long READING_TIMEOUT = 10;

    /**
     * Singleton set by initialize; each initialize call replaces it, and it stays null until the
     * first call.
     */
    protected static DatabaseManager sManager;

    /**
     * Number of queries now between incrementCounter and decrementCounter; the writer swaps the
     * file only after this reaches zero.
     */
    private static final AtomicInteger READABLE_COUNTER = new AtomicInteger(0);
    /**
     * True while replaceDatabaseFile holds the gate; incrementCounter reads it to decide whether a
     * new reader must wait.
     */
    private static final AtomicBoolean WRITER_FLAG = new AtomicBoolean(false);
    private static final ReentrantLock WRITING_LOCK = new ReentrantLock();
    /**
     * Signalled when the reader count drops to zero, waking the writer in
     * waitRunningThreadsWithTimeout.
     */
    private static final Condition WRITING_CONDITION = WRITING_LOCK.newCondition();
    /**
     * Signalled when the writer finishes, waking readers parked in incrementCounter.
     */
    private static final Condition READING_CONDITION = WRITING_LOCK.newCondition();

    private final DatabaseCredentials mDatabaseCredentials;
    private ContentResolver mContentResolver;
    private String mAuthority;
    private SdkModelsLocalDataSource mSdkModelsLocalDataSource;

    /**
     * Cursor rows become DatabaseParameter objects through the first factory, and the second turns
     * those into the Parameter models handed to callers.
     */
    private DatabaseParameterFactory mDatabaseParameterFactory = new DatabaseParameterFactory();
    private ParameterFactory mParameterFactory = new ParameterFactory();

    protected DatabaseManager(Context context,
                              DatabaseCredentials databaseCredentials,
                              SdkModelsLocalDataSource sdkModelsLocalDataSource) {

        mContentResolver = context.getContentResolver();
        mAuthority = databaseCredentials.getAuthority();
        mSdkModelsLocalDataSource = sdkModelsLocalDataSource;
        mDatabaseCredentials = databaseCredentials;
    }

    /**
     * Uses the default DatabaseSdkModelsLocalDataSource cache; the overload below accepts another
     * cache implementation.
     */
    public static void initialize(Context context, DatabaseCredentials databaseCredentials) {
        sManager = new DatabaseManager(context, databaseCredentials, new DatabaseSdkModelsLocalDataSource());
    }

    public static void initialize(Context context,
                                  DatabaseCredentials databaseCredentials,
                                  SdkModelsLocalDataSource sdkModelsLocalDataSource) {
        sManager = new DatabaseManager(context, databaseCredentials, sdkModelsLocalDataSource);
    }

    public static DatabaseManager getInstance() {
        return sManager;
    }

    public String getDatabaseName() {
        return mDatabaseCredentials.getDatabaseName();
    }

    /**
     * Returns null for null input, or when Jackson fails, in which case the error is only logged;
     * a new ObjectMapper is built on each call.
     */
    private static String serializeObject(Object entity) {
        String json = null;
        if (entity != null) {
            ObjectMapper mapper = new ObjectMapper();
            ObjectWriter writer = mapper.writer();

            try {
                json = writer.writeValueAsString(entity);
            } catch (JsonProcessingException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return json;
    }

    /**
     * Serializes a list to a JSON array string, returning "" for a null or empty list.
     */
    public static String serializeArray(List<? extends Object> entities) {
        if (entities == null || entities.isEmpty()) {
            return "";
        }

        String json = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // on API 22 and below, serialize the list in subarrays of 50 items
            final int chunkSize = 50;
            final int count = entities.size();
            // Worked example: 120 items become chunks 0–49, 50–99 and 100–119, giving
            // "[..][..][..]"; the replaceAll below then turns each "][" into "," to form one
            // array.
            for (int i = 0; i < count; i += chunkSize) {
                json += serializeObject(entities.subList(i, Math.min(i + chunkSize, count)));
            }
            // join all subarrays together
            json = json.replaceAll("\\]\\[", ",");
        } else {
            json = serializeObject(entities);
        }

        return json;
    }

    /**
     * Replaces the database with fromFile while no query runs. Returns false if the provider is
     * not reachable in this process or if readers stay busy beyond DEFAULT_TIMEOUT.
     */
    public boolean replaceDatabaseFile(File fromFile) {
        ParameterContentProvider parameterProvider = getParameterProvider();
        if (parameterProvider == null) {
            Logger.e(TAG, "Unable to replace database ParameterContentProvider is null");
            return false;
        }

        // Holding the lock with WRITER_FLAG set makes new readers park in incrementCounter, so
        // only queries already counted can still be running.
        lockReadingThreads();
        // The wait is skipped when no reader is active. await releases the lock so finishing
        // readers can take it and signal WRITING_CONDITION. An interrupt also counts as waiting
        // too long.
        boolean waitedTooLong = (READABLE_COUNTER.get() != 0) && waitRunningThreadsWithTimeout();
        if (!waitedTooLong) {
            // The file swap happens while the lock is still held, so no new query starts on a
            // half-replaced database.
            parameterProvider.resetDatabase(fromFile);
            unlockReadingThreads();
            // The cache is cleared after the swap so later lookups reload from the new file; the
            // failure branch leaves the cache as it is.
            mSdkModelsLocalDataSource.clean();
            return true;
        } else {
            Logger.e(TAG, "Waited too long for lock to replace database");
            unlockReadingThreads();
            return false;
        }
    }

    /**
     * On a cache miss, queries the parameter table by parameter_id and caches the built model.
     * Returns null when the provider gives no cursor or no row, or the row fails to parse.
     */
    public Parameter getParameter(long parameterId) {
        Parameter cachedParameter = mSdkModelsLocalDataSource.getParameter(parameterId);
        if (cachedParameter != null) {
            return cachedParameter;
        }

        Uri contentUri = Contractor.ParameterTable.buildContentUri(mAuthority);
        DatabaseParameter databaseParameter = getDatabaseParameter(contentUri, Query.ParameterQuery.PROJECTION,
                "parameter_id=?",
                new String[] {String.valueOf(parameterId)});
        if (databaseParameter == null) return null;

        Parameter parameter = mParameterFactory.makeParameter(databaseParameter);
        mSdkModelsLocalDataSource.putParameter(parameter);
        return parameter;
    }

    /**
     * Same flow as the id overload but keyed by parameter_name, for both the cache lookup and the
     * query.
     */
    public Parameter getParameter(String parameterName) {
        Parameter cachedParameter = mSdkModelsLocalDataSource.getParameter(parameterName);
        if (cachedParameter != null) {
            return cachedParameter;
        }
        Uri contentUri = Contractor.ParameterTable.buildContentUri(mAuthority);
        DatabaseParameter databaseParameter = getDatabaseParameter(contentUri, Query.ParameterQuery.PROJECTION,
                "parameter_name=?",
                new String[] {parameterName});
        if (databaseParameter == null) return null;

        Parameter parameter = mParameterFactory.makeParameter(databaseParameter);
        mSdkModelsLocalDataSource.putParameter(parameter);
        return parameter;
    }

    /**
     * Looks up the parameter linked to parameterId under dependentKey, caching it per
     * (parameterId, dependentKey) pair.
     */
    public Parameter getDependentParameter(long parameterId, String dependentKey) {
        Parameter cachedParameter = mSdkModelsLocalDataSource.getDependentParameters(parameterId, dependentKey);
        if (cachedParameter != null) {
            return cachedParameter;
        }
        // Load from database and save to cache
        Uri contentUri = Contractor.DependentTable.buildDependentParameterUri(mAuthority, dependentKey);
        DatabaseParameter databaseParameter = getDatabaseParameter(contentUri, Query.ParameterQuery.PROJECTION,
                "dependent.parameter_id=? AND dependent.dependent_key=?",
                new String[] {String.valueOf(parameterId), dependentKey});
        if (databaseParameter == null) return null;
        Parameter parameter = mParameterFactory.makeParameter(databaseParameter);
        mSdkModelsLocalDataSource.putDependentParameter(parameterId, dependentKey, parameter);
        return parameter;
    }

    public List<Parameter> getParameterList(long categoryId, int sortTypeId) {
        List<Parameter> parameters = new ArrayList<>();
        List<Parameter> cachedParameters = mSdkModelsLocalDataSource.getCategoryParameters(categoryId, sortTypeId);
        // An empty cached list counts as a miss, so a category with no parameters is queried again
        // on every call.
        if (cachedParameters != null && !cachedParameters.isEmpty()) {
            parameters.addAll(cachedParameters);
            return parameters;
        }

        // getParameterIds returns an empty list when the query gives no cursor.
        List<Long> parameterIds = getParameterIds(categoryId, sortTypeId);
        // Each id is resolved through getParameter, so the order follows the stored id list. Ids
        // with no row are dropped, and each hit also lands in the per-parameter cache.
        for (Long id : parameterIds) {
            Parameter parameter = getParameter(id);
            if (parameter != null) {
                parameters.add(parameter);
            }
        }
        mSdkModelsLocalDataSource.putCategoryParameters(categoryId, sortTypeId, parameters);
        return parameters;
    }

    public List<Mask> getMasks(String pattern) {
        // Exact matching only, without the fallback searches.
        return getMasks(pattern, false);
    }

    /**
     * The pattern is read as "prefix(middle)suffix". For "+7 (701) 12" that is prefix "+7", middle
     * "701" and suffix "12" (trimmed). A '(' at index 0 is treated as absent, because the checks use > 0.
     */
    public List<Mask> getMasks(String pattern, boolean deeperDive) {
        int indexOfStartBracket = pattern.indexOf('(');
        int indexOfEndBracket = pattern.indexOf(')');

        String prefix;
        if (indexOfStartBracket > 0) {
            prefix = pattern.substring(0, indexOfStartBracket).trim();
        } else {
            prefix = pattern.trim();
        }
        String middle;
        if (indexOfStartBracket > 0 && indexOfEndBracket > 0) {
            middle = pattern.substring(indexOfStartBracket + 1, indexOfEndBracket);
        } else if (indexOfStartBracket > 0) {
            middle = pattern.substring(indexOfStartBracket + 1);
        } else {
            middle = "";
        }
        String suffix;
        if (indexOfEndBracket > 0) {
            suffix = pattern.substring(indexOfEndBracket + 1).trim();
        } else {
            suffix = null;
        }

        List<Mask> masks = getMatchingMasks(prefix, middle, suffix);

        // With deeperDive and no exact hit, this first drops the suffix, then the middle too,
        // keeping only the prefix. For "+7 (701) 12" that tries "+7 (701) 12*", then "+7*
        // (701*)*", then "+7* (*)*".
        if (deeperDive && (masks.size() == 0)) {
            masks = getMatchingMasks(prefix, middle, null);
            if (masks.size() == 0) {
                masks = getMatchingMasks(prefix, "", null);
            }
        }

        return masks;
    }

    public List<Mask> getMatchingMasks(String prefix, String middle, String suffix) {
        return getMatchingMasks(prefix, middle, suffix, -1, -1);
    }

    /**
     * Builds a SQLite GLOB pattern and returns each matching phone_rule_format value as a Mask. A
     * negative position and a negative limit together select the unpaged URI; otherwise the paged
     * one is used.
     */
    public List<Mask> getMatchingMasks(String prefix, String middle, String suffix, int masksFromPosition, int maskLimit) {
        Uri uri;
        if ((masksFromPosition < 0) && (maskLimit < 0)) {
            uri = Contractor.PhoneRuleTable.buildContentUri(mAuthority);
        } else {
            uri = Contractor.PhoneRuleTable.buildContentUri(mAuthority, masksFromPosition, maskLimit);
        }

        String[] projection = new String[] { "phone_rule_format" };
        String selection = "phone_rule_format GLOB ?";
        // GLOB pattern for the phone rule format
        if (Utils.isEmpty(suffix)) {
            // For prefix "+7" and middle "701", an empty suffix gives "+7* (701*)*" and suffix
            // "12" gives "+7 (701) 12*". The suffix parameter is reused to hold this pattern.
            suffix = prefix + "* (" + middle + "*)*";
        } else {
            suffix = prefix + " (" + middle + ") " + suffix + "*";
        }

        String[] selectionArgs = new String[] { suffix };
        List<Mask> maskList = new ArrayList<>();

        // Counted as a reader so replaceDatabaseFile will not swap the file mid-query; the counter
        // is decremented whether or not a cursor came back.
        incrementCounter();
        Cursor cursor = mContentResolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    Mask mask = new Mask(cursor.getString(0));
                    maskList.add(mask);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        decrementCounter();

        return maskList;
    }

    /**
     * Returns the first matching row as a DatabaseParameter. Returns null for no cursor or no row,
     * or for an IOException from the factory, which is logged. Every path pairs incrementCounter
     * with decrementCounter.
     */
    private DatabaseParameter getDatabaseParameter(Uri contentUri,
                                                   String[] projection,
                                                   String selection,
                                                   String[] selectionArgs) {
        DatabaseParameter result = null;
        incrementCounter();

        Cursor cursor = mContentResolver.query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            decrementCounter();
            return null;
        }

        if (cursor.moveToFirst()) {
            try {
                result = mDatabaseParameterFactory.makeDatabaseParameter(cursor);
            } catch (IOException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        cursor.close();
        decrementCounter();
        return result;
    }

    /**
     * The first row's first column holds the ids as one comma-separated string; later rows are not
     * read.
     */
    private List<Long> getParameterIds(long categoryId, int sortTypeId) {
        Uri contentUri = Contractor.SortTable.buildSortUri(mAuthority, sortTypeId + "");
        String[] projection = new String[] { "parameter_id" };
        String selection = "category_id=? AND sort_type_id=?";
        String[] selectionArgs = new String[] {String.valueOf(categoryId), String.valueOf(sortTypeId)};

        incrementCounter();
        Cursor cursor = mContentResolver.query(contentUri, projection, selection, selectionArgs, null);

        List<Long> parameterIds = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String parameterIdsString = cursor.getString(0);
                parameterIds = split(parameterIdsString, ',');
            } else {
                parameterIds = new ArrayList<>();
            }

            cursor.close();
        }
        decrementCounter();

        return parameterIds;
    }

    /**
     * Tokens that are not valid longs are logged and skipped, so "12,7,x" gives [12, 7]. No
     * trimming is done, so "12, 7" yields only [12].
     */
    private static List<Long> split(String s, char separatorChar) {
        String[] splitted = s.split(String.valueOf(separatorChar));

        List<Long> result = new ArrayList<>(splitted.length);
        for (String string : splitted) {
            try {
                Long value = Long.valueOf(string);
                result.add(value);
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        return result;
    }

    /**
     * Takes the lock and keeps it until unlockReadingThreads, so the same thread must call the two
     * in this order, as ReentrantLock requires.
     */
    private static void lockReadingThreads() {
        WRITING_LOCK.lock();
        WRITER_FLAG.set(true);
    }

    /**
     * The flag is cleared before signalling so woken readers see no writer. Unlock comes last
     * because signalAll needs the lock held.
     */
    private static void unlockReadingThreads() {
        WRITER_FLAG.set(false);
        READING_CONDITION.signalAll();

        WRITING_LOCK.unlock();
    }

    /**
     * Returns true on timeout or interrupt; must be called with WRITING_LOCK held.
     */
    private static boolean waitRunningThreadsWithTimeout() {
        boolean waitedTooLong = true;
        try {
            waitedTooLong = !WRITING_CONDITION.await(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG, "Cannot replace database, thread interrupted", e);
        }
        return waitedTooLong;
    }

    /**
     * New readers wait here while a writer is active, for up to READING_TIMEOUT; on timeout or
     * interrupt they log and proceed anyway. The increment happens under the lock, so the writer's
     * zero check in replaceDatabaseFile sees a stable value.
     */
    private static void incrementCounter() {
        WRITING_LOCK.lock();
        boolean waitedTooLong = false;
        if (WRITER_FLAG.get()) {
            try {
                waitedTooLong = !READING_CONDITION.await(READING_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.e(TAG, "Cannot finish reading, thread interrupted");
            }
        }

        if (waitedTooLong) {
            Logger.e(TAG, "Reading timeout, thread waiting too long");
        }
        READABLE_COUNTER.incrementAndGet();
        WRITING_LOCK.unlock();
    }

    /**
     * The decrement itself takes no lock; only the reader that brings the count to zero takes it,
     * to wake the writer.
     */
    private static void decrementCounter() {
        int remaining = READABLE_COUNTER.decrementAndGet();
        if (remaining == 0) {
            WRITING_LOCK.lock();
            WRITING_CONDITION.signalAll();
            WRITING_LOCK.unlock();
        }
    }

    /**
     * getLocalContentProvider returns null unless the provider runs in this process, and the cast
     * requires the provider under this authority to be a ParameterContentProvider.
     */
    private ParameterContentProvider getParameterProvider() {
        String authority = mDatabaseCredentials.getAuthority();

        ContentProviderClient providerClient = mContentResolver.acquireContentProviderClient(authority);
        if (providerClient == null) {
            return null;
        }
        ParameterContentProvider provider = (ParameterContentProvider) providerClient.getLocalContentProvider();

        // The client is closed right after use; close() exists from API 24, and release() is used
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            providerClient.close();
        } else {
            providerClient.release();
        }
        return provider;
    }
}
