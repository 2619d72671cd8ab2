package kz.albevo.sdk.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import kz.albevo.sdk.auth.DatabaseCredentials;

/**
 * Base of the SDK's content providers: the subclass names its database, its URIs and the tables
 * each URI reads (simple selection for update and delete, expanded one, with joins, for queries);
 * this class runs the operations and tells observers of the URI about changes. A "limit" query
 * parameter ("offset,count") limits a query's rows.
 */
public abstract class CoreContentProvider extends ContentProvider {
    private static final String LIMIT_PARAMETER = "limit";

    protected String mAuthority;
    protected UriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {
        mAuthority = getCredentials().getAuthority();
        mUriMatcher = buildMatcher();
        return true;
    }

    /**
     * The database this provider serves, with the authority its URIs use.
     */
    protected abstract DatabaseCredentials getCredentials();

    protected abstract SQLiteDatabase getWritableDatabase();

    protected abstract UriMatcher buildMatcher();

    protected abstract String getProviderType(Uri uri, int match);

    protected abstract SelectionBuilder buildSimpleSelection(Uri uri);

    protected abstract SelectionBuilder buildExpandedSelection(Uri uri, int match, String[] projection);

    @Override
    public String getType(Uri uri) {
        return getProviderType(uri, mUriMatcher.match(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = getWritableDatabase();
        int match = mUriMatcher.match(uri);
        Cursor cursor = buildExpandedSelection(uri, match, projection)
                .where(selection, selectionArgs)
                .query(db, projection, sortOrder, uri.getQueryParameter(LIMIT_PARAMETER));
        Context context = getContext();
        if (context != null) {
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = buildSimpleSelection(uri)
                .where(selection, selectionArgs)
                .update(getWritableDatabase(), values);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = buildSimpleSelection(uri)
                .where(selection, selectionArgs)
                .delete(getWritableDatabase());
        notifyChange(uri);
        return count;
    }

    protected void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
