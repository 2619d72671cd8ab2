/*
 * Response carrying either the Uri of an uploaded photo or the Throwable of a failed upload.
 */
package kz.dalbebex.api.response;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Ответ загрузки фотографии на фотохостинг
 */
public class PhotoStoreResponse extends Response<Uri> {

    public PhotoStoreResponse(@NonNull Uri uri) {
        super(uri);
    }
    public PhotoStoreResponse(@NonNull Throwable throwable) {
        super(throwable);
    }
}
