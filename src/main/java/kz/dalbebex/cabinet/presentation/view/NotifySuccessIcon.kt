/*
 * Singleton builder block that sets the icon builder's res to a fixed value.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.albevo.custom_snack_bar.state.IconBuilder

internal object NotifySuccessIcon : (IconBuilder) -> Unit {

    override fun invoke(icon: IconBuilder) {
        icon.res = 2131231662
    }
}
