/*
 * Adapts SmoothProgressBar to LoadableView, using the view's visibility as the loading state.
 * Starting shows the bar and begins the progressive animation, and stopping hides it and ends that
 * animation.
 */
package kz.albevo.message.common.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.albevo.message.common.presentation.callback.LoadableView;

public class TorvilioSmoothProgressBar extends SmoothProgressBar implements LoadableView
{
    public TorvilioSmoothProgressBar(Context context)
    {
        super(context);
    }

    public TorvilioSmoothProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TorvilioSmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startLoading()
    {
        setVisibility(View.VISIBLE);
        progressiveStart();
    }

    @Override
    public void stopLoading()
    {
        // INVISIBLE keeps the bar's layout space, so showing and hiding it does not shift
        // neighbouring views.
        setVisibility(View.INVISIBLE);
        progressiveStop();
    }

    @Override
    public boolean isLoading()
    {
        // The loading state is read from visibility, so changing visibility from elsewhere also
        // changes what this reports.
        return getVisibility() == View.VISIBLE;
    }
}
