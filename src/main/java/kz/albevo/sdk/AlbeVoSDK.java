/*
 * Holds a process-wide singleton that one of the init overloads creates from an AlbeVoSDKConfig,
 * and getInstance throws until then. Setup runs in baseInit (installation id storage, optional
 * sync account, locales), and after that DatabaseManager is initialized, with or without a
 * supplied local data source.
 */
package kz.albevo.sdk;

import android.content.Context;

import kz.albevo.network.model.InstallationId;
import kz.albevo.sdk.database.DatabaseManager;
import kz.albevo.sdk.database.cache.SdkModelsLocalDataSource;
import kz.albevo.sdk.sync.SyncManager;
import kz.albevo.sdk.util.LocaleHelper;
import kz.albevo.sdk.util.Logger;

public class AlbeVoSDK {
    private Context mContext;

    private static AlbeVoSDK sInstance;

    public static void setLogLevel(Logger.Level logLevel) {
        Logger.setLevel(logLevel);
    }
    public Context getContext() {
        return mContext;
    }

    /**
     * Throws a RuntimeException instead of returning null, so call isInstantiated first when init
     * may not have run yet.
     */
    public static AlbeVoSDK getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("AlbeVoSDK not initialized yet");
        } else {
            return sInstance;
        }
    }

    public static AlbeVoSDK init(AlbeVoSDKConfig config) {
        sInstance = baseInit(config);

        DatabaseManager.initialize(sInstance.mContext, config.getDatabaseCredentials());

        return sInstance;
    }

    /**
     * Does the same setup as the other init, then also passes the given SdkModelsLocalDataSource
     * to DatabaseManager.
     */
    public static AlbeVoSDK init(AlbeVoSDKConfig config, SdkModelsLocalDataSource dataSource) {
        sInstance = baseInit(config);
        DatabaseManager.initialize(sInstance.mContext, config.getDatabaseCredentials(), dataSource);

        return sInstance;
    }

    public static boolean isInstantiated() {
        return sInstance != null;
    }

    private AlbeVoSDK(Context context) {
        mContext = context;
    }

    private static AlbeVoSDK baseInit(AlbeVoSDKConfig config) {
        // Only the application context is kept, since this static instance lives as long as the
        // process.
        sInstance = new AlbeVoSDK(config.getContext().getApplicationContext());
        InstallationId.init(new SharedPreferenceStorage(sInstance.mContext));

        if (config.shouldCreateAccount()) {
            SyncManager.createSyncAccount(sInstance.mContext, config.getDatabaseCredentials());
        }

        String[] localeCodes = config.getLocaleCodes();
        if (localeCodes == null) {
            LocaleHelper.init(sInstance.mContext);
        } else {
            LocaleHelper.init(sInstance.mContext, localeCodes);
        }

        return sInstance;
    }
}
