/*
 * Runs a form field for the number of rooms, with four preset buttons for 1 to 4 and an outlined
 * free-text input for any other count. The choice is kept in the single `value` field. A button
 * click sets it through onButtonSelected, typing sets it through the rooms-number text watcher,
 * and focusing the empty input clears it. The hint label beside the input slides out or back in as
 * the input takes focus or a preset is picked. validate requires a non-blank value, then passes it
 * to the injected validator with integer, unsigned and max-1000 rules, and shows any error below.
 * setId gives the identifier used by getIdentifier and getValidationError.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import kz.albevo.kolesadesign.input.OutlinedInputView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.post.presentation.PostParameterValidator
import kz.dalbebex.post.presentation.ValidationResult
import kz.dalbebex.ui.widget.DecimalTextWatcher
import kz.dalbebex.ui.widget.RemoveLeadingZerosTextWatcher
import kz.dalbebex.utils.AbstractTextWatcher
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    View.OnClickListener, View.OnFocusChangeListener, KoinComponent, PostParameter,
    PostParameterValidatable {

    /**
     * Held as fixed instances so the exact same objects can be removed and re-added on detach and
     * attach. The rooms-number watcher is last in the list.
     */
    private val textWatchers: List<TextWatcher> = listOf(
        DecimalTextWatcher(),
        RemoveLeadingZerosTextWatcher(),
        getRoomsNumberTextWatcher()
    )
    /**
     * The keys are the same strings stored in `value` for a preset, so `value` also serves as the
     * lookup key for the highlighted button.
     */
    private val buttonsMap: Map<String, Button>
    private val inputOtherRoomTextView: TextView
    private val inputOtherRoomView: OutlinedInputView
    private val errorTextView: TextView
    private var id: String? = null
    /**
     * Null when nothing is chosen; otherwise either a preset key or the text typed into the input.
     */
    private var value: String? = null
    private val inputEditText: EditText
    private val postParameterValidator: PostParameterValidator by inject()


    init {
        orientation = VERTICAL
        layoutParams = createLayoutParams()
        inflateToRoot(R.layout.widget_select_room_view)

        findViewById<TextView>(R.id.widget_select_room_title).apply {

            text = resources.getString(R.string.select_room).appendRedStar(context)
        }

        buttonsMap = mapOf(
            "1" to findViewById(R.id.widget_select_room_one),
            "2" to findViewById(R.id.widget_select_room_two),
            "3" to findViewById(R.id.widget_select_room_three),
            "4" to findViewById(R.id.widget_select_room_four),
        )
        // This view is the click listener for all four buttons, and onClick maps the clicked id
        // back to its key.
        buttonsMap.forEach { it.value.setOnClickListener(this) }
        inputOtherRoomTextView = findViewById(R.id.widget_select_room_input_other_text)
        inputOtherRoomView = findViewById<OutlinedInputView>(R.id.widget_select_room_input_other)
            .apply {
                textWatchers.forEach {
                    addTextChangedListener(it)
                }
            }
        errorTextView = findViewById(R.id.widget_select_room_error)
        // This is the inner edit text of the outlined input, found by the id that onFocusChange
        // also checks.
        inputEditText = findViewById(R.id.outlined_input_view_input_edit_text)
        // Centered text and rounded background for the inner edit text of the outlined input
        inputEditText.gravity = Gravity.CENTER_HORIZONTAL
        inputEditText.background = ContextCompat.getDrawable(context, R.drawable.bg_outlined_edit_text_radius_8)
    }

    /**
     * Watchers and the focus listener are removed on detach. Both are re-added on attach, and the
     * text watchers are removed there first so the ones added in init are not registered twice.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        inputOtherRoomView.removeOnFocusChangeListener()
        textWatchers.forEach { inputOtherRoomView.removeTextChangedListener(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        inputOtherRoomView.apply {
            addOnFocusChangeListener(this@SelectRoomView)
            textWatchers.forEach {
                removeTextChangedListener(it)
                addTextChangedListener(it)
            }
            clearFocus()
        }
    }

    override fun onClick(v: View?) {
        // Clicks from any other view map to null and are ignored.
        when (v?.id) {
            R.id.widget_select_room_one -> "1"
            R.id.widget_select_room_two -> "2"
            R.id.widget_select_room_three -> "3"
            R.id.widget_select_room_four -> "4"
            else -> null
        }?.let(::onButtonSelected)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only the inner edit text's focus changes matter; focus events from other views are
        // dropped.
        if (v?.id != R.id.outlined_input_view_input_edit_text) return

        val hasText = inputOtherRoomView.getInputText().isNotEmpty()
        if (hasFocus) {
            // Focusing the free-text input drops any preset selection, so value is null until text
            // is typed.
            // With text present the hint is already hidden and value holds that text, so neither
            // is changed again.
            if (hasText) return
            clearSelectedButton()
            inputOtherRoomTextView.setGone()
            inputOtherRoomTextView.startAnimation(
                AnimationUtils.loadAnimation(
                    inputOtherRoomTextView.context,
                    R.anim.exit_to_right
                )
            )
        } else {
            // When focus leaves an empty input the hint comes back. `value` stays null, so
            // validate reports the field as missing.
            if (hasText) return
            inputOtherRoomTextView.setVisible()
            inputOtherRoomTextView.startAnimation(
                AnimationUtils.loadAnimation(
                    inputOtherRoomTextView.context,
                    R.anim.enter_from_right
                )
            )
        }
    }


    override fun getIdentifier(): String {
        return id ?: ""
    }

    /**
     * Accepts only String or Int. For example, Int 3 becomes "3" and selects the third button,
     * while "7" goes into the input as typed text. Other types and blank strings are ignored.
     */
    override fun setValue(value: Any) {
        when (value) {
            is String -> value
            is Int -> value.toString()
            else -> return
        }.let {
            if (it.isBlank()) return
            when (it) {
                "1", "2", "3", "4" -> onButtonSelected(it)
                else -> {
                    this.value = it
                    // Clearing focus on an empty input can make onFocusChange show the hint, so
                    // the hint is hidden after this call.
                    inputOtherRoomView.clearFocus()
                    inputOtherRoomView.setInputText(it)
                    inputOtherRoomTextView.setGone()
                }
            }
        }
    }

    override fun getValue(): String {
        return value ?: ""
    }

    override fun validate(): Boolean {
        // A missing choice shows the required-field message and never reaches the validator.
        if (value.isNullOrBlank()) {
            setErrorState(resources.getString(R.string.select_room_error_text))
            return false
        }
        // `value` is non-null here because of the blank check above.
        return when (val result = postParameterValidator.validate(
            value!!,
            listOf(
                "Integer",
                "Unsigned",
                "NumberMax(1000)"
            ), true, null
        )) {
            ValidationResult.ValidationPassed -> true
            is ValidationResult.ValidationError -> {
                setErrorState(result.error)
                false
            }
        }
    }

    override fun getValidationError(): String {
        // With id "rooms" and error text "Too many", this gives "rooms -> Too many, " with a
        // trailing separator. If setId was never called, the id prints as null.
        return "$id -> ${errorTextView.text}, "
    }

    fun setId(id: String) {
        this.id = id
    }

    private fun createLayoutParams(): LayoutParams {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Besides building the params, this sets the white background and the 16/8 padding on the
        // view itself.
        setBackgroundColor(
            ResourcesCompat.getColor(resources, R.color.white, null)
        )
        val padding16 = resources.getDimensionPixelOffset(R.dimen.padding_16x)
        val padding8 = resources.getDimensionPixelOffset(R.dimen.padding_8x)
        setPadding(padding16, padding8, padding16, padding8)
        return layoutParams
    }

    private fun onButtonSelected(roomsNumber: String) {
        // Choosing the already selected preset does nothing, so the highlight and the input stay
        // as they are.
        if (value == roomsNumber) return
        hideKeyboard()
        inputOtherRoomView.clearFocus()
        // Typed text is cleared so a preset and a custom number are never shown together.
        if (inputOtherRoomView.getInputText().isNotEmpty()) inputOtherRoomView.setInputText(null)
        // The hint is animated back in only if focus or typing had hidden it.
        if (inputOtherRoomTextView.visibility != View.VISIBLE) {
            inputOtherRoomTextView.setVisible()

            inputOtherRoomTextView.startAnimation(
                AnimationUtils.loadAnimation(
                    inputOtherRoomTextView.context,
                    R.anim.enter_from_right
                )
            )
        }
        clearErrorState()
        // This resets the previous preset's button; a typed value has no entry in the map, so only
        // the null reset applies. The new key is assigned afterwards, so clearing the input above
        // cannot leave it overwritten.
        clearSelectedButton()
        this.value = roomsNumber
        buttonsMap[roomsNumber]?.let {
            it.setTextColor(ResourcesCompat.getColor(it.resources, R.color.black, null))
            it.backgroundTintList = ResourcesCompat.getColorStateList(
                it.resources,
                R.color.customview_multi_selector_item_view_selected_bg, null
            )
        }
    }

    private fun clearSelectedButton() {
        // With nothing selected there is no button to reset and `value` is already null.
        val value = this.value ?: return
        buttonsMap[value]?.let {
            it.setTextColor(ResourcesCompat.getColor(it.resources, R.color.dalbebex_yellow_accent, null))
            it.backgroundTintList = null
        }
        this.value = null
    }

    private fun setErrorState(error: String) {
        errorTextView.text = error
        errorTextView.setVisible()
    }

    private fun clearErrorState() {
        // Both this widget's error label and the input's own error are cleared.
        errorTextView.setGone()
        inputOtherRoomView.setErrorText(null)
        inputOtherRoomView.setErrorEnabled(false)
    }

    private fun getRoomsNumberTextWatcher(): AbstractTextWatcher = object : AbstractTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Highlight the inner edit text while it holds a custom rooms number
            val tint = if (s.isBlank()) null else ResourcesCompat.getColorStateList(
                resources,
                R.color.customview_multi_selector_item_view_selected_bg,
                null
            )
            inputEditText.backgroundTintList = tint
            // The typed text becomes the value as-is, even an empty string after clearing.
            // validate treats a blank value as missing.
            value = s.toString()
            clearErrorState()
        }
    }

}
