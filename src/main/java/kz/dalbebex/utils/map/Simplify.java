/*
 * Simplifies a polyline of any point type, reading coordinates through a PointExtractor. simplify
 * copies the array into a list, optionally drops points too close to the last kept one, then runs
 * Douglas-Peucker with a keep-flag array that a recursive section split fills in. The result is
 * built as an array of the sample array's element type. Distances are always compared squared, so
 * the tolerance is squared once and no square roots are taken.
 */
package kz.dalbebex.utils.map;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Reduces a polyline to fewer points that stay within a tolerance of it: a radial-distance pass
 * (skipped for the highest quality) and then Douglas-Peucker. The first and last points are kept.
 */
public class Simplify<T> {

    private final T[] sampleArray;
    private final PointExtractor<T> pointExtractor;

    /**
     * The sample array only gives the element type of the arrays simplify returns; it may be empty.
     */
    public Simplify(T[] sampleArray, PointExtractor<T> pointExtractor) {
        this.sampleArray = sampleArray;
        this.pointExtractor = pointExtractor;
    }

    public T[] simplify(T[] points, double tolerance, boolean highestQuality) {
        // With two or fewer points nothing can be dropped; the same array, or null, comes back.
        if (points == null || points.length <= 2) {
            return points;
        }
        // Example: tolerance 0.5 gives 0.25, compared against squared distances.
        double sqTolerance = tolerance * tolerance;
        List<T> list = new ArrayList<>();
        for (T point : points) {
            list.add(point);
        }
        if (!highestQuality) {
            list = simplifyRadialDistance(list, sqTolerance);
        }
        list = simplifyDouglasPeucker(list, sqTolerance);
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(sampleArray.getClass().getComponentType(), list.size());
        return list.toArray(result);
    }

    private List<T> simplifyRadialDistance(List<T> points, double sqTolerance) {
        T previous = points.get(0);
        List<T> result = new ArrayList<>();
        result.add(previous);
        // point ends as the last input point; if the distance test did not keep it, it is appended
        // below so the line's end survives.
        T point = previous;
        for (int i = 1; i < points.size(); i++) {
            point = points.get(i);
            if (getSquareDistance(point, previous) > sqTolerance) {
                result.add(point);
                previous = point;
            }
        }
        if (previous != point) {
            result.add(point);
        }
        return result;
    }

    private List<T> simplifyDouglasPeucker(List<T> points, double sqTolerance) {
        int last = points.size() - 1;
        // The endpoints are always kept; inner points are kept only when a section split marks
        // them.
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[last] = true;
        simplifySection(points, 0, last, sqTolerance, keep);
        List<T> result = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            if (keep[i]) {
                result.add(points.get(i));
            }
        }
        return result;
    }

    // The point farthest from the segment first-last is kept when it lies beyond the tolerance,
    // and both halves are simplified the same way.
    private void simplifySection(List<T> points, int first, int last, double sqTolerance, boolean[] keep) {
        // Starting the maximum at the tolerance makes only points beyond it candidates; on equal
        // distances the earliest point wins.
        double maxSqDistance = sqTolerance;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            double sqDistance = getSquareSegmentDistance(points.get(i), points.get(first), points.get(last));
            if (sqDistance > maxSqDistance) {
                index = i;
                maxSqDistance = sqDistance;
            }
        }
        if (index != -1) {
            keep[index] = true;
            // Sections with no inner points are not split further.
            if (index - first > 1) {
                simplifySection(points, first, index, sqTolerance, keep);
            }
            if (last - index > 1) {
                simplifySection(points, index, last, sqTolerance, keep);
            }
        }
    }

    private double getSquareDistance(T first, T second) {
        double dx = pointExtractor.getX(first) - pointExtractor.getX(second);
        double dy = pointExtractor.getY(first) - pointExtractor.getY(second);
        return dx * dx + dy * dy;
    }

    private double getSquareSegmentDistance(T point, T segmentStart, T segmentEnd) {
        double x = pointExtractor.getX(segmentStart);
        double y = pointExtractor.getY(segmentStart);
        double dx = pointExtractor.getX(segmentEnd) - x;
        double dy = pointExtractor.getY(segmentEnd) - y;
        // A zero-length segment leaves (x, y) at its start, so the distance is to that point.
        if (dx != 0 || dy != 0) {
            // t is the point's projection along the segment as a fraction: at or below 0 the start
            // is nearest, above 1 the end, in between the projected point. Example: segment
            // (0,0)-(10,0) and point (4,3) give t 0.4, nearest point (4,0), squared distance 9.
            double t = ((pointExtractor.getX(point) - x) * dx + (pointExtractor.getY(point) - y) * dy)
                    / (dx * dx + dy * dy);
            if (t > 1) {
                x = pointExtractor.getX(segmentEnd);
                y = pointExtractor.getY(segmentEnd);
            } else if (t > 0) {
                x += dx * t;
                y += dy * t;
            }
        }
        dx = pointExtractor.getX(point) - x;
        dy = pointExtractor.getY(point) - y;
        return dx * dx + dy * dy;
    }
}
