/*
 * Reports a view as ready to pull when its vertical scroll offset is zero or negative, ignoring
 * the touch coordinates.
 */
package kz.dalbebex.ui.widget.pulltorefresh.viewdelegates;

import android.view.View;

import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;

public class ScrollYDelegate extends PullToRefreshAttacher.ViewDelegate {

	@Override
	public boolean isReadyForPull(View view, float x, float y) {
		return view.getScrollY() <= 0;
	}
}
