/*
 * Inflates the footer layout into this LinearLayout and binds a service button and an edit-button
 * card. Debounced clicks on them are forwarded to a controller that is supplied through setData.
 * Each button is made visible only when its text is non-blank. Nothing here hides a button, so a
 * later call with blank text leaves an earlier shown button as it was. The controller is dropped
 * on detach, so clicks after that do nothing until setData runs again.
 */
package kz.dalbebex.advert.details.presentation.component.footerbuttons

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.dalbebex.R
import kz.dalbebex.extensions.visible
import kz.dalbebex.utils.setDebouncedOnClickListener

class FooterButtonsComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attributeSet, defStyle) {

    private lateinit var serviceButton: RoundedButton
    private lateinit var editButtonContainer: CardView

    /**
     * Click listeners read this through a safe call, so a null controller turns clicks into
     * no-ops.
     */
    private var callback: FooterButtonsComponentController? = null

    init {
        inflate(context, R.layout.component_footer_buttons, this)
        bindViews()
    }

    /**
     * Releases the controller so the view no longer refers to it after leaving the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setData(viewData: FooterButtonsComponentViewData, callback: FooterButtonsComponentController) {
        this.callback = callback
        setServiceButtonData(viewData)
        setEditButtonData(viewData)
    }

    private fun setServiceButtonData(viewData: FooterButtonsComponentViewData) {
        // Empty or whitespace-only text skips all setup and leaves the button's visibility
        // unchanged.
        if (viewData.serviceButtonText.isBlank()) return

        serviceButton.setData(viewData.serviceButtonText)
        serviceButton.visible()
    }

    private fun setEditButtonData(viewData: FooterButtonsComponentViewData) {
        if (viewData.editButtonText.isBlank()) return

        // The text view is looked up on each call rather than kept in a field.
        val tvEditBtnText = findViewById<TextView>(R.id.component_footer_buttons_edit_button_text)

        // Built from the same color resource as the text, so the compound drawables are tinted to
        // match the text.
        val textColor = ColorStateList.valueOf(ContextCompat.getColor(context, viewData.editButtonTextColor))

        tvEditBtnText.text = viewData.editButtonText
        editButtonContainer.setCardBackgroundColor(ContextCompat.getColor(context, viewData.editButtonBackgroundColor))
        tvEditBtnText.setTextColorRes(viewData.editButtonTextColor)
        TextViewCompat.setCompoundDrawableTintList(tvEditBtnText, textColor)

        editButtonContainer.visible()
    }

    /**
     * The lookups depend on inflate having run first in init. Both click listeners are attached
     * once here.
     */
    private fun bindViews() {
        serviceButton = findViewById(R.id.component_footer_buttons_service_button)
        serviceButton.setDebouncedOnClickListener {
            callback?.onFooterServiceClicked()
        }

        editButtonContainer = findViewById(R.id.component_footer_buttons_edit_button_container)
        editButtonContainer.setDebouncedOnClickListener {
            callback?.onFooterEditClicked()
        }
    }
}
