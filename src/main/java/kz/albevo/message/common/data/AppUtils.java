/*
 * Android helpers with no shared state: date formatting passed to Utils, copying text to the
 * clipboard, opening the dialer, checking for an active network, decoding a down-sampled image
 * from a content Uri, and hiding the soft keyboard. The boolean helpers return false and do
 * nothing when given a null Context or Activity or empty text.
 */
package kz.albevo.message.common.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import kz.albevo.message.R;
import kz.albevo.sdk.util.Utils;

public final class AppUtils {

    public static final String DATE_FORMAT_PATTERN_DAY_MONTH_YEAR_SHORT = "d.MM.yy";
    public static final String TIME_FORMAT_PATTERN_HOUR_MINUTE = "HH:mm";
    public static final String COMMA = ",";

    /**
     * Throws, so the class can't be instantiated, even by reflection.
     */
    private AppUtils() {
        throw new IllegalStateException("AppUtils class should never have an instance.");
    }

    public static String formatDate(Date date, String format, Locale locale) {
        return Utils.formatDate(date, format, locale);
    }

    public static boolean copyToClipboard(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label comes from a string resource, and only the text argument becomes the clip
        // content.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.action_copy_link), text);
        clipboard.setPrimaryClip(clip);
        return true;
    }

    public static boolean startPhoneIntent(Activity activity, String phone, int requestCode) throws ActivityNotFoundException {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return false;
        }

        // ACTION_DIAL opens the dialer with the number filled in and doesn't place the call. If no
        // activity handles it, ActivityNotFoundException reaches the caller.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network, without checking that it can
        // reach the internet.
        return connectivityManager != null &&
                connectivityManager.getActiveNetworkInfo() != null;
    }

    public static Bitmap decodeBitmapFromFile(Uri imageUri, int reqWidth, int reqHeight, ContentResolver contentResolver) throws FileNotFoundException {
        ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(imageUri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into options and allocates no pixels, so
            // the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } finally {
            try {
                // Closing in finally releases the descriptor whether decoding succeeds or throws.
                // A failure to close is ignored.
                parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;

        int finHeight = reqHeight;
        int finWidth = reqWidth;

        // Compare proportions between current image and requested image, and swap requested width and height
        if (originalHeight > originalWidth ? finHeight >= finWidth : finHeight <= finWidth) {
            int tmp = finHeight;
            finHeight = finWidth;
            finWidth = tmp;
        }

        // A sample size of 1 means full size. It doubles, staying a power of two, while half the
        // original height divided by it is still at least finWidth and half the width is still at
        // least finHeight.
        int inSampleSize = 1;

        if (originalHeight > finWidth || originalWidth > finHeight) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;
            // Example: a 4000-high, 3000-wide image with reqWidth 800 and reqHeight 600 isn't
            // swapped. The halves are 2000 and 1500, which pass at 1 and at 2 (1000 and 750). At
            // 4, 500 is less than 800, so 4 is returned and the image decodes at about 1000 by
            // 750.
            while ((halfHeight / inSampleSize) >= finWidth
                    && (halfWidth / inSampleSize) >= finHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static void hideKeyboard(View view) {
        // Does nothing for a null view. Otherwise it hides the keyboard for the window the view is
        // attached to.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
