/*
 * Wraps a native navigation annotation: an action, a localized distance, a position on a polyline
 * and a street name. Values given to the public constructor are cached at once. On an object built
 * from a native handle, each synchronized getter pulls its value from native code the first time
 * and keeps it, guarded by a per-field flag. Serialize hands the whole native state to or from the
 * archive as one buffer.
 */
package com.yandex.mapkit.transport.navigation;

import com.yandex.mapkit.LocalizedValue;
import com.yandex.mapkit.geometry.PolylinePosition;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;

public class Annotation implements Serializable {

    private boolean action__is_initialized;
    private boolean distance__is_initialized;
    private boolean position__is_initialized;
    private boolean streetName__is_initialized;

    private Action action;
    private LocalizedValue distance;
    private PolylinePosition position;
    private String streetName;

    /**
     * Only position and streetName are required. Action and distance may be null; they are passed
     * to init and cached as null.
     */
    public Annotation(
        Action action,
        LocalizedValue distance,
        PolylinePosition position,
        String streetName)
    {
    action__is_initialized = false;
    distance__is_initialized = false;
    position__is_initialized = false;
    streetName__is_initialized = false;
        if (position == null) {
            throw new IllegalArgumentException("Required field \"position\" cannot be null");
        }
        if (streetName == null) {
            throw new IllegalArgumentException("Required field \"streetName\" cannot be null");
        }
        // Init runs only after both checks pass, and the cache is filled after it returns, so an
        // exception from init leaves every flag false.
        nativeObject = init(action, distance, position, streetName);
        this.action = action;
        action__is_initialized = true;
        this.distance = distance;
        distance__is_initialized = true;
        this.position = position;
        position__is_initialized = true;
        this.streetName = streetName;
        streetName__is_initialized = true;
    }

    public Annotation() {
    }

    private Annotation(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Once the flag is set, a cached null is returned as is, without asking native code again.
     */
    synchronized public Action getAction() {
        if (!action__is_initialized) {
            action = getAction__Native();
            action__is_initialized = true;
        }
        return action;
    }

    synchronized public LocalizedValue getDistance() {
        if (!distance__is_initialized) {
            distance = getDistance__Native();
            distance__is_initialized = true;
        }
        return distance;
    }

    synchronized public PolylinePosition getPosition() {
        if (!position__is_initialized) {
            position = getPosition__Native();
            position__is_initialized = true;
        }
        return position;
    }

    synchronized public String getStreetName() {
        if (!streetName__is_initialized) {
            streetName = getStreetName__Native();
            streetName__is_initialized = true;
        }
        return streetName;
    }


    /**
     * Reading replaces nativeObject with one rebuilt from the archived buffer, and writing adds
     * the buffer that saveNative returns.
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
        Action action,
        LocalizedValue distance,
        PolylinePosition position,
        String streetName);

    /**
     * Returns the fully qualified native type name this class binds to.
     */
    public static String getNativeName() {
        return "yandex::maps::mapkit::transport::navigation::Annotation";
    }
    @SuppressWarnings("unused")
    private static native NativeObject loadNative(ByteBuffer nativeBuffer);
    private native ByteBuffer saveNative();
    private native Action getAction__Native();
    private native LocalizedValue getDistance__Native();
    private native PolylinePosition getPosition__Native();
    private native String getStreetName__Native();
}
