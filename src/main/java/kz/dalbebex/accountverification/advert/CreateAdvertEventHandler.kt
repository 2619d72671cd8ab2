package kz.dalbebex.accountverification.advert

import android.app.Activity
import androidx.fragment.app.FragmentManager
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Opens the create-advert screen, or the prompt to verify the account first.
 */
class CreateAdvertEventHandler(
    private val activity: Activity,
    private val fragmentManager: FragmentManager
) : KoinComponent {

    private val createAdvertRouter: CreateAdvertRouter by inject()

    fun handle(event: CreateAdvertProxyUseCase.Event) {
        when (event) {
            is CreateAdvertProxyUseCase.Event.CreateAdvert ->
                activity.startActivity(createAdvertRouter.createIntent(activity, source = event.source))
            CreateAdvertProxyUseCase.Event.VerifyAccount ->
                CreateAdvertBottomSheetFactory(activity.resources)
                    .verifyAccountToCreateAdvertBottomSheet()
                    .show(fragmentManager, null)
        }
    }
}
