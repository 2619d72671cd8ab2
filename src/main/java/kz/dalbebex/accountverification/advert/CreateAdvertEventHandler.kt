/*
 * Turns an event from CreateAdvertProxyUseCase into a dialog shown on the given fragment manager.
 * Each call builds and shows a new fragment without a tag.
 */
package kz.dalbebex.accountverification.advert

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import kz.dalbebex.advert.create.presentation.selectcategory.SelectCategoryBottomSheetFragment

/**
 * Opens the category picker that starts a new advert, or the prompt to verify the account first.
 */
class CreateAdvertEventHandler(
    private val activity: Activity,
    private val fragmentManager: FragmentManager
) {

    /**
     * The result of CreateAdvertProxyUseCase.execute, as delivered through the view model's
     * createAdvertEvent.
     */
    fun handle(event: CreateAdvertProxyUseCase.Event) {
        // Both subclasses are handled, so every event shows exactly one dialog.
        when (event) {
            is CreateAdvertProxyUseCase.Event.CreateAdvert ->
                SelectCategoryBottomSheetFragment()
                    .apply { arguments = bundleOf("source" to event.source) }
                    .show(fragmentManager, null)
            // VerifyAccount is an object, so it is matched by equality, without is. The factory is
            // built for each call from the activity's resources.
            CreateAdvertProxyUseCase.Event.VerifyAccount ->
                CreateAdvertBottomSheetFactory(activity.resources)
                    .verifyAccountToCreateAdvertBottomSheet()
                    .show(fragmentManager, null)
        }
    }
}
