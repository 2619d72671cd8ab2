/*
 * Pairs a token with an optional app version name; the one-argument constructor leaves the version
 * null. getOsVersion reads Build.VERSION.SDK_INT on each call rather than storing it. It therefore
 * takes no part in equals, hashCode or toString, which use only the token and the version name.
 */
package kz.albevo.sdk.api.models;

import android.os.Build;

public class Device {

    private final String mToken;
    private final String mAppVersionName;

    public Device(String token) {
        this(token, null);
    }

    public Device(String token, String appVersionName) {
        mToken = token;
        mAppVersionName = appVersionName;
    }

    public String getToken() {
        return mToken;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String toString() {
        return "Device{" +
                "Token='" + mToken + '\'' +
                ", VersionName='" + mAppVersionName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Device)) return false;

        Device device = (Device) o;

        if (!mToken.equals(device.mToken)) return false;
        // Two null version names compare equal, which matches the 0 that hashCode adds for a null
        // version.
        return mAppVersionName != null ? mAppVersionName.equals(device.mAppVersionName)
                : device.mAppVersionName == null;
    }

    @Override
    public int hashCode() {
        int result = mToken.hashCode();
        result = 31 * result + (mAppVersionName != null ? mAppVersionName.hashCode() : 0);
        return result;
    }
}
