/*
 * Builds a browser-compatible UTF-8 multipart body from a map of field names to files, text or
 * byte arrays, and returns it as one byte array. getBodyInternal builds and keeps the entity, and
 * getBodyContentType reads its header from that kept entity, so the body must be built first.
 */
package kz.dalbebex.api.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import kz.albevo.sdk.util.Logger;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;

public class MultipartRequest implements Request {
    private final String TAG = Logger.makeLogTag(MultipartRequest.class.getSimpleName());
    /**
     * Null until a non-empty body has been built; a later call with an empty body leaves the
     * previous entity in place.
     */
    private HttpEntity mEntity = null;
    private Map<String, Object> mBody;
    private MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

    public MultipartRequest() {
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            entityBuilder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "entityBuilder charset utf-8 not supported somehow", e);
        }
    }

    public void setBody(Map<String, Object> body) {
        mBody = body;
    }

    private Map<String, Object> getBody() {
        return mBody;
    }

    @Override
    public String getBodyContentType() {
        // The value carries the multipart boundary, which matches only the bytes from the same
        // getBodyInternal call.
        return mEntity != null ? mEntity.getContentType().getValue() : null;
    }

    @Override
    public byte[] getBodyInternal() {
        // Parts are added to a fresh builder on each call, so calling this twice does not add
        // each part again.
        Map<String, Object> body = getBody();
        entityBuilder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(Consts.UTF_8);
        if ((body != null) && (body.size() > 0)) {
            for (Map.Entry<String, Object> entry : body.entrySet()) {
                final String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof File) {
                    // Every file is labelled image/jpeg, with the field name used as its file
                    // name.
                    FileBody bin = new FileBody((File) value, ContentType.create("image/jpeg"), key);
                    entityBuilder.addPart(key, bin);
                } else if (value instanceof CharSequence) {
                    entityBuilder.addTextBody(key, value.toString());
                } else if (value instanceof byte[]) {
                    entityBuilder.addBinaryBody(key, (byte[])value);
                } else {
                    // Other value types, such as numbers, are left out of the body.
                    Logger.w(TAG, "not supported entity type: " + value.getClass());
                }
            }
            try {
                mEntity = entityBuilder.build();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole entity, file contents included, is buffered in memory.
                mEntity.writeTo(out);
                return out.toByteArray();
            } catch (IOException e) {
                // On a write failure null is returned, though mEntity is already set.
                Logger.e(TAG, "writing entity to byte[] failed", e);
            }
        }
        // A null or empty map yields null.
        return null;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }
}
