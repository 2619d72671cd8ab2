/*
 * Choices to show, with an optional preselected id and a label text size resource id.
 */
package kz.albevo.kolesadesign.choice

import kz.albevo.kolesadesign.R

data class ChoiceViewData(
    val selectId: Int? = null,
    val choices: List<ChoiceViewItemData>,
    val labelTextSizeId: Int = R.dimen.text_size_16x
) {

    fun isEmpty(): Boolean {
        return choices.isEmpty()
    }
}
