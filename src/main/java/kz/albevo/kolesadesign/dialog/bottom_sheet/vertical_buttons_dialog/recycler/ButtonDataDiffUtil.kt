/*
 * DiffUtil callback for ButtonData lists: identity is icon plus title, and content equality uses
 * the data class equals over those same two fields, so both checks give the same answer.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData

class ButtonDataDiffUtil : DiffUtil.ItemCallback<ButtonData>() {
    override fun areItemsTheSame(oldItem: ButtonData, newItem: ButtonData): Boolean {
        return oldItem.iconRes == newItem.iconRes && oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: ButtonData, newItem: ButtonData): Boolean {
        return oldItem == newItem
    }
}
