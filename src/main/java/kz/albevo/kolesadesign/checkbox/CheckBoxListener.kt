/*
 * Callback a checkbox view invokes after its checked state flips.
 */
package kz.albevo.kolesadesign.checkbox

fun interface CheckBoxListener {

    fun onCheckChanged()
}
