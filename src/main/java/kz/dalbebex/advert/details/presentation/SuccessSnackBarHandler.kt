/*
 * Passes a String message to the bound fragment's showSuccessSnackBar. It has the same shape as
 * SnackBarMessageHandler but a different target method.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод showSuccessSnackBar
 * для observeViewModel.
 */
internal class SuccessSnackBarHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "showSuccessSnackBar",
    "showSuccessSnackBar(Ljava/lang/String;)V",
    0
), (String) -> Any? {

    /**
     * The message is passed on unchanged.
     */
    override fun invoke(message: String) {
        (receiver as AdvertDetailsFragment).showSuccessSnackBar(message)
    }
}
