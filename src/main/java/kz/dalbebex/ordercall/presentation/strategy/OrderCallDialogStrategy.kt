/*
 * Contract for classes that apply a dialog's decoration through decorate.
 */
package kz.dalbebex.ordercall.presentation.strategy

interface OrderCallDialogStrategy {
    fun decorate()
}
