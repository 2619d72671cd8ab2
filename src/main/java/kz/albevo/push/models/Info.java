package kz.albevo.push.models;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Info banner data
 */
public class Info {

    /**
     * Payload key for the banner URL.
     */
    public static final String URL_KEY = "url";

    private String mUrl;

    public Info(@NonNull final String pUrl) {
        mUrl = pUrl;
    }

    @NonNull
    public String getUrl() {
        return mUrl;
    }

    /**
     * Check if web url is valid
     *
     * @return True if url is valid or false otherwise
     */
    public boolean isValidUrl() {
        boolean isValidUrl = false;

        try {
            URL url = new URL(mUrl);
            URI uri = url.toURI();

            if (uri != null) {
                isValidUrl = true;
            }
        } catch (URISyntaxException | MalformedURLException e) {
            /* we don't handle exception here */
        }
        return isValidUrl;
    }

}
