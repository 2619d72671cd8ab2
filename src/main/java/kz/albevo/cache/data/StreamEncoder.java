/*
 * Copies all bytes of an input stream into a file, replacing its contents, and returns true only
 * if no IOException occurred. The output is closed inside the try, so close errors count as
 * failure, and again in finally for the failure path. The input stream is left open.
 */
package kz.albevo.cache.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kz.albevo.cache.domain.Encoder;
import kz.albevo.sdk.util.Logger;

/**
 * StreamEncoder implements the {@link Encoder} interface.
 *
 */
public class StreamEncoder implements Encoder<InputStream> {

    private static final String TAG = "StreamEncoder";
    private static final int DEFAULT_BUFFER_SIZE_BYTES = 65536;

    public StreamEncoder() {
    }

    @Override
    public boolean encode(final InputStream data, final File file) {
        final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE_BYTES];
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // read may fill only part of the buffer, so only numRead bytes are written; a
            // 70000-byte stream goes out as 65536 then 4464 bytes.
            for (int numRead = -1; (numRead = data.read(buffer)) != -1; ) {
                os.write(buffer, 0, numRead);
            }
            // Closing here before success is set makes a failed close return false; the later
            // close in finally then has no effect.
            os.close();
            success = true;
        } catch (final IOException e) {
            Logger.d(TAG, "Failed to encode data onto the OutputStream", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (final IOException e) {
                    // Do nothing.
                }
            }
        }
        return success;
    }
}
