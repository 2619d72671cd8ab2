/*
 * Maps each event raised after an advert is created to a bottom sheet built by the factory, and
 * shows it at once. Each of the four event types yields exactly one sheet.
 */
package kz.dalbebex.accountverification.advert

import android.content.res.Resources

import androidx.fragment.app.FragmentManager

import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment

/**
 * Обработчик событий, возникающих после создания объявления.
 *
 * @see AdvertCreatedUseCase
 */
class AdvertCreatedEventHandler(
    private val fragmentManager: FragmentManager,
    private val resources: Resources
) {

    fun handle(event: AdvertCreatedUseCase.Event) {
        CreateAdvertBottomSheetFactory(resources)
            .run<CreateAdvertBottomSheetFactory, ExpandedBottomSheetDialogFragment> {
                // The when is the lambda's result over a sealed class, so a new Event subtype will
                // not compile here until it gets a sheet.
                when (event) {
                    AdvertCreatedUseCase.Event.RejectedOldie -> verifyAccountPromptBottomSheet()

                    AdvertCreatedUseCase.Event.ProcessingNewbie -> advertWillBePostedAfterAccountVerificationTitleBottomSheet()

                    AdvertCreatedUseCase.Event.RejectedNewbie -> advertWillBePostedAfterAccountVerificationBottomSheet()

                    AdvertCreatedUseCase.Event.Dangerous -> verifyAccountToCreateAdvertBottomSheet()
                }
            }
            .show(fragmentManager, null)
    }

}
