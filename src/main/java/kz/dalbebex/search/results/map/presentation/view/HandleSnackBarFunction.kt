/*
 * Forwards each SnackBarData value to handleSnackBar on the AdvertBottomSheetFragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.albevo.custom_snack_bar.model.SnackBarData

internal class HandleSnackBarFunction(
    private val receiver: AdvertBottomSheetFragment
) : (SnackBarData) -> Unit {

    override fun invoke(snackBarData: SnackBarData) {
        receiver.handleSnackBar(snackBarData)
    }
}
