/*
 * Shows the bottom button bars of the advert details screen and later reports their height or
 * forwards a loading state to them. init must run before either display method, because rootView
 * is lateinit and reading it earlier throws. The component fields stay null until a display call
 * finds its view.
 */
package kz.dalbebex.advert.details.presentation

import android.view.View
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponent
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentViewData
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponent
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentController
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentViewData
import kz.dalbebex.advert.details.presentation.component.header.DetailsActionButtonsListener
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentController
import kz.dalbebex.extensions.visible
import kz.dalbebex.notes.presentation.NoteClickController

class AdvertDetailsViewInteractor {

    /**
     * Set only by displayCallButtons. Null means the bar was not shown or its view was not found.
     */
    private var callButtonsComponent: CallButtonsComponent? = null
    private var footerButtonsComponent: FooterButtonsComponent? = null
    private lateinit var rootView: View

    fun init(rootView: View) {
        this.rootView = rootView
    }

    /**
     * Возвращает высоту нижней кнопки, если она есть или null если ее нет
     */
    fun getBottomButtonsComponentHeight(): Int? {
        // Call buttons take priority, so if both bars were displayed only the call bar's height is
        // returned. This is the View height, which is 0 until layout.
        if (callButtonsComponent != null) return callButtonsComponent?.height
        if (footerButtonsComponent != null) return footerButtonsComponent?.height
        return null
    }

    fun setIsCallButtonLoading(isLoading: Boolean) {
        // Does nothing when the call buttons were never displayed.
        callButtonsComponent?.setIsCallButtonLoading(isLoading)
    }

    fun displayCallButtons(
        callButtonsViewData: CallButtonsComponentViewData,
        advertDetailsController: AdvertDetailsController,
    ) {
        // Unavailable data leaves the view hidden and the field at its previous value.
        if (!callButtonsViewData.isCallButtonsAvailable) return

        // If findViewById returns null, apply is skipped and the field becomes null.
        callButtonsComponent =
            rootView.findViewById<CallButtonsComponent>(R.id.fragment_advert_details_call_buttons_component)
                ?.apply {
                    setData(callButtonsViewData)
                    setCallback(advertDetailsController)
                    visible()
                }
    }

    fun displayFooterButtons(
        footerButtonsComponentViewData: FooterButtonsComponentViewData,
        footerButtonsComponentController: FooterButtonsComponentController,
    ) {
        if (!footerButtonsComponentViewData.areButtonsAvailable()) return

        footerButtonsComponent =
            rootView.findViewById<FooterButtonsComponent>(R.id.fragment_advert_details_footer_buttons_component)
                ?.apply {
                    setData(footerButtonsComponentViewData, footerButtonsComponentController)
                    visible()
                }
    }

    /**
     * Combines the gallery, action-button and note listeners with header collapse and expand
     * events into one contract.
     */
    interface Callback : HeaderGalleryComponentController,
        DetailsActionButtonsListener,
        NoteClickController {

        fun onHeaderCollapsed()

        fun onHeaderExpanded()
    }
}
