/*
 * SQLiteAssetHelper subclass opened under the database name and version taken from
 * DatabaseCredentials. It adds a getter for the stored version and package-level helpers that
 * delete or rename database files. Failures in those helpers are logged, not thrown.
 */
package kz.albevo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import kz.albevo.sdk.auth.DatabaseCredentials;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import kz.albevo.sdk.util.Logger;

public class AssetDatabase extends SQLiteAssetHelper {

    private static final String TAG = Logger.makeLogTag("AssetDatabase", "kt-sdk_");

    private static final int EMPTY_VERSION = -1;


    /**
     * @Deprecated use AssetDatabase(Context, DatabaseCredentials)
     */
    @Deprecated
    public static AssetDatabase getInstance(Context context, DatabaseCredentials credentials) {
        // Returns a new helper on every call; no instance is shared between calls.
        return new AssetDatabase(context, credentials);
    }

    public AssetDatabase(Context context, DatabaseCredentials credentials) {
        // A null cursor factory makes SQLite fall back to its default cursors.
        super(context, credentials.getDatabaseName(), null, credentials.getDatabaseVersion());
    }

    public int getDatabaseTimestamp() {
        // Opening the database for writing may create or upgrade it first. The value returned is
        // SQLite's user version, or EMPTY_VERSION when no database object comes back.
        SQLiteDatabase db = getWritableDatabase();

        return db == null
                ? EMPTY_VERSION
                : db.getVersion();
    }

    void removeDatabase(Context context, String nameDatabase) {
        context.deleteDatabase(nameDatabase);
        Logger.d(TAG, nameDatabase + " has been deleted");
    }

    void renameDatabase(File oldFile, String newPath) {
        File dbFile = new File(newPath);
        // File.renameTo reports failure by returning false rather than throwing, so a failed
        // rename is only logged, with a new IllegalStateException as its stack trace, and the
        // caller gets no signal.
        if (oldFile.renameTo(dbFile)) {
            Logger.d(TAG, "Database " + oldFile.getName() + " is successfully replaced to " + newPath);
        } else {
            String message = "Could not replace database " + oldFile.getName() + " to " + newPath;
            Logger.e(TAG, message, new IllegalStateException(message));
        }
    }

}
