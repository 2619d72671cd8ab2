package kz.albevo.sdk.auth;

/**
 * Read-only database and sync settings, implemented by BasicDatabaseCredentials, which rejects
 * empty names and non-positive numbers.
 */
public interface DatabaseCredentials {
    String getDatabaseName();

    int getDatabaseVersion();

    String getAuthority();

    String getAccountName();

    String getAccountType();

    int getSyncTime();
}
