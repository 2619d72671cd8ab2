package kz.dalbebex.advert.details.presentation

import kz.albevo.custom_snack_bar.state.IconBuilder

/**
 * Stateless icon block, so a single shared object serves every success snack bar.
 */
internal object SuccessSnackBarIcon : (IconBuilder) -> Unit {

    /**
     * The id is a fixed literal, so it must match the resource table of the build it ships in.
     */
    override fun invoke(iconBuilder: IconBuilder) {
        // drawable resource id of the success icon
        iconBuilder.res = 2131231662
    }
}
