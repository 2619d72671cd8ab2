/*
 * Registers a device sync account from database credentials, turns on automatic and periodic
 * syncing for its authority, and requests one immediate sync the first time setup runs. The
 * account is rebuilt from the credentials' name and type in each method, so create, refresh and
 * stop address the same account when given equal credentials. A shared preference flag records
 * that the first sync was requested.
 */
package kz.albevo.sdk.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import kz.albevo.sdk.auth.DatabaseCredentials;
import kz.albevo.sdk.util.Logger;

public class SyncManager {

    private static final String TAG = Logger.makeLogTag("SyncManager");

    private static final String PREF_SETUP_COMPLETE = "setup_complete";

    /**
     * Static-only helper; construction throws even through reflection.
     */
    private SyncManager() {
        throw new IllegalStateException(SyncManager.class.getSimpleName() + " class should never have an instance.");
    }

    public static void createSyncAccount(Context context, DatabaseCredentials credentials) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean newAccount = false;
        boolean setupComplete = sharedPreferences.getBoolean(PREF_SETUP_COMPLETE, false);

        final Account account = getAccount(credentials);
        final AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);

        try {
            // addAccountExplicitly returns false when the account already exists, so the syncing
            // options are set only on first creation.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                String authority = credentials.getAuthority();
                ContentResolver.setIsSyncable(account, authority, 1);

                ContentResolver.setSyncAutomatically(account, authority, true);

                if (Build.VERSION.SDK_INT >= 8) {
                    // The sync time is passed as the poll frequency, which the platform reads in
                    // seconds.
                    ContentResolver.addPeriodicSync(account, authority, new Bundle(), credentials.getSyncTime());
                }

                newAccount = true;
            }
        } catch (SecurityException e) {
            Logger.e(TAG,"Error creating acme account "+credentials.getAccountName()+":::"+credentials.getAccountType()+":::"+credentials.getDatabaseName(), e);
        }

        // For example, an existing account with the flag missing still gets one refresh; once the
        // flag is stored, later calls for an existing account request nothing.
        if (newAccount || !setupComplete) {
            TriggerRefresh(credentials);

            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();
        }
    }

    private static void TriggerRefresh(DatabaseCredentials credentials) {
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(getAccount(credentials), credentials.getAuthority(), b);
    }

    private static Account getAccount(DatabaseCredentials credentials) {
        String accountName = credentials.getAccountName();
        String accountType = credentials.getAccountType();

        return new Account(accountName, accountType);
    }

    public static void stopAccountSync(DatabaseCredentials credentials) {
        final Account account = getAccount(credentials);

        ContentResolver.cancelSync(account, credentials.getAuthority());
    }
}
