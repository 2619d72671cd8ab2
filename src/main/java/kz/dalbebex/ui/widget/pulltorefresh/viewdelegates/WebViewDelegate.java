package kz.dalbebex.ui.widget.pulltorefresh.viewdelegates;

import android.view.View;
import android.webkit.WebView;

import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;

/**
 * Only the scroll offset is checked, so the touch coordinates x and y are ignored.
 */
public class WebViewDelegate extends PullToRefreshAttacher.ViewDelegate {

	public static final Class SUPPORTED_VIEW_CLASS = WebView.class;

	@Override
	public boolean isReadyForPull(View view, float x, float y) {
		// Ready when the content is scrolled to the very top
		return view.getScrollY() <= 0;
	}

}
