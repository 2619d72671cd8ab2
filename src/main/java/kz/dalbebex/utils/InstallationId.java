/*
 * Gives the installation a stable random phone ID, created as a UUID on the first construction and
 * saved in a private preferences file so later constructions reuse it. The same file holds the
 * Google advertising ID, which is read again on every getter call and so reflects any later write.
 */
package kz.dalbebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstallationId {

    private final String mPhoneId;
    public static final String GOOGLE_ADS_ID_KEY = "gaid";
    private final SharedPreferences sharedPreferences;
    private static final String PREFS_NAME = "kt.torvilio.installationId";
    private static final String X_PHONE_ID = "X-PHONE-ID";

    public InstallationId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String phoneId = sharedPreferences.getString(X_PHONE_ID, null);
        if (phoneId == null) {
            phoneId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(X_PHONE_ID, phoneId).apply();
        }

        mPhoneId = phoneId;
    }

    public void setGoogleAdvertisementId(String gaids) {
        sharedPreferences.edit().putString(GOOGLE_ADS_ID_KEY, gaids).apply();
    }

    public String getPhoneId() { return mPhoneId; }

    public String getGoogleAdvertisingId() {
        return sharedPreferences.getString(GOOGLE_ADS_ID_KEY, null);
    }
}
