/*
 * Copies the content behind a Uri into a new temporary file in a given directory, for use by the
 * image picker. getFileFromUri takes a file suffix from the Uri path via getImageExtension,
 * creates the temp file, streams the content into it with copy and returns the file, or null on
 * failure.
 */
package kz.dalbebex.imagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class FileUtils {
    private final File internalPhotosDirectory;

    /**
     * Directory where temporary copies are created; File.createTempFile uses the default temp
     * directory when this is null.
     */
    public FileUtils(File internalPhotosDirectory) {
        this.internalPhotosDirectory = internalPhotosDirectory;
    }

    /**
     * Returns null when opening, creating or copying throws, when the resolver gives no stream, or
     * when closing the output fails.
     */
    File getFileFromUri(Context context, Uri uri) {
        boolean hasFile = false;
        File file = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            // Holds a file suffix such as ".png", not a MIME type; it becomes the temp file's
            // suffix.
            String mimeType = getImageExtension(uri);
            inputStream = context.getContentResolver().openInputStream(uri);
            file = File.createTempFile("image_picker_", mimeType, internalPhotosDirectory);
            // The copy is deleted when the JVM exits normally, not when the caller is done with
            // it.
            file.deleteOnExit();

            outputStream = new FileOutputStream(file);
            if (inputStream != null) {
                copy(inputStream, outputStream);
                hasFile = true;
            }
        } catch (IOException ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // the copy is not usable if it could not be written out completely
                    hasFile = false;
                }
            }
        }

        return (hasFile) ? file : null;
    }

    /**
     * "/images/cat.png" gives ".png"; a path with no dot, or one ending in a dot, gives ".jpg".
     */
    private static String getImageExtension(Uri uri) {
        String fileExtension = null;
        try {
            String uriPath = uri.getPath();
            if (uriPath != null) {
                if (uriPath.lastIndexOf(".") != -1) {
                    fileExtension = uriPath.substring(uriPath.lastIndexOf(".") + 1);
                }
            }
        } catch (Exception ignored) {
        }

        String fileNameWithExtension = ".";
        if (fileExtension == null || fileExtension.isEmpty()) {
            fileNameWithExtension += "jpg";
        } else {
            fileNameWithExtension += fileExtension;
        }

        return fileNameWithExtension;
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        // 4 KiB chunks; only the bytes actually read are written, and the output is flushed once
        // at the end.
        byte[] buffer = new byte[4 * 1024]; // or other buffer size
        int read;

        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }
}
