// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.ui_view;

import android.view.View;

/** Uses an Android view as the image of a placemark. */
public class ViewProvider {

    private final View view;

    public ViewProvider(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
