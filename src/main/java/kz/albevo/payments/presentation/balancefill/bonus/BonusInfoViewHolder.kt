/*
 * Shows one bonus entry as a single text row. onBind fills a format resource with the entry's
 * minimum value and two percent fields and sets the plain text. It then passes the same string to
 * highlightTextPart, which replaces the text with a spannable whose rounded background span covers
 * the "+<bonusPercent>%" fragment.
 */
package kz.albevo.payments.presentation.balancefill.bonus

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.payments.R
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData

internal class BonusInfoViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {

    private val bonusInfoTextView = layout.findViewById<TextView>(R.id.layout_bonus_info_item_text)

    fun onBind(bonusInfoData: BonusInfoData) {
        val stringFormat = itemView.context.resources.getString(
            R.string.bonus_info_fmt,
            bonusInfoData.minValue,
            bonusInfoData.bonusPercent,
            bonusInfoData.kaspiBonusPercent
        )
        // Plain text is set first, so the row still shows the message when the fragment is not
        // found and no span is applied.
        bonusInfoTextView.text = stringFormat
        // The searched fragment must match how the format resource renders the percent. For
        // example, bonusPercent 5 gives "+5%", and if the resource writes it differently nothing
        // is highlighted.
        highlightTextPart(
            textView = bonusInfoTextView,
            mainString = stringFormat,
            subString = "+${bonusInfoData.bonusPercent}%"
        )
    }

    // Draws a rounded label behind the first occurrence of subString.
    private fun highlightTextPart(textView: TextView, mainString: String, subString: String) {
        if (mainString.contains(subString)) {
            val startIndex = mainString.indexOf(subString)
            // The end index is exclusive, so "+5%" starting at index 10 gives a span from 10 up to
            // 13.
            val endIndex = startIndex + subString.length
            val spannableString = SpannableString(mainString)
            val context = textView.context

            val backgroundColor = itemView.resources.getColor(R.color.yellow)
            val textColor = itemView.resources.getColor(R.color.text_primary)
            val horizontalPadding =
                itemView.resources.getDimensionPixelSize(R.dimen.padding_4x)
            val verticalPadding =
                itemView.resources.getDimensionPixelSize(R.dimen.padding_1x)
            val cornerRadius =
                itemView.resources.getDimension(R.dimen.bonus_label_background_corner_radius)

            val span = RoundedBackgroundSpan(
                context,
                backgroundColor = backgroundColor,
                textColor = textColor,
                horizontalPadding,
                verticalPadding,
                cornerRadius
            )
            spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        }
    }
}
