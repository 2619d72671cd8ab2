/*
 * Builds a toggle image button from an inflated layout. Its icon switches with its checked state,
 * and a click runs one of two action lists depending on that state. configureViewWithModel applies
 * attributes, installs a StateListDrawable of the regular and checked icons, then replaces the
 * click listener. Unlike the other default components, it keeps no previous model, so each call
 * uses only the model it is given.
 */
package kz.albevo.bff.components.defaults.button

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kz.torvilio.bff.R
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.albevo.bff.ui.widget.CheckableImageButton
import kz.albevo.bff.utilities.BffIdentifier

private const val CHECKED_ICON_KEY = "checked_icon"

private const val CHECKED_ACTIONS_KEY = "checked_actions"

/**
 * Fallback checked-icon identifier, used when the model supplies no checked icon.
 */
private const val EMPTY_IMAGE_IDENTIFIER = ""

internal class CheckableIconButtonComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context)
            .inflate(R.layout.component_checkable_icon_button, parentView, false)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val checkableButton = view as CheckableImageButton
        val attributes = model.attributes
        view.configureAttributes(attributes)
        setupImageDrawable(checkableButton, model)
        setupClickListener(checkableButton, model)
    }

    @Suppress("ReturnCount")
    private fun setupImageDrawable(
        checkableButton: CheckableImageButton,
        model: BffComponentModel
    ) {
        // Without a regular icon the method returns early, leaving the current drawable untouched.
        val regularImageIdentifier = model.iconImage?.identifier ?: return
        val regularImageResId = view.getDrawableIdentifier(regularImageIdentifier)
        val checkedImageData = model.customImageDataImage[CHECKED_ICON_KEY]
            as BffComponentImageData?
        val checkedImageIdentifier = checkedImageData?.localImage?.identifier
            ?: EMPTY_IMAGE_IDENTIFIER
        val checkedImageResId = view.getDrawableIdentifier(checkedImageIdentifier)
        val drawableSelector = getDrawableSelector(regularImageResId, checkedImageResId)
        checkableButton.setImageDrawable(drawableSelector)
    }

    private fun getDrawableSelector(iconRes: Int, checkedIconRes: Int): StateListDrawable {
        val drawable = StateListDrawable()
        // StateListDrawable uses the first matching state. The checked entry must therefore come
        // before the empty state set, which matches every state; in the reverse order the checked
        // icon would never show.
        drawable.addState(
            intArrayOf(android.R.attr.state_checked),
            ContextCompat.getDrawable(view.context, checkedIconRes)
        )
        drawable.addState(
            intArrayOf(),
            ContextCompat.getDrawable(view.context, iconRes)
        )
        return drawable
    }

    private fun setupClickListener(
        checkableButton: CheckableImageButton,
        model: BffComponentModel
    ) {
        checkableButton.setOnClickListener {
            // The state is read before toggle. Starting unchecked, the first tap runs the primary
            // actions and checks the button; the second tap runs the checked actions and unchecks
            // it.
            if (checkableButton.isChecked) {
                performCheckedActions(model)
            } else {
                performPrimaryActions(model)
            }
            checkableButton.toggle()
        }
    }

    private fun performPrimaryActions(model: BffComponentModel) {
        // Stops silently if the performer was collected, or if the model has no target or no
        // action identifiers.
        val actionPerformer = actionPerformerRef.get() ?: return
        val target = model.target ?: return
        val actionIdentifiers = target.actionIdentifiers ?: return
        actionIdentifiers.forEach {
            actionPerformer.performAction(it, model)
        }
    }

    private fun performCheckedActions(model: BffComponentModel) {
        val target = model.target ?: return
        // Checked actions are a list of identifier strings stored under checked_actions in the
        // target's custom data. A missing or non-list value runs nothing, while a non-String
        // element throws ClassCastException.
        val checkedActions = target.customData?.get(CHECKED_ACTIONS_KEY)
            ?.let { it as? List<* > }
            ?.map { it as String }
            ?: return
        checkedActions.forEach {
            actionPerformerRef.get()?.performAction(BffIdentifier(it), model)
        }
    }
}
