/*
 * Frame view that inflates a message text and a close image, then fills the message from the
 * civ_message_text XML attribute. Callers can later replace the message or attach a close
 * callback.
 */
package kz.albevo.kolesadesign.information_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.kolesadesign.R

class ClosableInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val closeImage: ImageView
    private val messageText: TextView

    init {
        // Inflation must come first, since both lookups search the layout it adds to this view.
        inflate(context, R.layout.layout_closable_information_view, this)

        closeImage = findViewById(R.id.layout_closable_information_view_close_image)
        messageText = findViewById(R.id.layout_closable_information_view_message_text)
        // Runs last because it writes into messageText, which must already be assigned.
        setupAttributes(attrs)
    }

    fun setMessage(message: String) {
        messageText.text = message
    }

    fun setCloseListener(onClose: () -> Unit) {
        // Each call replaces the earlier listener on the image.
        closeImage.setOnClickListener { onClose() }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ClosableInformationView, 0, 0)
        try {
            // Null when the attribute is absent, which leaves the text empty.
            val message = typedArray.getString(R.styleable.ClosableInformationView_civ_message_text)
            messageText.text = message
        } finally {
            // Recycling in finally releases the array even if reading throws.
            typedArray.recycle()
        }
    }

}
