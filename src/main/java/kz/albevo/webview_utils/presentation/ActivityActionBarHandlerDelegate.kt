/*
 * Exposes an AppCompatActivity's support action bar as a ToolbarHandler through property
 * delegation. Each property read stores the activity and its current action bar, then returns the
 * same handler. That handler shows or hides the bar inside runOnUiThread.
 */
package kz.albevo.webview_utils.presentation

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityActionBarHandlerDelegate : ReadOnlyProperty<AppCompatActivity, ToolbarHandler> {

    private val toolbarHandler = ToolbarHandlerImpl()

    private var actionBar: ActionBar? = null

    private var activity: AppCompatActivity? = null

    /**
     * supportActionBar is read again on every access, so the handler acts on the bar present at
     * the latest read. Before the first read, both handler calls do nothing.
     */
    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): ToolbarHandler {
        activity = thisRef
        actionBar = thisRef.supportActionBar

        return toolbarHandler
    }

    private inner class ToolbarHandlerImpl : ToolbarHandler {
        override fun showToolbar() {
            activity?.runOnUiThread {
                actionBar?.show()
            }
        }

        override fun hideToolbar() {
            activity?.runOnUiThread {
                actionBar?.hide()
            }
        }
    }
}
