/*
 * Downloads the server copy of the app database into a temporary file next to the app's databases,
 * asks the database manager to swap it in, and reports the server's Last-Modified header as the
 * new sync marker. The caller's previous marker goes to the download, and the result comes back as
 * a SyncProcessResult Success or Failure. Replacement is attempted before the header is checked,
 * so a response without Last-Modified yields Failure even when the database file has already been
 * replaced.
 */
package kz.albevo.sdk.sync;

import android.content.Context;

import java.util.Map;

import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Response;
import kz.albevo.network.request.models.FileWithHeadersData;
import kz.albevo.sdk.api.DataBaseClient;
import kz.albevo.sdk.database.DatabaseManager;
import kz.albevo.sdk.sync.domain.DatabaseSyncManager;
import kz.albevo.sdk.util.Utils;

public class DefaultDatabaseSyncManager implements DatabaseSyncManager {

    private static final String LAST_MODIFIED_KEY = "Last-Modified";
    private static final String FILE_PATH = "/data/mobile/";
    private static final String TEMP = "temp_";

    private final Context mContext;
    private final DataBaseClient mDataBaseClient;
    private final DatabaseManager mDatabaseManager;

    public DefaultDatabaseSyncManager(Context context, DataBaseClient dataBaseClient,
                                      DatabaseManager databaseManager) {
        this.mContext = context;
        this.mDataBaseClient = dataBaseClient;
        this.mDatabaseManager = databaseManager;
    }

    @Override
    public SyncProcessResult syncDatabase(String lastModified) {
        Response<FileWithHeadersData> downloadResult =
                mDataBaseClient.loadDataBaseFromServer(getServerFilePath(), getTempFilePath(), lastModified);
        if (!downloadResult.isSuccess()) {
            return new SyncProcessResult.Failure(downloadResult.exception);
        }

        FileWithHeadersData fileWithHeadersData = downloadResult.result;
        boolean isReplaced = mDatabaseManager.replaceDatabaseFile(fileWithHeadersData.getFile());

        // The value returned here is the marker the caller gets on Success; null or empty means
        // Failure.
        String serverLastModified = getLastModified(fileWithHeadersData.getHeaders());
        if (Utils.isEmpty(serverLastModified)) {
            ServerResponseException exception = new ServerResponseException("Last modified is empty");
            return new SyncProcessResult.Failure(exception);
        }

        if (!isReplaced) {
            IllegalStateException exception = new IllegalStateException("Cannot replace database, unknown exception");
            return new SyncProcessResult.Failure(exception);
        }

        return new SyncProcessResult.Success(serverLastModified);
    }

    /**
     * For a database named "app.db" this yields "/data/mobile/app.db".
     */
    private String getServerFilePath() {
        return FILE_PATH + mDatabaseManager.getDatabaseName();
    }

    /**
     * For "app.db" the download target is the file "temp_app.db" resolved by
     * Context.getDatabasePath, so it sits in the same directory as the real databases.
     */
    private String getTempFilePath() {
        String tempDatabaseName = TEMP + mDatabaseManager.getDatabaseName();
        return mContext.getDatabasePath(tempDatabaseName).getAbsolutePath();
    }

    /**
     * Tries the exact "Last-Modified" key first, then "last-modified"; any other casing is not
     * found and null is returned. headers must be non-null.
     */
    private String getLastModified(Map<String, String> headers) {
        String lastModified;

        lastModified = headers.get(LAST_MODIFIED_KEY);
        if (lastModified != null) {
            return lastModified;
        }

        lastModified = headers.get(LAST_MODIFIED_KEY.toLowerCase());
        return lastModified;
    }
}
