/*
 * Forwards SnackBarData to the bound fragment's handleSnackBar. SnackBarEventHandler and
 * ViewModelSnackBarHandler bind the same method with the same name and signature strings.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.albevo.custom_snack_bar.model.SnackBarData

/**
 * Ссылка на метод handleSnackBar
 * для observeViewModel.
 */
internal class SnackBarDataHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleSnackBar",
    "handleSnackBar(Lkz/albevo/custom_snack_bar/model/SnackBarData;)V",
    0
), (SnackBarData) -> Any? {

    /**
     * Nothing is filtered; every value reaches the fragment.
     */
    override fun invoke(snackBarData: SnackBarData) {
        (receiver as AdvertDetailsFragment).handleSnackBar(snackBarData)
    }
}
