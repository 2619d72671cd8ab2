package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound to the fragment instance passed in; the cast in invoke fails if the receiver is ever
 * anything other than ContactsDetailsFragment.
 */
internal class ContactsDetailsFragmentObserveViewModel15(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handleAdvertServicesViewData", "handleAdvertServicesViewData(Lkz/dalbebex/advert/services/webview/presentation/model/AdvertServicesViewData;)V", 0), Function1<AdvertServicesViewData, Unit> {
    override fun invoke(viewData: AdvertServicesViewData) {
        (this.receiver as ContactsDetailsFragment).handleAdvertServicesViewData(viewData)
    }
}
