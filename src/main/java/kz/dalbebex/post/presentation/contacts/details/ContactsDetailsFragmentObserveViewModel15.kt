/*
 * Observer that passes each AdvertServicesViewData from the view model to the fragment's
 * handleAdvertServicesViewData, forwarding the object untouched.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData

internal class ContactsDetailsFragmentObserveViewModel15(private val fragment: ContactsDetailsFragment) :
    Function1<AdvertServicesViewData, Unit> {
    override fun invoke(viewData: AdvertServicesViewData) {
        fragment.handleAdvertServicesViewData(viewData)
    }
}
