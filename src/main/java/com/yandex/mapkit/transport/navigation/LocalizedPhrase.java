/*
 * Wraps a native phrase made of a token list, its text and an annotation language. It uses the
 * same caching pattern: values passed to the public constructor are stored with their flags set.
 * An instance around a native handle fetches each value from native code on first access, under
 * the instance lock. Serialization stores and restores only the native object, as a single byte
 * buffer.
 */
package com.yandex.mapkit.transport.navigation;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public class LocalizedPhrase implements Serializable {

    private boolean tokens__is_initialized;
    private boolean text__is_initialized;
    private boolean language__is_initialized;

    private List<PhraseToken> tokens;
    private String text;
    private AnnotationLanguage language;

    /**
     * All three values are required, but an empty token list or empty text still passes because
     * only null is checked.
     */
    public LocalizedPhrase(
        List<PhraseToken> tokens,
        String text,
        AnnotationLanguage language)
    {
    tokens__is_initialized = false;
    text__is_initialized = false;
    language__is_initialized = false;
        if (tokens == null) {
            throw new IllegalArgumentException("Required field \"tokens\" cannot be null");
        }
        if (text == null) {
            throw new IllegalArgumentException("Required field \"text\" cannot be null");
        }
        if (language == null) {
            throw new IllegalArgumentException("Required field \"language\" cannot be null");
        }
        nativeObject = init(tokens, text, language);
        this.tokens = tokens;
        tokens__is_initialized = true;
        this.text = text;
        text__is_initialized = true;
        this.language = language;
        language__is_initialized = true;
    }

    public LocalizedPhrase() {
    }

    /**
     * Starts with every flag false, so tokens, text and language all come from the native handle.
     */
    private LocalizedPhrase(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * The cached list itself is returned, so every call after the first returns the same object.
     */
    synchronized public List<PhraseToken> getTokens() {
        if (!tokens__is_initialized) {
            tokens = getTokens__Native();
            tokens__is_initialized = true;
        }
        return tokens;
    }

    synchronized public String getText() {
        if (!text__is_initialized) {
            text = getText__Native();
            text__is_initialized = true;
        }
        return text;
    }

    synchronized public AnnotationLanguage getLanguage() {
        if (!language__is_initialized) {
            language = getLanguage__Native();
            language__is_initialized = true;
        }
        return language;
    }


    /**
     * Only the native handle is archived; the cached Java values are neither written here nor
     * reloaded.
     */
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            nativeObject = loadNative(archive.add((ByteBuffer)null));
        } else {
            ByteBuffer nativeBuffer = ByteBuffer.allocateDirect(10);
            nativeBuffer = saveNative();
            archive.add(nativeBuffer);
        }
    }

    private NativeObject nativeObject;

    private native NativeObject init(
        List<PhraseToken> tokens,
        String text,
        AnnotationLanguage language);

    public static String getNativeName() {
        return "yandex::maps::mapkit::transport::navigation::LocalizedPhrase";
    }
    @SuppressWarnings("unused")
    private static native NativeObject loadNative(ByteBuffer nativeBuffer);
    private native ByteBuffer saveNative();
    private native List<PhraseToken> getTokens__Native();
    private native String getText__Native();
    private native AnnotationLanguage getLanguage__Native();
}
