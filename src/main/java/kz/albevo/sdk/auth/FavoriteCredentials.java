/*
 * Hands out the database name, schema version and content-provider authority given to the
 * constructor, as a DatabaseCredentials. The account name and account type are always null, and
 * the sync time is always 0, so these credentials carry no account or sync settings.
 */
package kz.albevo.sdk.auth;

public class FavoriteCredentials implements DatabaseCredentials {
    private String authority;
    private String databaseName;
    private int databaseVersion;

    public FavoriteCredentials(String databaseName, int databaseVersion, String favoriteAdvertisementsAuthority) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.authority = favoriteAdvertisementsAuthority;
    }

    @Override
    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public int getDatabaseVersion() {
        return databaseVersion;
    }

    @Override
    public String getAuthority() {
        return authority;
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public int getSyncTime() {
        return 0;
    }

    @Override
    public String getAccountType() {
        return null;
    }
}
