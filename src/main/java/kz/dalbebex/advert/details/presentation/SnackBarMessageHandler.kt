/*
 * Passes a String message to the bound fragment's showSnackBar. "Ljava/lang/String;" in the
 * signature is the JVM form of that String parameter.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод showSnackBar
 * для observeViewModel.
 */
internal class SnackBarMessageHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "showSnackBar",
    "showSnackBar(Ljava/lang/String;)V",
    0
), (String) -> Any? {

    override fun invoke(message: String) {
        (receiver as AdvertDetailsFragment).showSnackBar(message)
    }
}
