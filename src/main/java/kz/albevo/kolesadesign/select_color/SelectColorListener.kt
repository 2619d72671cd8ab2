/*
 * Callback that runs after the user picks a color in the bottom menu.
 */
package kz.albevo.kolesadesign.select_color

interface SelectColorListener {
    fun onColorSelected()
}
