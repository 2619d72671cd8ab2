/*
 * Callback for reporting that the other adverts came out empty.
 */
package kz.dalbebex.cabinet.presentation.view

interface OnEmptyViewVisibilityListener {
    fun onOtherAdvertsEmpty()
}
