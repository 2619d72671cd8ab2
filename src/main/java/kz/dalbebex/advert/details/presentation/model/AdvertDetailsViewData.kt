/*
 * Gathers the data for every section of the advert details screen, along with the advert's
 * category id and two provider objects, into one immutable value, and exposes the header's gallery
 * items through a derived property so callers need not go through the header and gallery objects
 * themselves.
 */
package kz.dalbebex.advert.details.presentation.model

import kz.dalbebex.advert.details.presentation.AdvertDetailsAdProvider
import kz.dalbebex.advert.details.presentation.AuthorProvider
import kz.dalbebex.advert.details.presentation.component.additionalparams.AdditionalParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.advertparams.AdvertParametersComponentViewData
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentViewData
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponentViewData
import kz.dalbebex.advert.details.presentation.component.date.DateComponentViewData
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponentViewData
import kz.dalbebex.advert.details.presentation.component.equityparticipationagreement.EquityParticipationAgreementComponentViewData
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentViewData
import kz.dalbebex.advert.details.presentation.component.gid.GidComponentViewData
import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewData
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentItem
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentViewData
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.map.MapComponentViewData
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData
import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsViewData
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonViewData
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponentViewData
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractComponentViewData

/**
 * As a data class, equality, hashCode, toString and copy are generated from the constructor
 * properties only, so two instances are equal only when the category id, every component's data
 * and both providers are equal. Calling copy with one named argument, for example a new
 * mapComponentViewData, rebuilds the screen data with just that section replaced. The
 * advertParametersComponentViewDataList holds several parameter sections rather than one.
 */
data class AdvertDetailsViewData(
    val advertCategoryId: Int,
    val headerComponentViewData: HeaderComponentViewData,
    val gidComponentViewData: GidComponentViewData,
    val mapComponentViewData: MapComponentViewData,
    val rentContractComponentViewData: RentContractComponentViewData,
    val relatedAdvertsComponentViewData: RelatedAdvertsComponentViewData,
    val claimComponentViewData: ClaimComponentViewData,
    val priceAnalyticsViewData: PriceAnalyticsViewData,
    val dateComponentViewDate: DateComponentViewData,
    val descriptionComponentViewData: DescriptionComponentViewData,
    val equityParticipationAgreementComponentViewData: EquityParticipationAgreementComponentViewData,
    val adProvider: AdvertDetailsAdProvider,
    val mainParamsComponentViewData: MainParamsComponentViewData,
    val advertParametersComponentViewDataList: List<AdvertParametersComponentViewData>,
    val buildingParamsComponentViewData: BuildingParamsComponentViewData,
    val additionalParamsComponentViewData: AdditionalParamsComponentViewData,
    val callButtonsViewData: CallButtonsComponentViewData,
    val authorProvider: AuthorProvider,
    val paymentServicesViewComponentData: PaymentServicesComponentViewData,
    val rejectReasonViewData: RejectReasonViewData,
    val footerButtonsViewData: FooterButtonsComponentViewData,
    val infrastructureComponentViewData: InfrastructureComponentViewData
) {
    /**
     * The getter recomputes its value on every read from
     * headerComponentViewData.galleryComponentViewData, so a copy with a different header returns
     * that header's items. Because it is declared in the class body, it is left out of equals,
     * hashCode, toString and copy.
     */
    val galleryItems: List<HeaderGalleryComponentItem>
        get() = headerComponentViewData.galleryComponentViewData.galleryItems
}
