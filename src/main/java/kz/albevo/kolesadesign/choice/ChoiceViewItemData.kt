/*
 * Identifier and display title of one selectable choice.
 */
package kz.albevo.kolesadesign.choice

data class ChoiceViewItemData(val id: Int, val title: CharSequence)
