/*
 * Adapts the smooth progress bar to the LoadableView contract. It ties visibility to the
 * progressive start and stop animations, so callers can toggle loading through one interface.
 */
package kz.dalbebex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class DalbebexSmoothProgressBar extends SmoothProgressBar implements LoadableView {

    public DalbebexSmoothProgressBar(Context context) {
        super(context);
    }

    public DalbebexSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalbebexSmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startLoading() {
        setVisibility(View.VISIBLE);
        progressiveStart();
    }

    @Override
    public void stopLoading() {
        setVisibility(View.INVISIBLE);
        progressiveStop();
    }

    @Override
    public boolean isLoading() {
        // Loading state is read from visibility alone, so any other call that shows or hides this
        // view also changes what this reports.
        return getVisibility() == View.VISIBLE;
    }
}
