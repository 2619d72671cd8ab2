/*
 * Shows a section title item's label in the first child TextView of a LinearLayout row; other item
 * types are ignored.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData.SectionTitleFormItem

class SectionTitleFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Both casts fail unless the row is a LinearLayout with a TextView at index 0.
     */
    private val sectionTitleTextView =
        (view as LinearLayout).getChildAt(SECTION_TITLE_TEXT_VIEW_POSITION) as TextView

    fun <T : SearchFormItemData> onBind(searchFormItemData: T) {

        if (searchFormItemData !is SectionTitleFormItem) return

        sectionTitleTextView.text = searchFormItemData.label
    }
}

private const val SECTION_TITLE_TEXT_VIEW_POSITION = 0
