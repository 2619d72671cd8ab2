/*
 * Wraps GoogleApiAvailability to report whether Play services are usable and to show the matching
 * error dialog. It keeps the application context, so holding the wrapper does not keep an Activity
 * alive.
 */
package kz.dalbebex.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServiceWrapper {

    private final GoogleApiAvailability mApiAvailability;
    private final Context mContext;

    public GooglePlayServiceWrapper(Context context, GoogleApiAvailability availability) {
        mContext = context.getApplicationContext();
        mApiAvailability = availability;
    }

    public boolean isServiceAvailable() {
        return mApiAvailability.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
    }

    public void showGooglePlayUpdateDialog(Activity activity) {
        int requestCode = -1;
        // The status is queried again here rather than cached, so the dialog reflects the current
        // state.
        int resultCode = mApiAvailability.isGooglePlayServicesAvailable(mContext);
        mApiAvailability.getErrorDialog(activity, resultCode, requestCode).show();
    }
}
