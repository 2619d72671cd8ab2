/*
 * Turns one AdvertDetails domain object into the AdvertDetailsViewData that the advert details
 * screen renders. The single map method reads parts of the input: the advert, its params, several
 * availability flags, articles, related adverts and infrastructure data. Each part goes either to
 * an injected factory or straight into a component view data class. No step uses another step's
 * result, and every intermediate value is a local that ends up in the returned object.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.presentation.component.additionalparams.AdditionalParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponentViewData
import kz.dalbebex.advert.details.presentation.component.date.DateComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponentViewData
import kz.dalbebex.advert.details.presentation.component.equityparticipationagreement.EquityParticipationAgreementComponentViewData
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.gid.GidComponentViewData
import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.map.MapComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsViewDataFactory
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonViewDataFactory
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponentViewData
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractComponentViewData
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData
import kz.dalbebex.utils.newLinesToHtml

/**
 * All collaborators arrive through the constructor as read-only properties, so the mapper has no
 * mutable state and one instance can map any number of adverts.
 */
class AdvertDetailsViewDataMapper(
    private val headerComponentViewDataFactory: HeaderComponentViewDataFactory,
    private val mapComponentViewDataFactory: MapComponentViewDataFactory,
    private val priceAnalyticsViewDataFactory: PriceAnalyticsViewDataFactory,
    private val dateComponentViewDataFactory: DateComponentViewDataFactory,
    private val callButtonsComponentViewDataFactory: CallButtonsComponentViewDataFactory,
    private val mainParamsComponentViewDataFactory: MainParamsComponentViewDataFactory,
    private val buildingParamsComponentViewDataFactory: BuildingParamsComponentViewDataFactory,
    private val paymentServicesComponentViewDataFactory: PaymentServicesComponentViewDataFactory,
    private val advertDetailsAdProviderFactory: AdvertDetailsAdProviderFactory,
    private val authorProviderFactory: AuthorProviderFactory,
    private val rejectReasonViewDataFactory: RejectReasonViewDataFactory,
    private val footerButtonsComponentViewDataFactory: FooterButtonsComponentViewDataFactory,
    private val infrastructureComponentViewDataFactory: InfrastructureComponentViewDataFactory,
) {

    /**
     * Builds every screen component and gathers them into one AdvertDetailsViewData. Simple parts
     * are wrapped directly from a field of advertDetails: gid, related adverts, rent contract,
     * claim, description, equity agreement and additional params. The rest go through factories.
     */
    fun map(advertDetails: AdvertDetails): AdvertDetailsViewData {
        // The category id is passed through unchanged as advertCategoryId alongside the
        // components.
        val categoryId = advertDetails.advert.categoryId

        // The header, price analytics, date, call buttons, payment services, reject reason and
        // footer factories receive the whole AdvertDetails. The map, ad provider and building
        // factories get only the advert and/or the params.
        val header = headerComponentViewDataFactory.createViewData(advertDetails)

        val gidComponent = GidComponentViewData(advertDetails.articles)

        val mapComponent = mapComponentViewDataFactory.createViewData(advertDetails.advert)

        val relatedAdvert = RelatedAdvertsComponentViewData(advertDetails.relatedAdverts)

        val rentContract = RentContractComponentViewData(advertDetails.isRentContractAvailable)

        val priceAnalytics = priceAnalyticsViewDataFactory.createViewData(advertDetails)

        val claim = ClaimComponentViewData(advertDetails.isClaimAvailable)

        val date = dateComponentViewDataFactory.createViewData(advertDetails)

        // Only the description text is run through newLinesToHtml before wrapping. The other
        // values are passed as they are.
        val description = DescriptionComponentViewData(
            advertDetails.advert.description.newLinesToHtml()
        )
        val callButtons = callButtonsComponentViewDataFactory.createViewData(advertDetails)

        val equityParticipationAgreement = EquityParticipationAgreementComponentViewData(
            advertDetails.advert.equityParticipationAgreementAvailable
        )

        // The author and ad providers come from provider factories through getAuthorProvider and
        // getAdProviderForBottomPage rather than createViewData. The ad provider sees only the
        // advert.
        val authorProviderViewData = authorProviderFactory.getAuthorProvider(advertDetails)

        val adProvider = advertDetailsAdProviderFactory.getAdProviderForBottomPage(advertDetails.advert)

        // The same factory is called twice through two overloads. This one takes both the advert
        // and the params, and its result fills mainParamsComponentViewData.
        val mainParams = mainParamsComponentViewDataFactory.createViewData(
            advertDetails.advert,
            advertDetails.params,
        )

        // The params-only overload fills advertParametersComponentViewDataList, a separate field
        // from mainParams above. Changing one call leaves the other untouched.
        val advertParams = mainParamsComponentViewDataFactory.createViewData(advertDetails.params)

        val buildingParams = buildingParamsComponentViewDataFactory
            .createViewData(advertDetails.advert, advertDetails.params)

        // Only the additionalParams part of params is wrapped here. The whole params object also
        // feeds the main, advert and building parameter components.
        val additionalParams =
            AdditionalParamsComponentViewData(advertDetails.params.additionalParams)

        val paymentServices = paymentServicesComponentViewDataFactory
            .createViewData(advertDetails)

        val rejectReason = rejectReasonViewDataFactory.createViewData(advertDetails)

        val footerButtons = footerButtonsComponentViewDataFactory.createViewData(advertDetails)

        // Infrastructure is built solely from infrastructureCategoryData, independent of the
        // advert.
        val infrastructureComponent = infrastructureComponentViewDataFactory
            .createViewData(advertDetails.infrastructureCategoryData)

        // Each local built above is passed by name into the result. Adding a component therefore
        // needs both a local here and a matching parameter on AdvertDetailsViewData.
        return AdvertDetailsViewData(
            advertCategoryId = categoryId,
            headerComponentViewData = header,
            gidComponentViewData = gidComponent,
            mapComponentViewData = mapComponent,
            relatedAdvertsComponentViewData = relatedAdvert,
            rentContractComponentViewData = rentContract,
            claimComponentViewData = claim,
            priceAnalyticsViewData = priceAnalytics,
            dateComponentViewDate = date,
            descriptionComponentViewData = description,
            callButtonsViewData = callButtons,
            equityParticipationAgreementComponentViewData = equityParticipationAgreement,
            authorProvider = authorProviderViewData,
            adProvider = adProvider,
            mainParamsComponentViewData = mainParams,
            advertParametersComponentViewDataList = advertParams,
            buildingParamsComponentViewData = buildingParams,
            additionalParamsComponentViewData = additionalParams,
            paymentServicesViewComponentData = paymentServices,
            rejectReasonViewData = rejectReason,
            footerButtonsViewData = footerButtons,
            infrastructureComponentViewData = infrastructureComponent,
        )
    }
}
