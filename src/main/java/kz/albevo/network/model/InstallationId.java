/*
 * Keeps a per-installation phone id and an advertising id in a string Storage, and exposes them
 * through a process-wide singleton. init must run before getInstance, which throws otherwise. init
 * reads the stored phone id and generates and saves a random UUID only when none is stored, so the
 * id stays the same across launches.
 */
package kz.albevo.network.model;

import java.util.UUID;

import kz.albevo.sdk.util.domain.global.application.Storage;

public class InstallationId {

    private static final String PREFS_NAME = "kt.torvilio.installationId";
    private static final String PHONE_ID = "X-PHONE-ID";
    private static final String GOOGLE_ADS_ID_KEY = "gaid";
    private static InstallationId sInstallationId;
    private final String mPhoneId;
    private final Storage<String> mStorage;

    private InstallationId(String phoneId, Storage<String> storage) {
        mPhoneId = phoneId;
        mStorage = storage;
    }

    public static InstallationId getInstance() {
        if (sInstallationId == null) {
            throw new RuntimeException("InstallationId is not initialized yet");
        }
        return sInstallationId;
    }

    public static void init(Storage<String> storage) {
        String phone_id = storage.read(PHONE_ID);
        if (phone_id == null) {
            phone_id = UUID.randomUUID().toString();
            storage.write(PHONE_ID, phone_id);
        }
        sInstallationId = new InstallationId(phone_id, storage);
    }

    /**
     * Writes straight to storage and keeps no field, so getGoogleAdvertisingId always reads the
     * latest stored value.
     */
    public void setGoogleAdvertisementId(String adId) {
        mStorage.write(GOOGLE_ADS_ID_KEY, adId);
    }

    public String getPhoneId() {
        return mPhoneId;
    }

    public String getGoogleAdvertisingId() {
        return mStorage.read(GOOGLE_ADS_ID_KEY);
    }
}
