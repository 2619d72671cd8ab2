/*
 * Carries the Context, the network and database credentials, the create-account flag and optional
 * locale codes into AlbeVoSDK.init. A caller sets values on Builder in any order and then calls
 * createConfig, which throws IllegalStateException when the Context or either credentials object
 * is missing; locale codes may be left unset.
 */
package kz.albevo.sdk;

import android.content.Context;

import kz.albevo.sdk.auth.DatabaseCredentials;
import kz.albevo.sdk.auth.NetworkCredentials;

/**
 * Immutable settings for AlbeVoSDK.init, built only through Builder, which checks the required
 * fields.
 */
public class AlbeVoSDKConfig {
    private Context mContext;
    private NetworkCredentials mNetworkCredentials;
    private DatabaseCredentials mDatabaseCredentials;
    private boolean mShouldCreateAccount;
    private String[] mSupportedLocaleCodes;

    private AlbeVoSDKConfig(Context context,
                                NetworkCredentials networkCredentials,
                                DatabaseCredentials databaseCredentials,
                                boolean createAccount,
                                String... supportedLocaleCodes) {
        mContext = context;
        mNetworkCredentials = networkCredentials;
        mDatabaseCredentials = databaseCredentials;
        mShouldCreateAccount = createAccount;
        mSupportedLocaleCodes = supportedLocaleCodes;
    }

    /**
     * These getters are package-private, so only code in kz.albevo.sdk, such as AlbeVoSDK, reads
     * the settings.
     */
    Context getContext() {
        return mContext;
    }

    NetworkCredentials getNetworkCredentials() {
        return mNetworkCredentials;
    }

    DatabaseCredentials getDatabaseCredentials() {
        return mDatabaseCredentials;
    }

    /**
     * May be null when no locales were set; AlbeVoSDK then uses the default LocaleHelper
     * setup.
     */
    String[] getLocaleCodes() { return mSupportedLocaleCodes; }

    /**
     * Unlike the other getters this one is public, so callers outside the package can read the
     * flag.
     */
    public boolean shouldCreateAccount() {
        return mShouldCreateAccount;
    }

    public static class Builder {
        private Context mContext;
        private NetworkCredentials mNetworkCredentials;
        private DatabaseCredentials mDatabaseCredentials;
        private String[] mSupportedLocaleCodes;
        private boolean mShouldCreateAccount;

        /**
         * Account creation is on by default; call setShouldCreateAccount(false) to skip
         * SyncManager.createSyncAccount during init.
         */
        public Builder() {
            this.mShouldCreateAccount = true;
        }

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Builder networkCredentials(NetworkCredentials networkCredentials) {
            mNetworkCredentials = networkCredentials;
            return this;
        }

        public Builder databaseCredentials(DatabaseCredentials databaseCredentials) {
            mDatabaseCredentials = databaseCredentials;
            return this;
        }

        /**
         * Called with no arguments, this stores an empty array rather than null, so AlbeVoSDK
         * hands that empty array to LocaleHelper instead of using the default setup; a config
         * stays null here only if this is never called.
         */
        public Builder supportedLocaleCodes(String... supportedLocaleCodes) {
            mSupportedLocaleCodes = supportedLocaleCodes;
            return this;
        }

        public Builder setShouldCreateAccount(boolean shouldCreateAccount) {
            mShouldCreateAccount = shouldCreateAccount;
            return this;
        }

        /**
         * Checks run in the order Context, network credentials, database credentials, so only the
         * first missing one is reported. The Builder keeps its values afterwards and can be
         * changed and used again.
         */
        public AlbeVoSDKConfig createConfig() {
            if (mContext == null) {
                throw new IllegalStateException("Cannot initialize AlbeVoSDK without Context");
            }
            if (mNetworkCredentials == null) {
                throw new IllegalStateException("Cannot initialize AlbeVoSDK without NetworkCredentials");
            }
            if (mDatabaseCredentials == null) {
                throw new IllegalStateException("Cannot initialize AlbeVoSDK without DatabaseCredentials");
            }

            return new AlbeVoSDKConfig(mContext, mNetworkCredentials, mDatabaseCredentials, mShouldCreateAccount,
                    mSupportedLocaleCodes);
        }
    }
}
