/*
 * A row of toggle buttons for choosing room counts. The init block collects the Button children
 * the childViews extension yields from the buttons container and makes this view their click
 * listener. A click reads the button's tag and passes it to onButtonClicked, which flips that
 * button's selected state and notifies the listener. Callers read the selection back as tags or
 * button texts.
 */
package kz.dalbebex.search.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.sdk.util.extension.view.childViews
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.search.presentation.FilterValueChangedListener
import kz.dalbebex.utils.toStringOrNull

class FilterRoomsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var listener: FilterValueChangedListener? = null

    private val buttons: List<Button>

    init {
        inflateToRoot(R.layout.widget_filter_rooms)
        // The list is fixed at construction, so clearing and reading the selection only see these
        // buttons.
        buttons = findViewById<ViewGroup>(R.id.widget_filter_rooms_buttons_container)
            .childViews
            .filterIsInstance<Button>()
            .onEach { button: Button -> button.setOnClickListener(this) }
    }

    override fun onClick(view: View?) {
        // A view whose tag gives no string is ignored, and no listener call is made.
        val tag = view?.tag.toStringOrNull() ?: return

        onButtonClicked(clickedButtonTag = tag)
    }

    fun setHeader(text: String) {
        findViewById<TextView>(R.id.widget_filter_rooms_header).text = text
    }

    fun setClickListener(listener: FilterValueChangedListener) {
        this.listener = listener
    }

    /**
     * Results follow the order of the buttons list, not the order of clicks.
     */
    fun getSelectedButtonTags(): List<String> = getSelectedButtons().map { it.tag.toString() }

    fun getSelectedButtonNames(): List<String> = getSelectedButtons().map { it.text.toString() }

    fun clearSelectedRooms() {
        buttons.forEach { button -> button.isSelected = false }
        // The listener is notified even if no button was selected.
        listener?.onFilterValueChanged()
    }

    /**
     * Each call flips the state, so two calls with the same tag leave the button as it was.
     */
    fun onButtonClicked(clickedButtonTag: String) {
        val button: Button = findViewWithTag(clickedButtonTag) ?: return

        button.isSelected = !button.isSelected

        listener?.onFilterValueChanged()
    }

    private fun getSelectedButtons() = buttons.filter { it.isSelected }
}
