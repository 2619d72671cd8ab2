/*
 * Downloads a response body to disk. Parsing writes the raw bytes to the path given at
 * construction and returns that File as the result. An I/O failure is logged and returned as an
 * error Response rather than thrown, so callers must check isSuccess.
 */
package kz.albevo.network.request;

import java.io.File;
import java.io.IOException;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;
import kz.albevo.sdk.util.Logger;

import okio.BufferedSink;
import okio.Okio;

public class FileRequest extends Request<File> {

    private static final String TAG = Logger.makeLogTag("FileRequest", "kt-sdk_");

    private String mFilePath;

    public FileRequest(Method method, String url, String filePath) {
        super(method, url);
        this.mFilePath = filePath;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse networkResponse) throws ServerResponseException, AuthenticationException {
        return writeBufferedDataIntoFile(createFile(), networkResponse.getData());
    }

    private File createFile() {
        return new File(mFilePath);
    }

    private Response<File> writeBufferedDataIntoFile(File file, byte[] bufferedData) {
        BufferedSink buffer;
        try {
            // Okio.sink opens the file for writing and replaces any existing contents. close
            // flushes the buffer, so the bytes are fully written only once close succeeds.
            buffer = Okio.buffer(Okio.sink(file));
            buffer.write(bufferedData);
            buffer.close();
        } catch (IOException ex) {
            Logger.e(TAG, ex.getLocalizedMessage(), ex);
            return new Response<>(ex);
        }

        return new Response<>(file);
    }
}
