/*
 * Shows a Toolbar whose title and subtitle come from model attributes, merging each new model into
 * the stored one. Child components are placed inside the toolbar by the delegate.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.Toolbar
import kz.torvilio.bff.R
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.utilities.mergeComponentModel
import kz.albevo.bff.view.BffToolbarHolder

private const val TEXT_KEY = "text"
private const val SUBTITLE_TEXT_KEY = "subtitle_text"

internal class HeaderComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate = DefaultBffComponentChildAdderDelegate()
) : BffComponentWithChildren, BffToolbarHolder {

    override lateinit var view: View
    /**
     * The same Toolbar instance is also exposed as view.
     */
    override lateinit var toolbar: Toolbar

    /**
     * Holds the header dimension in pixels once loadView has run.
     */
    private var toolbarHeightSize = WRAP_CONTENT
    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        toolbarHeightSize =
            context.resources.getDimensionPixelSize(R.dimen.header_component_height)
        val toolbar = Toolbar(context)
        toolbar.layoutParams = Toolbar.LayoutParams(
            MATCH_PARENT,
            toolbarHeightSize
        )
        this.toolbar = toolbar
        view = this.toolbar
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // Merging lets a later partial model keep the earlier title or subtitle.
        recycledComponentModel = recycledComponentModel?.mergeComponentModel(model) ?: model

        recycledComponentModel?.let { componentModel ->
            val attributes = componentModel.attributes

            // A missing key leaves the current toolbar text unchanged; it is never cleared here.
            attributes[TEXT_KEY]?.let { textKey ->
                toolbar.title = textKey.toString()
            }

            attributes[SUBTITLE_TEXT_KEY]?.let { subtitleText ->
                toolbar.subtitle = subtitleText.toString()
            }
        }
    }

    override fun addChildComponent(component: BffComponent) {
        // Children go into the toolbar itself, so loadView must have run first.
        childAdderDelegate.addChildComponent(toolbar, component)
    }
}
