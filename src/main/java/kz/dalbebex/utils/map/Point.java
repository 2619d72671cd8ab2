/*
 * Read-only pair of float coordinates exposed through two getters.
 */
package kz.dalbebex.utils.map;

public interface Point {
    float getX();

    float getY();
}
