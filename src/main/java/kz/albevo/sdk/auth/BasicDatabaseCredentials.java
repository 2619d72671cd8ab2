/*
 * Immutable DatabaseCredentials holder. Its constructor checks every argument and throws
 * IllegalArgumentException before storing anything, and the getters return the stored values
 * unchanged. The five-argument constructor delegates to the full one, passing SYNC_TIME_DEFAULT as
 * the sync time.
 */
package kz.albevo.sdk.auth;

import kz.albevo.sdk.util.Utils;

public class BasicDatabaseCredentials implements DatabaseCredentials {

    private final String mDatabaseName;
    private final int mDatabaseVersion;
    private final String mAuthority;
    private final String mAccountName;
    private final String mAccountType;
    private final int mSyncTime;

    /**
     * 60 * 60 * 24 = 86400; this is the sync time used when the caller does not supply one.
     */
    private static final int SYNC_TIME_DEFAULT = 60 * 60 * 24;

    public BasicDatabaseCredentials(String databaseName, int databaseVersion, String authority,
                                    String accountName, String accountType) {
        this(databaseName, databaseVersion, authority, accountName, accountType, SYNC_TIME_DEFAULT);
    }

    public BasicDatabaseCredentials(String databaseName, int databaseVersion, String authority,
                                    String accountName, String accountType, int syncTime) {
        // Checks run in parameter order, and the first one that fails throws before any field is
        // assigned, so a rejected call leaves no partially built object. The text fields depend on
        // Utils.isEmpty to decide what counts as missing.
        if (Utils.isEmpty(databaseName)) {
            throw new IllegalArgumentException("databaseName cannot be null");
        }
        // The version and the sync time must each be at least 1; zero and negative values are both
        // rejected.
        if (databaseVersion < 1) {
            throw new IllegalArgumentException("databaseVersion must be bigger than 0");
        }
        if (Utils.isEmpty(authority)) {
            throw new IllegalArgumentException("authority cannot be null");
        }
        if (Utils.isEmpty(accountName)) {
            throw new IllegalArgumentException("accountName cannot be null");
        }
        if (Utils.isEmpty(accountType)) {
            throw new IllegalArgumentException("accountType cannot be null");
        }
        if (syncTime < 1) {
            throw new IllegalArgumentException("syncTime must be bigger than 0 (minute)");
        }
        mDatabaseName = databaseName;
        mDatabaseVersion = databaseVersion;
        mAuthority = authority;
        mAccountName = accountName;
        mAccountType = accountType;
        mSyncTime = syncTime;
    }

    @Override
    public String getDatabaseName() {
        return mDatabaseName;
    }

    @Override
    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    @Override
    public String getAuthority() {
        return mAuthority;
    }

    @Override
    public String getAccountName() {
        return mAccountName;
    }

    @Override
    public String getAccountType() {
        return mAccountType;
    }

    @Override
    public int getSyncTime() {
        return mSyncTime;
    }
}
