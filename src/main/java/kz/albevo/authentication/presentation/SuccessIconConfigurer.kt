/*
 * A stateless shared object that sets a snackbar icon to the library's success drawable.
 */
package kz.albevo.authentication.presentation

import kz.albevo.custom_snack_bar.R
import kz.albevo.custom_snack_bar.state.IconBuilder

internal object SuccessIconConfigurer : (IconBuilder) -> Unit {

    override fun invoke(icon: IconBuilder) {
        icon.res = R.drawable.ic_success_green_plug
    }
}
