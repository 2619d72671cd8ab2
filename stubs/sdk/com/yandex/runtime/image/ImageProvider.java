// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Supplies the image of a map icon. The id names the image, so providers with the same id are
 * taken to give the same picture.
 */
public abstract class ImageProvider {

    public abstract String getId();

    public abstract Bitmap getImage();

    public static ImageProvider fromBitmap(final Bitmap bitmap) {
        return new ImageProvider() {
            @Override
            public String getId() {
                return "bitmap:" + System.identityHashCode(bitmap);
            }

            @Override
            public Bitmap getImage() {
                return bitmap;
            }
        };
    }

    /** Decodes the resource on first use; vector and shape drawables are drawn at their size. */
    public static ImageProvider fromResource(final Context context, final int resourceId) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new ImageProvider() {
            private Bitmap image;

            @Override
            public String getId() {
                return "resource:" + resourceId;
            }

            @Override
            public synchronized Bitmap getImage() {
                if (image == null) {
                    image = BitmapFactory.decodeResource(appContext.getResources(), resourceId);
                }
                if (image == null) {
                    Drawable drawable = ContextCompat.getDrawable(appContext, resourceId);
                    int width = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicWidth());
                    int height = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicHeight());
                    image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(new Canvas(image));
                    }
                }
                return image;
            }
        };
    }
}
