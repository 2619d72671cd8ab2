/*
 * One tab: id drives selection, label is the shown text.
 */
package kz.albevo.kolesadesign.buttons.tabs

data class TabButtonsViewItem(val id: Int, val label: String)
