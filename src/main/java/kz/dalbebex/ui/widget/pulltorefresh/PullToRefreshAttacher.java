/*
 * Keeps one attacher per activity in a weak map: get creates it, and the activity's destruction
 * drops it. Each refreshable view gets a touch listener that watches gestures without consuming
 * them. ACTION_DOWN asks a ViewDelegate whether the view is at its top. ACTION_MOVE measures the
 * pull, and a pull that is long enough marks the attacher as refreshing, shows a progress bar
 * added lazily to the window's decor view and calls that view's listener. No new pull starts
 * during a refresh; the caller ends it with setRefreshComplete. All views of one activity share
 * the same gesture fields.
 */
package kz.dalbebex.ui.widget.pulltorefresh;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.WeakHashMap;

import kz.dalbebex.ui.widget.pulltorefresh.viewdelegates.ScrollYDelegate;

/**
 * Pull-to-refresh for an activity: a view added with {@link #addRefreshableView} starts a refresh
 * when it is pulled down from its top, and while refreshing a progress bar runs along the top of the
 * activity's window. One attacher per activity.
 */
public class PullToRefreshAttacher {

    /**
     * How far, as a part of the view's height, a pull must go before it starts a refresh.
     */
    private static final float REFRESH_SCROLL_DISTANCE = 0.5f;

    /**
     * Weak keys let a destroyed activity be collected even before the lifecycle callback removes
     * its entry.
     */
    private static final WeakHashMap<Activity, PullToRefreshAttacher> ATTACHERS = new WeakHashMap<>();

    private final Activity mActivity;
    private final int mTouchSlop;
    /**
     * Weak keys drop a listener once its view is collected; adding the same view again replaces
     * its listener.
     */
    private final WeakHashMap<View, OnRefreshListener> mRefreshableViews = new WeakHashMap<>();
    private ProgressBar mHeaderProgress;
    private boolean mIsRefreshing;

    /**
     * Gesture state for the current touch: the view being pulled, the Y of its ACTION_DOWN, and
     * whether the pull has passed the touch slop.
     */
    private View mPullingView;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    public static PullToRefreshAttacher get(Activity activity) {
        PullToRefreshAttacher attacher = ATTACHERS.get(activity);
        if (attacher == null) {
            attacher = new PullToRefreshAttacher(activity);
            ATTACHERS.put(activity, attacher);
            // Registered only when the attacher is created, so each activity gets one callback,
            // which unregisters itself on destroy.
            removeOnDestroy(activity);
        }
        return attacher;
    }

    private static void removeOnDestroy(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Every activity of the application is reported here, so only the matching one
                // clears its entry.
                if (a == activity) {
                    ATTACHERS.remove(a);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    protected PullToRefreshAttacher(Activity activity) {
        mActivity = activity;
        // Pixels a finger must move before the gesture counts as a drag, scaled for the screen.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Pulling the view down from its top calls the listener's onRefreshStarted with it. The view's
     * own touch handling goes on as before.
     */
    public void addRefreshableView(View view, OnRefreshListener refreshListener) {
        mRefreshableViews.put(view, refreshListener);
        // Every view that is not an AbsListView gets a ScrollYDelegate.
        final ViewDelegate delegate = view instanceof AbsListView
                ? new AbsListViewDelegate()
                : new ScrollYDelegate();
        // Returning false leaves the event to the view's own handling; this replaces any touch
        // listener the view had before.
        view.setOnTouchListener((v, event) -> {
            onTouch(v, event, delegate);
            return false;
        });
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Shows or hides the progress bar; no listener is called.
     */
    public void setRefreshing(boolean refreshing) {
        // The progress bar is created on the first true; a false before that only clears the flag.
        mIsRefreshing = refreshing;
        if (refreshing) {
            getHeaderProgress().setVisibility(View.VISIBLE);
        } else if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    private void onTouch(View view, MotionEvent event, ViewDelegate delegate) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                // A pull starts only from a view at its top and outside a refresh; otherwise
                // mPullingView is cleared so the gesture's moves are ignored.
                if (!mIsRefreshing && delegate.isReadyForPull(view, event.getX(), event.getY())) {
                    mPullingView = view;
                    mInitialMotionY = event.getY();
                } else {
                    mPullingView = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves from another view, or after this gesture already started a refresh, are
                // ignored.
                if (mPullingView != view || mIsRefreshing) {
                    break;
                }
                float pulled = event.getY() - mInitialMotionY;
                // Example: with a slop of 24 px, a move 30 px below the down point starts the
                // drag.
                if (!mIsBeingDragged && pulled > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                // Example: for a view 800 px high a refresh starts once the finger is 400 px below
                // where it went down. Moving back up does not end the drag; only UP or CANCEL
                // reset it.
                if (mIsBeingDragged && pulled >= view.getHeight() * REFRESH_SCROLL_DISTANCE) {
                    startRefresh(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullingView = null;
                mIsBeingDragged = false;
                break;
        }
    }

    private void startRefresh(View view) {
        // Clearing the pull first, and the refreshing flag set next, keep later moves of the same
        // gesture from starting a second refresh.
        mPullingView = null;
        mIsBeingDragged = false;
        setRefreshing(true);
        OnRefreshListener listener = mRefreshableViews.get(view);
        // A null listener still leaves the progress bar showing until setRefreshComplete.
        if (listener != null) {
            listener.onRefreshStarted(view);
        }
    }

    private ProgressBar getHeaderProgress() {
        if (mHeaderProgress == null) {
            // A horizontal indeterminate bar pinned to the top of the decor view over the content;
            // it is added once and afterwards only shown or hidden.
            mHeaderProgress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mHeaderProgress.setIndeterminate(true);
            ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
            decorView.addView(mHeaderProgress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP));
        }
        return mHeaderProgress;
    }

    /**
     * Tells whether a view is at the point where a pull down starts a refresh.
     */
    public static abstract class ViewDelegate {

        public abstract boolean isReadyForPull(View view, float x, float y);
    }

    /**
     * A list is ready when its first item is shown with its top at the list's top.
     */
    private static class AbsListViewDelegate extends ViewDelegate {

        @Override
        public boolean isReadyForPull(View view, float x, float y) {
            AbsListView list = (AbsListView) view;
            // An empty list counts as ready, so it can always be pulled.
            if (list.getCount() == 0) {
                return true;
            }
            View first = list.getChildAt(0);
            // The first row's top not above the top padding means the list is not scrolled into
            // its first row.
            return list.getFirstVisiblePosition() == 0
                    && first != null && first.getTop() >= list.getPaddingTop();
        }
    }

    public interface OnRefreshListener {

        void onRefreshStarted(View view);
    }
}
