/*
 * Wraps a native walking-segment object and exposes its construction segments, restricted entries
 * and via-point integers through cached getters. Each value has its own flag. The public
 * constructor stores the given values and sets every flag, while an object built around an
 * existing native handle starts with all flags false. In that case each getter fetches its value
 * from native code on the first call and reuses the result afterwards. Serialization moves the
 * native state as a single byte buffer rather than field by field.
 */
package com.yandex.mapkit.transport.masstransit;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public class Walk implements Serializable {

    private boolean constructions__is_initialized;
    private boolean restrictedEntries__is_initialized;
    private boolean viaPoints__is_initialized;

    private List<ConstructionSegment> constructions;
    private List<RestrictedEntry> restrictedEntries;
    private List<Integer> viaPoints;

    /**
     * The flags are cleared first, then all three lists are checked for null before init creates
     * the native object, so a rejected call never creates one.
     */
    public Walk(
        List<ConstructionSegment> constructions,
        List<RestrictedEntry> restrictedEntries,
        List<Integer> viaPoints)
    {
    constructions__is_initialized = false;
    restrictedEntries__is_initialized = false;
    viaPoints__is_initialized = false;
        if (constructions == null) {
            throw new IllegalArgumentException("Required field \"constructions\" cannot be null");
        }
        if (restrictedEntries == null) {
            throw new IllegalArgumentException("Required field \"restrictedEntries\" cannot be null");
        }
        if (viaPoints == null) {
            throw new IllegalArgumentException("Required field \"viaPoints\" cannot be null");
        }
        nativeObject = init(constructions, restrictedEntries, viaPoints);
        this.constructions = constructions;
        constructions__is_initialized = true;
        this.restrictedEntries = restrictedEntries;
        restrictedEntries__is_initialized = true;
        this.viaPoints = viaPoints;
        viaPoints__is_initialized = true;
    }

    public Walk() {
    }

    /**
     * Wraps an existing native handle with no cached values, so every getter reads through to
     * native code once.
     */
    private Walk(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Being synchronized keeps the check, fetch and flag set atomic, so concurrent callers trigger
     * one native fetch and get the same list.
     */
    synchronized public List<ConstructionSegment> getConstructions() {
        if (!constructions__is_initialized) {
            constructions = getConstructions__Native();
            constructions__is_initialized = true;
        }
        return constructions;
    }

    synchronized public List<RestrictedEntry> getRestrictedEntries() {
        if (!restrictedEntries__is_initialized) {
            restrictedEntries = getRestrictedEntries__Native();
            restrictedEntries__is_initialized = true;
        }
        return restrictedEntries;
    }

    synchronized public List<Integer> getViaPoints() {
        if (!viaPoints__is_initialized) {
            viaPoints = getViaPoints__Native();
            viaPoints__is_initialized = true;
        }
        return viaPoints;
    }


    /**
     * A reading archive yields a buffer that loadNative turns into a new native handle. A writing
     * archive receives the buffer produced by saveNative.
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
        List<ConstructionSegment> constructions,
        List<RestrictedEntry> restrictedEntries,
        List<Integer> viaPoints);

    public static String getNativeName() {
        return "yandex::maps::mapkit::transport::masstransit::Walk";
    }
    @SuppressWarnings("unused")
    private static native NativeObject loadNative(ByteBuffer nativeBuffer);
    private native ByteBuffer saveNative();
    private native List<ConstructionSegment> getConstructions__Native();
    private native List<RestrictedEntry> getRestrictedEntries__Native();
    private native List<Integer> getViaPoints__Native();
}
