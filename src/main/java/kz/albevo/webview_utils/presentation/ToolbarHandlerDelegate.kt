/*
 * Exposes a Fragment's toolbar, found by view ID, as a ToolbarHandler through property delegation.
 * Each read looks the toolbar up again in the fragment's current view and returns the same
 * handler. On the main thread the handler shows or hides the toolbar directly; from other threads
 * it posts the change to the view.
 */
package kz.albevo.webview_utils.presentation

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class ToolbarHandlerDelegate(
    private val toolbarId: Int
) : ReadOnlyProperty<Fragment, ToolbarHandler> {

    private val toolbarHandler = ToolbarHandlerImpl()

    private var toolbar: Toolbar? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ToolbarHandler {
        // This is null when the fragment has no view yet or the ID matches nothing. Handler calls
        // then do nothing until a later read finds the toolbar.
        toolbar = thisRef.view?.findViewById(toolbarId)

        return toolbarHandler
    }

    private inner class ToolbarHandlerImpl : ToolbarHandler {
        override fun showToolbar() {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                toolbar?.show()
            } else {
                toolbar?.post { toolbar?.show() }
            }
        }

        override fun hideToolbar() {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                toolbar?.gone()
            } else {
                toolbar?.post { toolbar?.gone() }
            }
        }
    }
}
