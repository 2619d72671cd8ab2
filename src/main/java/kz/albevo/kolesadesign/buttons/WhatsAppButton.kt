/*
 * Frame layout that inflates a WhatsApp button layout and shows one text, taken from the mainText
 * XML attribute at inflation or set later through setText.
 */
package kz.albevo.kolesadesign.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

class WhatsAppButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView

    init {
        inflate(context, R.layout.layout_whatsapp_button, this)
        textView = findViewById(R.id.layout_whatsapp_button_text)
        setupAttributes(attrs)
    }

    fun setText(message: String) {
        textView.text = message
    }

    /**
     * A view built in code has no attributes and returns early, keeping the layout's default text,
     * as does a missing attribute. The typed array must not be read after recycle.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TextSuccessView, 0, 0
        )

        typedArray.getString(R.styleable.TextSuccessView_mainText)?.let { textView.text = it }

        typedArray.recycle()
    }
}
