/*
 * IOException for a failed image upload that carries the advert id, when known, and appends it to
 * the message.
 */
package kz.dalbebex.api.exception;

import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * Intended for exceptional cases while uploading image
 */
public class ImageUploadException extends IOException {

    @Nullable
    private String mAdvertId;

    public ImageUploadException(String message, Throwable cause, @Nullable String advertId) {
        super(message, cause);
        mAdvertId = advertId;
    }

    @Nullable
    public String getAdvertId() {
        return mAdvertId;
    }

    @Override
    public String getMessage() {
        // The id is appended even when null, e.g. "timeout\nAdvert id: null".
        return super.getMessage() + "\n" + "Advert id: " + mAdvertId;
    }
}
