/*
 * Bound service that hands the platform the binder of an account authenticator supplied by a
 * subclass.
 */
package kz.albevo.sdk.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class AccountService extends Service {

    private AbstractAccountAuthenticator mAuthenticator;

    public abstract AbstractAccountAuthenticator getAuthenticator(Context context);

    @Override
    public final void onCreate() {
        // Created once here, so every onBind returns the same binder; subclasses only supply it.
        mAuthenticator = getAuthenticator(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
