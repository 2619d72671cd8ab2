/*
 * Fetches the Google advertising ID off the main thread and stores it through InstallationId, from
 * which the HTTP client later reads it for a request header. Retrieval first checks that Play
 * services are available. It then starts a background thread that starts the client, reads the ID
 * and saves it, logging any Play services or I/O failure instead of rethrowing it.
 */
package kz.dalbebex.utils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import kz.albevo.sdk.util.Logger;
import kz.albevo.sdk.util.Utils;

public class GoogleAdvertisingWrapper {
    private static final String TAG = Logger.makeLogTag("GoogleAdvertisingWrapper");

    private final InstallationId mInstallationId;
    private final AdvertisingIdClient mGoogleAdvertisingIdClient;

    public GoogleAdvertisingWrapper(InstallationId installationId, AdvertisingIdClient adIdClient) {
        mInstallationId = installationId;
        mGoogleAdvertisingIdClient = adIdClient;
    }

    public boolean isAdvertisementIdCreated() {
        return !Utils.isEmpty(mInstallationId.getGoogleAdvertisingId());
    }

    /**
     * Returns as soon as the thread is started, so the ID may not be stored yet.
     * isAdvertisementIdCreated reports it only after the thread's write, and a failed lookup
     * leaves no ID stored.
     */
    public void retrieveAdvertisementId(GooglePlayServiceWrapper googlePlayWrapper) {
        if (!googlePlayWrapper.isServiceAvailable()) {
            Logger.w(TAG, "Google play service is not available on this device");
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mGoogleAdvertisingIdClient.start();
                    AdvertisingIdClient.Info adInfo = mGoogleAdvertisingIdClient.getInfo();
                    String adId = adInfo.getId();
                    mInstallationId.setGoogleAdvertisementId(adId);
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException ex) {
                    Logger.e(TAG, ex.getLocalizedMessage(), ex);
                }
            }
        });
        thread.start();
    }
}
