/*
 * Lays out child components in a LinearLayout, applying divider lines, gravity and equal-weight
 * spreading from model attributes. Each configuration merges the new model into the stored one and
 * reapplies attributes, and any target actions run on every call. The divider size and spread flag
 * set during configuration are shared with addChildComponent. Children added before the first
 * configuration are fixed up on that configuration, and later children are handled as they are
 * added.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import java.lang.ref.WeakReference
import kz.torvilio.bff.R
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

private const val DIVIDER_KEY = "divider"
private const val JUSTIFY_CONTENT_KEY = "justify_content"
private const val MEDIUM_KEY = "medium"
private const val DEFAULT_ORIENTATION = LinearLayout.VERTICAL
private const val THICK_KEY = "thick"
private const val THIN_KEY = "thin"

private const val CENTER_KEY = "center"
private const val START_KEY = "start"
private const val END_KEY = "end"
private const val SPREAD_KEY = "spread"

internal class GroupComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate = DefaultBffComponentChildAdderDelegate()
) : BffComponentWithChildren,
    BffComponentActionPerformer {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    /**
     * Zero means no dividers; it changes only when the divider attribute is present and is never
     * reset.
     */
    private var dividerSize: Int = 0
    private var isContentSpread: Boolean = false
    /**
     * Null until the first configuration, which is also how that first call is detected.
     */
    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        val paddingVertical =
            context.resources.getDimension(R.dimen.component_group_padding_vertical).toInt()
        val linearLayout = LinearLayout(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams()
            setPadding(0, paddingVertical, 0, paddingVertical)
            orientation = DEFAULT_ORIENTATION
        }
        view = linearLayout
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // The renderer adds the children before the first configuration, so those are kept to get
        // the dividers and spread weights below.
        val addedChildren =
            if (recycledComponentModel == null) (view as ViewGroup).children.toList() else emptyList()
        // Later models are merged into the stored one, so attributes missing from a later model
        // can still come from earlier ones.
        recycledComponentModel = recycledComponentModel?.mergeComponentModel(model) ?: model

        recycledComponentModel?.let { componentModel ->
            val attributes = componentModel.attributes
            // dividerSize and isContentSpread are read in addChildComponent for later children;
            // the children added before this first configuration get them here.
            configureCustomGroup(attributes)
            // Example: children A, B, C become A, divider, B, divider, C. The insert index is
            // looked up fresh each time because earlier dividers shift positions.
            addedChildren.forEachIndexed { index, child ->
                if (dividerSize > 0 && index > 0) {
                    (view as LinearLayout).addView(createDividerView(), (view as LinearLayout).indexOfChild(child))
                }
                if (isContentSpread) setViewSpreadWeight(child)
            }
            view.configureAttributes(attributes)
            // Target actions run on each configuration, not just the first.
            componentModel.target?.let {
                handleTarget(componentModel, it)
            }
        }
    }

    override fun addChildComponent(component: BffComponent) {
        (view as ViewGroup).let {
            // A divider precedes every child except the first; childCount includes earlier
            // dividers, but only whether it is zero matters here.
            if (dividerSize > 0 && it.childCount > 0) {
                addDivider()
            }
        }

        // The weight is set before the delegate adds the view, so the child joins with the
        // weighted params.
        if (isContentSpread) {
            setViewSpreadWeight(component.view)
        }

        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }

    private fun handleTarget(componentModel: BffComponentModel, target: BffComponentTarget) {
        // Actions are silently skipped once the performer has been collected.
        target.actionIdentifiers?.forEach { actionIdentifier ->
            actionPerformerRef.get()?.performAction(actionIdentifier, componentModel)
        }
    }

    private fun configureCustomGroup(data: Map<String, Any?>) {

        (view as LinearLayout).run {
            configureAttributes(data)
        }

        // Absent divider or justify keys leave the previous settings in place.
        data[DIVIDER_KEY]?.toString()?.let { dividerKey ->
            dividerSize = getDividerSize(dividerKey)
        }

        data[JUSTIFY_CONTENT_KEY]?.toString()?.let { justifyContent ->
            justifyContent(justifyContent)
        }

        view.configureAttributes(data)
    }

    /**
     * Unknown keys fall back to the medium size.
     */
    private fun getDividerSize(key: String): Int {
        val component = view
        val resources = component.context.resources
        return when (key) {
            MEDIUM_KEY -> resources.getDimensionPixelSize(R.dimen.component_group_divider_size_medium)
            THICK_KEY -> resources.getDimensionPixelSize(R.dimen.component_group_divider_size_thick)
            THIN_KEY -> resources.getDimensionPixelSize(R.dimen.component_group_divider_size_thin)
            else -> resources.getDimensionPixelSize(R.dimen.component_group_divider_size_medium)
        }
    }

    /**
     * Start and end map to top and bottom in a vertical layout, using the orientation at the time
     * of the call; unknown keys clear gravity, and spread leaves gravity unchanged.
     */
    private fun justifyContent(key: String) {
        val layout = view as LinearLayout

        when (key) {
            CENTER_KEY -> layout.gravity = Gravity.CENTER
            END_KEY -> layout.gravity =
                if (layout.orientation == LinearLayout.VERTICAL) Gravity.BOTTOM else Gravity.END
            START_KEY -> layout.gravity =
                if (layout.orientation == LinearLayout.VERTICAL) Gravity.TOP else Gravity.START
            // Never reset to false.
            SPREAD_KEY -> isContentSpread = true
            else -> layout.gravity = Gravity.NO_GRAVITY

        }
    }

    private fun addDivider() {
        (view as LinearLayout).addView(createDividerView())
    }

    /**
     * The child's layout params must be MarginLayoutParams, otherwise the cast fails. Example: in
     * a vertical group, a child sized MATCH_PARENT by 48 becomes MATCH_PARENT by 0 with weight 1,
     * so all spread children share the height equally. Margins are copied across.
     */
    private fun setViewSpreadWeight(viewToSpread: View) {
        val layout = view as LinearLayout
        val viewToSpreadLayoutParams = viewToSpread.layoutParams as ViewGroup.MarginLayoutParams

        val width: Int
        val height: Int

        if (layout.orientation == LinearLayout.HORIZONTAL) {
            width = 0
            height = viewToSpreadLayoutParams.height
        } else {
            width = viewToSpreadLayoutParams.width
            height = 0
        }

        val layoutParams = LinearLayout.LayoutParams(width, height, 1f).apply {
            setMargins(
                viewToSpreadLayoutParams.leftMargin,
                viewToSpreadLayoutParams.topMargin,
                viewToSpreadLayoutParams.rightMargin,
                viewToSpreadLayoutParams.bottomMargin
            )
        }
        viewToSpread.layoutParams = layoutParams
    }

    /**
     * Dividers are dividerSize thick along the layout direction and fill the other axis.
     */
    private fun createDividerView(): View {
        val orientation = (view as LinearLayout).orientation

        val width: Int
        val height: Int

        when (orientation) {
            LinearLayout.VERTICAL -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = dividerSize
            }
            LinearLayout.HORIZONTAL -> {
                width = dividerSize
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            else -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        return View(view.context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            setBackgroundColor(
                ContextCompat.getColor(context, R.color.component_group_divider_color)
            )
        }
    }
}
