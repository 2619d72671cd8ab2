/*
 * Empty-state layout with a title, a text and a button. Its init block inflates the layout into
 * this view, binds the three children, and then fills their texts from XML attributes. The
 * button's listener is set from outside and dropped when the view is detached. Elevation handling
 * is repeated with each new size.
 */
package kz.albevo.kolesadesign.emptyview

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.addElevationSupport
import kz.albevo.sdk.util.extension.view.inflateToRoot

class EmptyViewWithAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // This must run before initView, because initView looks up children that the inflated
        // layout provides.
        inflateToRoot(R.layout.layout_empty_with_action)
        initView()
        setupAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is cleared on detach, so a view that is attached again has no click
        // handling until the listener is set again.
        buttonView.setOnClickListener(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Gets the new width and height each time the size changes, including the first layout.
        addElevationSupport(w, h)
    }

    fun setOnEmptyButtonClickListener(clickListener: OnClickListener) {
        buttonView.setOnClickListener(clickListener)
    }

    private fun initView() {
        titleView = findViewById(R.id.layout_empty_with_action_title)
        textView = findViewById(R.id.layout_empty_with_action_text)
        buttonView = findViewById(R.id.layout_empty_with_action_button)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // An attribute that is missing from the XML reads as null, which leaves that view with no
        // text. This also happens when attrs is null.
        val styledAttrs = context.theme.obtainStyledAttributes(
            attrs, R.styleable.EmptyViewWithAction, 0, 0
        )

        titleView.text = styledAttrs.getString(R.styleable.EmptyViewWithAction_title)
        textView.text = styledAttrs.getString(R.styleable.EmptyViewWithAction_mainText)
        buttonView.text = styledAttrs.getString(R.styleable.EmptyViewWithAction_buttonText)

        // The TypedArray must not be used after it is recycled, so all reads happen above this
        // line.
        styledAttrs.recycle()
    }

    private lateinit var titleView: TextView
    private lateinit var textView: TextView
    private lateinit var buttonView: Button
}
