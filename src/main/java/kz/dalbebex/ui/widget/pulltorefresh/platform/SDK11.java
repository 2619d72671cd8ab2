/*
 * Forwards the given alpha value to View.setAlpha on the given view.
 */
package kz.dalbebex.ui.widget.pulltorefresh.platform;

import android.view.View;

public class SDK11 {
	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
