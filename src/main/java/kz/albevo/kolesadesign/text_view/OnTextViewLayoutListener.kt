/*
 * Callback fired once a LayoutedTextView has finished a layout pass.
 */
package kz.albevo.kolesadesign.text_view

import android.widget.TextView

interface OnTextViewLayoutListener {
    fun onTextViewLayouted(textView: TextView)
}
