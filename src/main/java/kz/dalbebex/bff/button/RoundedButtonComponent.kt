/*
 * Builds a rounded, clickable Button component. loadView creates the Button with a fixed height
 * and margins suited to the parent's layout type. configureViewWithModel then applies the model's
 * attributes, icon, click actions and an optional local background drawable. loadView must run
 * before configureViewWithModel, because it assigns the lateinit view. actionPerformerRef must be
 * set before the first click, because the listener reads it.
 */
package kz.dalbebex.bff.button

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureCompoundDrawablePadding
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.dalbebex.R

class RoundedButtonComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View
    /**
     * Held weakly. If the performer has been collected, get() returns null and clicks do nothing.
     */
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        val resources = context.resources
        view = Button(context).apply {
            // The layout params are built at creation time so the parent receives a matching
            // LayoutParams subclass that keeps the margins.
            layoutParams = getAdaptiveLayoutParams(resources, parentView)
        }
    }

    /**
     * Can be called again with a new model. setOnClickListener replaces the earlier listener, so
     * the latest model decides what a click does.
     */
    override fun configureViewWithModel(model: BffComponentModel) {
        val buttonView = view as Button
        model.attributes.apply {
            buttonView.configureAttributes(this)
            buttonView.configureCompoundDrawablePadding(this)
        }
        model.iconImage?.let {
            buttonView.configureIcon(model.attributes, it)
        }

        view.setOnClickListener {
            // A null target or null identifier list makes the click a no-op. Otherwise every
            // identifier is performed in list order, each with the same model and custom data.
            model.target?.actionIdentifiers?.let { actionIdentifiers ->
                actionIdentifiers.forEach { actionIdentifier ->
                    actionPerformerRef.get()?.performAction(actionIdentifier, model, model.target?.customData as Map<String, Any>?)
                }
            }
        }

        model.mainImage?.localImage?.let { localImage ->
            view.apply {
                // The background is only replaced when the main image is a local one. Remote
                // images leave the default Button background.
                val drawableId = getDrawableIdentifier(localImage.identifier)
                ViewCompat.setBackground(
                    this,
                    ResourcesCompat.getDrawable(
                        resources,
                        drawableId,
                        null
                    )
                )
            }
        }
    }

    private fun getAdaptiveLayoutParams(resources: Resources, parentView: ViewGroup): ViewGroup.LayoutParams {
        // getDimension returns pixels as a float, and toInt truncates it, so 8.75px becomes an 8px
        // margin.
        val margins = resources.getDimension(R.dimen.component_rounded_button_margin).toInt()
        val height = resources.getDimension(R.dimen.component_rounded_button_height).toInt()
        // The params class must match the parent, or its margins would be ignored. Any other
        // parent type falls to the plain LayoutParams, which gets the height but no margins.
        return when {
            parentView is LinearLayout -> {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height).apply {
                    setMargins(margins, margins, margins, margins)
                }
            }
            parentView is FrameLayout -> {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height).apply {
                    setMargins(margins, margins, margins, margins)
                }
            }
            parentView is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height).apply {
                    setMargins(margins, margins, margins, margins)
                }
            }
            else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        }
    }
}
