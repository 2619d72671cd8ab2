/*
 * Shows a form checkbox built from CheckboxData and reports it as a post parameter, with 1 for
 * checked and 0 for unchecked. The init block forces right-to-left layout, applies fixed styling
 * and padding, and sends every click to the listener. setData supplies the id that the listener
 * and getIdentifier carry, and detaching drops the listener.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.extensions.setForeground
import kz.dalbebex.post.presentation.PostParameter

class CheckboxView : AppCompatCheckBox, PostParameter {

    private var data: CheckboxData? = null
    private var listener: CheckboxViewListener? = null

    override fun getValue(): Int {
        return if (isChecked) 1 else 0
    }

    /**
     * Non-Int values are ignored, and any Int other than 1 unchecks.
     */
    override fun setValue(value: Any) {
        if (value !is Int) return
        this.isChecked = value == 1
    }

    /**
     * Before setData runs, the nullable id becomes the text "null".
     */
    override fun getIdentifier(): String {
        return data?.id.toString()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The check mark is drawn on the end side
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        layoutParams = createLayoutParams()

        // CompoundButton toggles before calling click listeners, so this reports the state after
        // the click. Setting isChecked in code does not fire it.
        setOnClickListener {
            listener?.onChecked(data?.id.toString(), isChecked)
        }
    }

    /**
     * In RTL the drawing shifts left by padding_12x, otherwise right. For example, if that
     * dimension is 24px, RTL content is drawn 24px to the left.
     */
    override fun onDraw(canvas: Canvas) {
        val coefficient = if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            DEFAULT_RTL_COEFFICIENT
        } else {
            RTL_COEFFICIENT
        }
        canvas.save()
        canvas.translate(coefficient * resources.getDimension(R.dimen.padding_12x), 0F)
        super.onDraw(canvas)
        canvas.restore()
    }

    fun setListener(listener: CheckboxViewListener) {
        this.listener = listener
    }

    fun setData(data: CheckboxData) {
        this.data = data
        text = data.label
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        isChecked = data.isChecked
        // Null margins are passed through to setMargin unchanged.
        setMargin(top = data.marginTop, bottom = data.marginBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view that is attached again must get setListener again before clicks are reported.
        listener = null
    }

    /**
     * Besides building the params, this applies background, button drawable, foreground and
     * padding to the view itself.
     */
    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        buttonDrawable = ResourcesCompat.getDrawable(resources, 2131230919, null)
        setForeground(android.R.attr.selectableItemBackgroundBorderless)

        val paddingEndStart = resources.getDimensionPixelOffset(R.dimen.padding_28x)
        val padding = resources.getDimensionPixelOffset(R.dimen.padding_10x)
        // The left padding is padding_28x, the right padding is zero, and the top and bottom both
        // use padding_10x.
        setPadding(paddingEndStart, padding, 0, padding)
        return params
    }

}

private const val DEFAULT_RTL_COEFFICIENT = -1

private const val RTL_COEFFICIENT = 1
