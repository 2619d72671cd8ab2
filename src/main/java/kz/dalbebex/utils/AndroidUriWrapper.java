package kz.dalbebex.utils;

import android.net.Uri;

/**
 * Adds the parameter to the URI with android.net.Uri, keeping any query the URI already has.
 */
public class AndroidUriWrapper implements UriWrapper {

    @Override
    public String getUriString(String id, String platform, String contentType) {
        return Uri.parse(id)
                .buildUpon()
                .appendQueryParameter(platform, contentType)
                .build()
                .toString();
    }
}
