package kz.dalbebex.utils.map;

/**
 * Extracts point of item.
 */
public interface PointExtractor<T> {
    /**
     * Reads coordinates off an item that does not itself implement Point, as doubles.
     */
    double getX(T item);

    double getY(T item);
}
