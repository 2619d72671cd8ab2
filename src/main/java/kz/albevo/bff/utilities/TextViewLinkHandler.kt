/*
 * Watches touches on a TextView that has links. When the finger lifts, it reports the URL of the
 * span under the touch to a subclass, then lets the default link handling run.
 */
package kz.albevo.bff.utilities

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Базовых класс обработки кликов на элементах [URLSpan]
 */
public abstract class TextViewLinkHandler : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        var x = event.x
        var y = event.y
        // Turns view-relative touch coordinates into text layout coordinates by removing the
        // padding and adding the scroll offset.
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y.toInt())
        val off = layout.getOffsetForHorizontal(line, x)
        val link = buffer.getSpans(off, off, URLSpan::class.java)
        // When spans overlap at that offset, only the first one is reported.
        if (link.isNotEmpty()) {
            onLinkClicked(link[0].url)
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    /**
     * Капбек для наследников на каждый элемент [URLSpan]
     * @param link ссылка доступа к ресурсу
     */
    abstract fun onLinkClicked(link: String)
}
