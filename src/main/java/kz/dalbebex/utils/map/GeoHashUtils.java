package kz.dalbebex.utils.map;

/**
 * Geohash encoding: latitude and longitude are halved alternately, longitude first, and every five
 * bits become one base-32 character, so a longer hash names a smaller cell.
 */
public final class GeoHashUtils {

    private static final char[] BASE_32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    private GeoHashUtils() {
    }

    public static String encode(double latitude, double longitude, int precision) {
        double[] latitudeRange = {-90.0, 90.0};
        double[] longitudeRange = {-180.0, 180.0};
        StringBuilder hash = new StringBuilder(precision);
        boolean isLongitudeBit = true;
        int bit = 0;
        int character = 0;
        while (hash.length() < precision) {
            double[] range = isLongitudeBit ? longitudeRange : latitudeRange;
            double value = isLongitudeBit ? longitude : latitude;
            double middle = (range[0] + range[1]) / 2;
            if (value >= middle) {
                character = (character << 1) | 1;
                range[0] = middle;
            } else {
                character = character << 1;
                range[1] = middle;
            }
            isLongitudeBit = !isLongitudeBit;
            if (++bit == 5) {
                hash.append(BASE_32[character]);
                bit = 0;
                character = 0;
            }
        }
        return hash.toString();
    }
}
