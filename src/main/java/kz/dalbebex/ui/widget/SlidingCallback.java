/*
 * Contract for opening or closing a sliding layout, with or without animation, showing or hiding
 * it, and supplying search parameters.
 */
package kz.dalbebex.ui.widget;

public interface SlidingCallback {

    void openSlidingLayout(boolean animated);

    void closeSlidingLayout(boolean animated);

    void showSlidingLayout();

    void hideSlidingLayout();

    String getSearchParams();
}
