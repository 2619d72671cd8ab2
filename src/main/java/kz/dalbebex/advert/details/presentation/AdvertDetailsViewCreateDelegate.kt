/*
 * Builds the advert details screen by filling one container view with a component per section, in
 * a fixed order, from a single AdvertDetailsViewData, and skips sections whose data is empty or
 * unavailable. The header, payment services and AdMob components are kept in fields so later calls
 * can update them in place or forward lifecycle events to them. Components that react to scrolling
 * are collected in a list, and one listener on the NestedScrollView passes every scroll event on
 * to that list. The update methods do nothing until displayComponents has created the matching
 * component, and nothing after onDestroy has cleared it.
 */
package kz.dalbebex.advert.details.presentation

import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.advert.details.presentation.component.additionalparams.AdditionalParamsComponent
import kz.dalbebex.advert.details.presentation.component.additionalparams.AdditionalParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.admob.AdMobComponent
import kz.dalbebex.advert.details.presentation.component.advertparams.AdvertParametersComponentViewData
import kz.dalbebex.advert.details.presentation.component.advertparams.AdvertParamsComponent
import kz.dalbebex.advert.details.presentation.component.agent.AgentComponent
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponent
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentController
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponent
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponentController
import kz.dalbebex.advert.details.presentation.component.claim.ClaimComponentViewData
import kz.dalbebex.advert.details.presentation.component.date.DateComponent
import kz.dalbebex.advert.details.presentation.component.date.DateComponentViewData
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponent
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponentController
import kz.dalbebex.advert.details.presentation.component.description.DescriptionComponentViewData
import kz.dalbebex.advert.details.presentation.component.equityparticipationagreement.EquityParticipationAgreementComponent
import kz.dalbebex.advert.details.presentation.component.equityparticipationagreement.EquityParticipationAgreementComponentViewData
import kz.dalbebex.advert.details.presentation.component.gid.GidComponent
import kz.dalbebex.advert.details.presentation.component.gid.GidComponentController
import kz.dalbebex.advert.details.presentation.component.gid.GidComponentViewData
import kz.dalbebex.advert.details.presentation.component.header.AdvertHeaderComponent
import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewData
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponent
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentController
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentViewData
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponent
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentController
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentViewData
import kz.dalbebex.advert.details.presentation.component.map.MapComponent
import kz.dalbebex.advert.details.presentation.component.map.MapComponentController
import kz.dalbebex.advert.details.presentation.component.map.MapComponentViewData
import kz.dalbebex.advert.details.presentation.component.owner.OwnerComponent
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponent
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentController
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData
import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsComponent
import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsViewData
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonComponent
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonController
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonViewData
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponent
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponentController
import kz.dalbebex.advert.details.presentation.component.relatedadverts.RelatedAdvertsComponentViewData
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractComponent
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractComponentViewData
import kz.dalbebex.advert.details.presentation.component.rentcontract.RentContractController
import kz.dalbebex.advert.details.presentation.component.specialist.SpecialistComponent
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponent
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData
import kz.dalbebex.map.presentation.checker.DefaultMapAvailabilityChecker
import kz.dalbebex.map.presentation.checker.MapAvailabilityChecker

/**
 * Takes the screen callback and a Fetcher at construction. mapAvailabilityChecker comes first and
 * has a default of DefaultMapAvailabilityChecker, so a caller can leave it out only by passing the
 * other two as named arguments.
 */
@Suppress("TooManyFunctions")
internal class AdvertDetailsViewCreateDelegate(
    private val mapAvailabilityChecker: MapAvailabilityChecker = DefaultMapAvailabilityChecker(),
    private val callback: AdvertDetailsViewInteractor.Callback,
    private val fetcher: Fetcher
) : LifecycleObserver {

    /**
     * Set only when the ad provider is AdMob. The Yandex banner is not kept, so only an AdMob ad
     * receives the resume and pause events below.
     */
    private var adMobComponent: AdMobComponent? = null

    /**
     * Set only when the payment block is actually created, which needs a non-empty paymentItems
     * list. updatePaymentServices and getPaymentServicesComponentTopPosition both read it.
     */
    private var paymentServicesComponent: PaymentServicesComponent? = null

    /**
     * displayHeaderBlock has no emptiness check, so every displayComponents call assigns this
     * field. The four header update methods all go through it.
     */
    private var advertHeaderComponent: AdvertHeaderComponent? = null

    /**
     * Filled while the screen is built, with each added component that implements
     * NestedScrollView.OnScrollChangeListener: the header, main or advert parameters, description,
     * infrastructure and related adverts. Events reach them in the order they were added.
     */
    private val scrollListeners = mutableListOf<NestedScrollView.OnScrollChangeListener>()

    /**
     * These handlers run only when this object has been added as an observer to a Lifecycle. With
     * no AdMob component, the ?. call makes them do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        adMobComponent?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        adMobComponent?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Nulling the three references means any later header, payment or ad call through ?. does
        // nothing, and the fields stop pointing at views of a destroyed screen.
        adMobComponent = null
        paymentServicesComponent = null
        advertHeaderComponent = null
    }

    /**
     * Installs a single listener on the scroll view that forwards each event to every entry in
     * scrollListeners. NestedScrollView holds one such listener, so this replaces any set before.
     * The list is read when each event fires, so components added by a later displayComponents
     * call still get events.
     */
    fun setOnScrollChangeListener(nestedScrollView: NestedScrollView) = with(nestedScrollView) {
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            scrollListeners.forEach {
                // The arguments are passed on unchanged, for example scrollY 340 with oldScrollY
                // 300. Each component works out the 40 pixel change for itself.
                it.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
    }

    /**
     * Rebuilds the whole screen from viewData. advertDetailsController is handed to most blocks as
     * their controller, so it has to implement each of those controller interfaces, and the
     * compiler checks that.
     */
    fun displayComponents(
        rootView: ViewGroup,
        advertDetailsController: AdvertDetailsController,
        viewData: AdvertDetailsViewData
    ) {
        // Clears earlier children so that calling this again replaces the blocks instead of adding
        // a second copy of each one below the first.
        rootView.removeAllViews()
        // Blocks are appended in the order of the calls below, so this call order is the order on
        // screen. Moving a call moves its block.
        with(viewData) {
            // The header always comes first and is also the first scroll listener registered.
            displayHeaderBlock(rootView, headerComponentViewData)
            displayMapPreviewBlock(
                rootView,
                mapComponentViewData,
                advertDetailsController
            )
            // A category id of 57 or 58 gets the list-based parameter block, and any other id gets
            // the single main parameters block. Only one of the two is ever tried for a given
            // screen.
            if (advertCategoryId.shouldApplyUpdatedAdvertParameterBlock()) {
                displayAdvertParametersBlock(
                    rootView,
                    advertParametersComponentViewDataList,
                    advertDetailsController
                )
            } else {
                displayMainParametersBlock(
                    rootView,
                    mainParamsComponentViewData,
                    advertDetailsController
                )
            }
            displayBuildingParametersBlock(
                rootView,
                buildingParamsComponentViewData,
                advertDetailsController
            )
            displayAdditionalParametersBlock(rootView, additionalParamsComponentViewData)
            displayEquityParticipationAgreementBlock(
                rootView,
                equityParticipationAgreementComponentViewData
            )

            displayDescriptionBlock(
                rootView,
                descriptionComponentViewData,
                advertDetailsController
            )
            displayInfrastructureComponent(
                rootView,
                infrastructureComponentViewData,
                advertDetailsController
            )

            displayRejectReasonBlock(
                rootView,
                rejectReasonViewData,
                advertDetailsController
            )
            // authorProvider decides which of the owner, agent or specialist views appears, or
            // whether no author view is added at all.
            displayAuthorBlock(
                rootView,
                authorProvider,
                advertDetailsController
            )

            displayRentContractBlock(
                rootView,
                rentContractComponentViewData,
                advertDetailsController
            )

            displayGidBlock(
                rootView,
                gidComponentViewData,
                advertDetailsController
            )

            displayPriceAnalyticsComponent(
                rootView,
                priceAnalyticsViewData
            )

            displayClaimBlock(
                rootView,
                claimComponentViewData,
                advertDetailsController
            )

            displayPaymentServicesBlock(
                rootView,
                paymentServicesViewComponentData,
                advertDetailsController
            )

            displayDateBlock(
                rootView,
                dateComponentViewDate
            )

            displayRelatedAdvertsBlock(
                rootView,
                relatedAdvertsComponentViewData,
                advertDetailsController
            )
            // The ad block comes last and is left out entirely when adProvider is null.
            displayAdBlock(
                rootView,
                adProvider
            )
        }
        // show is called only after every block has been added to rootView.
        rootView.show()
    }

    /**
     * Refreshes the existing payment block in place instead of rebuilding the screen. An empty
     * paymentItems list returns early, so the block keeps showing its old items. If no payment
     * block was ever created, the field is null and even a non-empty update does nothing.
     */
    fun updatePaymentServices(
        paymentServiceComponentViewData: PaymentServicesComponentViewData,
        paymentServicesComponentController: PaymentServicesComponentController
    ) {
        if (paymentServiceComponentViewData.paymentItems.isEmpty()) return
        paymentServicesComponent?.setData(
            paymentServiceComponentViewData,
            paymentServicesComponentController
        )
    }

    /**
     * Forwards to the header component, and does nothing before the first display or after
     * onDestroy.
     */
    fun updateCurrentGalleryItem(index: Int) {
        advertHeaderComponent?.setCurrentGalleryItem(index)
    }

    fun updateFavoriteIcon(isFavorite: Boolean) {
        advertHeaderComponent?.updateFavoriteIcon(isFavorite)
    }

    fun displayNoteTooltip(fragmentManager: FragmentManager) {
        advertHeaderComponent?.displayNoteTooltip(fragmentManager)
    }

    fun updateNoteComponent(advertId: String, noteText: String?) {
        advertHeaderComponent?.updateNoteComponent(advertId, noteText)
    }

    /**
     * Returns the payment component's View y, which is its top in pixels inside rootView including
     * any translationY, or null when no payment block exists.
     */
    fun getPaymentServicesComponentTopPosition(): Float? {
        return paymentServicesComponent?.y
    }

    private fun displayHeaderBlock(
        rootView: ViewGroup,
        headerComponentViewData: HeaderComponentViewData
    ) {
        // The field is stored first, then the data is set with the screen callback, then the view
        // is added, and finally it is registered for scroll events.
        with(AdvertHeaderComponent(rootView.context)) {
            advertHeaderComponent = this
            setData(headerComponentViewData, callback)
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    private fun displayGidBlock(
        rootView: ViewGroup,
        gidComponentViewData: GidComponentViewData,
        callback: GidComponentController
    ) {
        // An empty gidArticles list hides this block.
        if (gidComponentViewData.gidArticles.isEmpty()) return
        GidComponent(rootView.context)
            .apply {
                setData(gidComponentViewData, callback) // callback is GidComponentController
                rootView.addView(this)
            }
    }

    private fun displayMapPreviewBlock(
        rootView: ViewGroup,
        mapComponentViewData: MapComponentViewData,
        callback: MapComponentController
    ) {
        // Availability is checked again on each display using the container's context. When it is
        // unavailable, no map view is created at all.
        if (!mapAvailabilityChecker.isMapAvailable(rootView.context)) {
            return
        }
        MapComponent(rootView.context)
            .apply {
                setData(mapComponentViewData, callback)
                rootView.addView(this)
            }
    }

    private fun displayRentContractBlock(
        rootView: ViewGroup,
        rentContractComponentViewData: RentContractComponentViewData,
        callback: RentContractController
    ) {
        // The view data only decides whether the block is visible. The component itself receives
        // just the controller.
        if (!rentContractComponentViewData.shouldDisplayContract) {
            return
        }

        RentContractComponent(rootView.context).apply {
            setCallback(callback)
            rootView.addView(this)
        }
    }

    private fun displayClaimBlock(
        rootView: ViewGroup,
        claimComponentViewData: ClaimComponentViewData,
        callback: ClaimComponentController
    ) {
        // As with the rent contract, the view data here only controls visibility, and the
        // component gets only the controller.
        if (!claimComponentViewData.isClaimAvailable) {
            return
        }

        ClaimComponent(rootView.context).apply {
            setCallback(callback)
            rootView.addView(this)
        }
    }

    private fun displayRelatedAdvertsBlock(
        rootView: ViewGroup,
        claimComponentViewData: RelatedAdvertsComponentViewData,
        callback: RelatedAdvertsComponentController
    ) {
        // claimComponentViewData here has type RelatedAdvertsComponentViewData. An empty
        // relatedAdverts list hides the block and keeps it out of scrollListeners.
        if (claimComponentViewData.relatedAdverts.isEmpty()) {
            return
        }

        RelatedAdvertsComponent(rootView.context).apply {
            setData(claimComponentViewData, callback)
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    private fun displayPriceAnalyticsComponent(
        rootView: ViewGroup,
        priceAnalyticsViewData: PriceAnalyticsViewData
    ) {
        // When isPriceAnalyticsAvailable is false, no view is created.
        if (!priceAnalyticsViewData.isPriceAnalyticsAvailable) {
            return
        }

        PriceAnalyticsComponent(rootView.context).apply {
            setData(priceAnalyticsViewData)
            rootView.addView(this)
        }
    }

    private fun displayDateBlock(
        rootView: ViewGroup,
        dateComponentViewData: DateComponentViewData
    ) {
        // The date block is always added, since it has no visibility check unlike the optional
        // blocks.
        DateComponent(rootView.context).apply {
            setData(dateComponentViewData)
            rootView.addView(this)
        }
    }

    private fun displayDescriptionBlock(
        rootView: ViewGroup,
        descriptionComponentViewData: DescriptionComponentViewData,
        callback: DescriptionComponentController
    ) {
        // This uses isEmpty, not isBlank, so a description of "   " still shows. The reject title
        // and the specialist name use isBlank and would be hidden for that value. Only the
        // description string is passed to setData.
        if (descriptionComponentViewData.description.isEmpty()) {
            return
        }

        DescriptionComponent(rootView.context).apply {
            setData(descriptionComponentViewData.description, callback)
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    private fun displayRejectReasonBlock(
        rootView: ViewGroup,
        rejectReasonViewData: RejectReasonViewData,
        callback: RejectReasonController
    ) {
        // isBlank hides the block for both "" and "  ".
        if (rejectReasonViewData.rejectTitle.isBlank()) {
            return
        }

        RejectReasonComponent(rootView.context).apply {
            setData(rejectReasonViewData, callback)
            rootView.addView(this)
        }
    }

    private fun displayEquityParticipationAgreementBlock(
        rootView: ViewGroup,
        equityParticipationAgreementComponentViewData: EquityParticipationAgreementComponentViewData
    ) {
        if (!equityParticipationAgreementComponentViewData.isAgreementAvailable) {
            return
        }

        // run passes the new component as the argument to addView, so it is added with no data and
        // no controller.
        EquityParticipationAgreementComponent(rootView.context)
            .run(rootView::addView)
    }

    private fun displayAdBlock(
        rootView: ViewGroup,
        adProvider: AdvertDetailsAdProvider?
    ) {
        // Only the AdMob branch stores its component, and the null branch adds nothing.
        when (adProvider) {
            is AdvertDetailsAdProvider.AdMob -> {
                AdMobComponent(rootView.context).apply {
                    adMobComponent = this
                    setData(adProvider.viewData)
                    rootView.addView(this)
                }
            }
            is AdvertDetailsAdProvider.YandexBanner -> {
                YandexBannerComponent(rootView.context).apply {
                    setData(adProvider.viewData)
                    rootView.addView(this)
                }
            }
            null -> Unit
        }
    }

    private fun displayAuthorBlock(
        rootView: ViewGroup,
        authorProvider: AuthorProvider,
        advertDetailsController: AdvertDetailsController
    ) {
        // Each branch adds at most one view. The returns below end only this method, not
        // displayComponents.
        when (authorProvider) {
            is AuthorProvider.Owner -> {
                OwnerComponent(rootView.context).apply {
                    setCallback(advertDetailsController)
                    rootView.addView(this)
                }
            }
            is AuthorProvider.Agent -> {
                AgentComponent(rootView.context).apply {
                    setData(authorProvider.viewData, advertDetailsController)
                    rootView.addView(this)
                }
            }
            is AuthorProvider.Specialist -> {
                // A blank name such as "" or " " skips the specialist view entirely.
                if (authorProvider.viewData.authorName.isBlank()) return
                SpecialistComponent(rootView.context).apply {
                    setData(authorProvider.viewData)
                    rootView.addView(this)
                }
            }
            is AuthorProvider.NoAuthor -> {
                // NoAuthor adds nothing, and the following blocks are still displayed.
                return
            }
        }
    }

    private fun displayBuildingParametersBlock(
        rootView: ViewGroup,
        buildingParamsComponentViewData: BuildingParamsComponentViewData,
        buildingParamsComponentController: BuildingParamsComponentController
    ) {
        // hasContent alone decides whether the building block appears.
        if (!buildingParamsComponentViewData.hasContent()) return

        BuildingParamsComponent(rootView.context).apply {
            setData(buildingParamsComponentViewData, buildingParamsComponentController)
            rootView.addView(this)
        }
    }

    private fun displayMainParametersBlock(
        rootView: ViewGroup,
        mainParamsComponentViewData: MainParamsComponentViewData,
        callback: MainParamsComponentController
    ) {
        // When hasContent is false, the block is skipped and nothing is registered for scrolling.
        if (!mainParamsComponentViewData.hasContent()) {
            return
        }

        MainParamsComponent(rootView.context).apply {
            setData(mainParamsComponentViewData, callback)
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    private fun displayAdvertParametersBlock(
        rootView: ViewGroup,
        advertParametersComponentViewDataList: List<AdvertParametersComponentViewData>,
        callback: MainParamsComponentController
    ) {
        // Shown instead of the main parameters block
        if (advertParametersComponentViewDataList.isEmpty()) {
            return
        }

        // The second argument is read from fetcher with getLong on every display, so a changed
        // value takes effect at the next displayComponents call.
        AdvertParamsComponent(rootView.context).apply {
            setData(
                advertParametersComponentViewDataList,
                fetcher.getLong("amount_of_visible_parameter_groups"),
                callback
            )
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    private fun displayAdditionalParametersBlock(
        rootView: ViewGroup,
        additionalParamsComponentViewData: AdditionalParamsComponentViewData
    ) {
        // hasContent alone decides whether the additional parameters block appears. This block is
        // not a scroll listener.
        if (!additionalParamsComponentViewData.hasContent()) return

        AdditionalParamsComponent(rootView.context).apply {
            setData(additionalParamsComponentViewData)
            rootView.addView(this)
        }
    }

    private fun displayPaymentServicesBlock(
        rootView: ViewGroup,
        paymentServiceComponentViewData: PaymentServicesComponentViewData,
        paymentServicesComponentController: PaymentServicesComponentController
    ) {
        if (paymentServiceComponentViewData.paymentItems.isEmpty()) return

        // apply returns the component itself, so the field is assigned only after setData and
        // addView have both run.
        paymentServicesComponent = PaymentServicesComponent(rootView.context).apply {
            setData(paymentServiceComponentViewData, paymentServicesComponentController)
            rootView.addView(this)
        }
    }

    private fun displayInfrastructureComponent(
        rootView: ViewGroup,
        infrastructureComponentViewData: InfrastructureComponentViewData,
        controller: InfrastructureComponentController
    ) {
        // An empty categories list hides the block and keeps it out of scrollListeners.
        if (infrastructureComponentViewData.categories.isEmpty()) return

        InfrastructureComponent(rootView.context).apply {
            setData(infrastructureComponentViewData, controller)
            rootView.addView(this)
            scrollListeners.add(this)
        }
    }

    // 筛选出需要更新广告参数的业务类型
    private fun Int.shouldApplyUpdatedAdvertParameterBlock() =
        this == 57 || this == 58
}
