/*
 * Builds an error panel with a title, a message and an action button from an inflated layout. Its
 * starting texts come from XML attributes. Callers can later replace the message and the button
 * text, and can attach a click listener that is removed again when the view is detached.
 */
package kz.albevo.kolesadesign.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.addElevationSupport
import kz.albevo.sdk.util.extension.view.inflateToRoot

class ErrorViewWithAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var buttonView: Button

    private lateinit var mainContainer: ViewGroup

    private lateinit var textView: TextView

    private lateinit var titleView: TextView

    /**
     * Order matters: initView needs the inflated children, and setupAttributes writes into the
     * lateinit fields that initView assigns, so swapping the steps would throw
     * UninitializedPropertyAccessException.
     */
    init {
        inflateToRoot(R.layout.layout_error_with_action)
        initView()
        setupAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A listener set before detaching is removed here, so a view attached again has no click
        // handling until setOnRetryButtonClickListener is called once more.
        buttonView.setOnClickListener(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        addElevationSupport(w, h)
    }

    override fun setBackgroundColor(color: Int) {
        mainContainer.setBackgroundColor(color)
    }

    fun setOnRetryButtonClickListener(clickListener: OnClickListener) {
        buttonView.setOnClickListener(clickListener)
    }

    fun setErrorMessage(errorMessage: String) {
        textView.text = errorMessage
    }

    fun setButtonText(text: String) {
        buttonView.text = text
    }

    private fun initView() {
        mainContainer = findViewById(R.id.layout_error_with_action_main_container)
        titleView = findViewById(R.id.layout_error_with_action_title)
        textView = findViewById(R.id.layout_error_with_action_text)
        buttonView = findViewById(R.id.layout_error_with_action_button)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ErrorViewWithAction, 0, 0
        )

        // getString returns null for an attribute missing from the XML, which leaves that text
        // empty; the title has no setter, so the XML is its only source.
        titleView.text = styledAttributes.getString(R.styleable.ErrorViewWithAction_title)
        textView.text = styledAttributes.getString(R.styleable.ErrorViewWithAction_mainText)
        buttonView.text = styledAttributes.getString(R.styleable.ErrorViewWithAction_buttonText)

        styledAttributes.recycle()
    }
}
