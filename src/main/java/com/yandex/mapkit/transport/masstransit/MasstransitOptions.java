/*
 * Carries mass-transit routing options: a list of type names to avoid, a list to accept, and a
 * TimeOptions value. The full constructor and each setter reject null, so a field set through them
 * is never null. The no-argument constructor is the exception and leaves all three null until
 * serialize fills them. Setters return this, so calls can be chained.
 */
package com.yandex.mapkit.transport.masstransit;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;
import com.yandex.runtime.bindings.StringHandler;

import java.util.List;

public final class MasstransitOptions  implements Serializable {

    private List<String> avoidTypes;
    private List<String> acceptTypes;
    private TimeOptions timeOptions;

    /**
     * The lists are stored by reference, so later changes the caller makes to them show through
     * the getters and reach serialize.
     */
    public MasstransitOptions(
        List<String> avoidTypes,
        List<String> acceptTypes,
        TimeOptions timeOptions)
    {
        if (avoidTypes == null) {
            throw new IllegalArgumentException("Required field \"avoidTypes\" cannot be null");
        }
        if (acceptTypes == null) {
            throw new IllegalArgumentException("Required field \"acceptTypes\" cannot be null");
        }
        if (timeOptions == null) {
            throw new IllegalArgumentException("Required field \"timeOptions\" cannot be null");
        }
        this.avoidTypes = avoidTypes;
        this.acceptTypes = acceptTypes;
        this.timeOptions = timeOptions;
    }

    public MasstransitOptions() {
    }

    public List<String> getAvoidTypes() {
        return avoidTypes;
    }

    /**
     * An empty list passes this check; only null is rejected.
     */
    public MasstransitOptions setAvoidTypes(List<String> avoidTypes) {
        if (avoidTypes == null) {
            throw new IllegalArgumentException("Required field \"avoidTypes\" cannot be null");
        }
        this.avoidTypes = avoidTypes;
        return this;
    }

    public List<String> getAcceptTypes() {
        return acceptTypes;
    }

    public MasstransitOptions setAcceptTypes(List<String> acceptTypes) {
        if (acceptTypes == null) {
            throw new IllegalArgumentException("Required field \"acceptTypes\" cannot be null");
        }
        this.acceptTypes = acceptTypes;
        return this;
    }

    /**
     * Time options.
     */
    public TimeOptions getTimeOptions() {
        return timeOptions;
    }

    /**
     * Time options.
     */
    public MasstransitOptions setTimeOptions(TimeOptions timeOptions) {
        if (timeOptions == null) {
            throw new IllegalArgumentException("Required field \"timeOptions\" cannot be null");
        }
        this.timeOptions = timeOptions;
        return this;
    }


    /**
     * Both lists are archived element by element through a StringHandler, and TimeOptions is
     * handled as a nested object of its class. The three adds must keep this order so that reads
     * line up with writes.
     */
    public void serialize(Archive archive) {
        avoidTypes = (List<String>)archive.add(
            avoidTypes, false, new StringHandler());
        acceptTypes = (List<String>)archive.add(
            acceptTypes, false, new StringHandler());
        timeOptions = (TimeOptions)archive.add(
            timeOptions, false, TimeOptions.class);
    }
}
