/*
 * Compares epoch-millisecond timestamps by whole-day counts. TimeUnit.toDays truncates each value,
 * so each day boundary falls every 86,400,000 ms counted from the epoch, regardless of the local
 * time zone.
 */
package kz.albevo.message.common.domain;

import java.util.concurrent.TimeUnit;

public class TimeUtils
{
    public static boolean isSameDay(long d1, long d2)
    {
        return TimeUnit.MILLISECONDS.toDays(d1) == TimeUnit.MILLISECONDS.toDays(d2);
    }

    public static boolean isSameYear(long d1, long d2)
    {
        // This is a span of under 365 day counts, not a calendar year: days 0 and 364 give true,
        // and days 10 and 375 give false.
        return Math.abs(TimeUnit.MILLISECONDS.toDays(d1) - TimeUnit.MILLISECONDS.toDays(d2)) < 365;
    }

    public static boolean isToday(long date)
    {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) == TimeUnit.MILLISECONDS.toDays(date);
    }

    public static boolean isYesterday(long date)
    {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toDays(date) == 1;
    }

    public static boolean isDateExpired(long date, long days)
    {
        // A date stamped today with days set to 0 already counts as expired.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toDays(date) >= days;
    }
}
