package kz.albevo.sdk.util

import android.view.View
import android.view.ViewGroup

/**
 * Detaches views from their parents.
 */
class ViewRemover {

    /**
     * Removes [view] from its parent; a view without a parent is left as it is.
     */
    fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
