/*
 * Opens the favorites SQLite database, named and versioned by FavoriteCredentials, and creates the
 * favorite_adverts table when the database is first created. Each advert ID has at most one row,
 * because a repeated favorite_id replaces the earlier row. is_favorite and is_to_send default to
 * 1. onUpgrade leaves an existing database unchanged when the version rises, and onDowngrade
 * defers to SQLiteOpenHelper.
 */
package kz.albevo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kz.albevo.sdk.auth.FavoriteCredentials;

public abstract class FavoriteDatabase extends SQLiteOpenHelper {
    protected static final String CREATE_IF_NOT_EXISTS_FAVORITE_ADVERTS =
        ("CREATE TABLE IF NOT EXISTS favorite_adverts(" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " favorite_id INTEGER NOT NULL," +
            " favorite_advert_json VARCHAR(255)," +
            " added_date INTEGER," +
            " is_favorite INTEGER DEFAULT 1," +
            " is_to_send TINYINT DEFAULT 1," +
            " storage VARCHAR," +
            " note VARCHAR," +
            " UNIQUE(favorite_id) ON CONFLICT REPLACE);");

    public FavoriteDatabase(Context context, FavoriteCredentials credentials) {
        super(context, credentials.getDatabaseName(), null, credentials.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_IF_NOT_EXISTS_FAVORITE_ADVERTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
