// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.masstransit;

/** Departure or arrival time of a route request, in milliseconds since the epoch (null: now). */
public class TimeOptions {

    private final Long departureTime;
    private final Long arrivalTime;

    public TimeOptions(Long departureTime, Long arrivalTime) {
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
    }

    public Long getDepartureTime() {
        return departureTime;
    }

    public Long getArrivalTime() {
        return arrivalTime;
    }
}
