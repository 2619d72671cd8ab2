/*
 * Serves the favorite_adverts table through content URIs under the provider's authority. The
 * matcher registers a collection path and a single-item path, and each match code selects the MIME
 * type, whether an insert is allowed, and how the selection is built. Inserts are accepted only on
 * the collection URI and throw for any other URI, so writes must go through the table URI.
 */
package kz.albevo.sdk.database;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class FavoriteContentProvider extends CoreContentProvider {
    private static final int FAVORITE = 500;
    private static final int FAVORITE_ID = 501;

    @Override
    protected UriMatcher buildMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(mAuthority, "favorite_adverts", FAVORITE);
        // The '*' wildcard matches any text in the last segment, so FAVORITE_ID is chosen for
        // non-numeric IDs as well.
        matcher.addURI(mAuthority, "favorite_adverts" + "/*", FAVORITE_ID);
        return matcher;
    }

    @Override
    protected String getProviderType(Uri uriMatched, int matchedCode) {
        switch (matchedCode) {
            case FAVORITE: {
                return "vnd.android.cursor.dir/vnd.torvilio_sdk.favorite_adverts";
            }
            case FAVORITE_ID: {
                return "vnd.android.cursor.item/vnd.torvilio_sdk.favorite_adverts";
            }
            default:
                throw new UnsupportedOperationException(String.format("URI %s is not supported", uriMatched));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        Uri uriForInclude;

        final int uriMatched = mUriMatcher.match(uri);

        long insertedId;

        switch (uriMatched) {
            case FAVORITE: {
                // insertOrThrow raises an SQLException on failure instead of returning -1. Because
                // the table declares UNIQUE(favorite_id) ON CONFLICT REPLACE, inserting an
                // existing favorite_id replaces that row.
                insertedId = db.insertOrThrow("favorite_adverts", null, values);
                notifyChange(uri);
                uriForInclude = Contractor.FavoriteAdvertsTable.buildFavoriteUri(mAuthority, insertedId + "");
                break;
            }
            default:
                throw new UnsupportedOperationException(String.format("URI %s is not supported", uri));
        }
        return uriForInclude;
    }

    @Override
    protected SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();

        final int uriMatched = mUriMatcher.match(uri);
        switch (uriMatched) {
            // Only the collection code sets a table here; a FAVORITE_ID or unmatched URI returns a
            // builder with no table.
            case FAVORITE: {
                return builder.table("favorite_adverts");
            }
        }
        return builder;
    }

    @Override
    protected SelectionBuilder buildExpandedSelection(Uri uri, int matchedCode, String[] projection) {
        final SelectionBuilder builder = new SelectionBuilder();

        switch (matchedCode) {
            case FAVORITE:
            // Grouping by favorite_id yields one row per advert ID in expanded queries, for both
            // the list and the item URIs.
            case FAVORITE_ID: {
                return builder.table("favorite_adverts")
                        .groupBy("favorite_id");
            }
        }
        return builder;
    }
}
