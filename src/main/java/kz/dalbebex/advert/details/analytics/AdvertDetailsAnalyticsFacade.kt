/*
 * Turns user actions on an advert details screen into named analytics events and sends them
 * through AnalyticsFacade. Each public method builds a fresh list of key/value parameters from the
 * Advert, shared helper lists, caller arguments and region aliases, then makes one sendEvent call.
 * The instance holds two kinds of state: a cache of parent regions, filled by the first successful
 * lookup, and flags that make the "shown" and photo-swipe events fire at most once. Because the
 * cache ignores later geoIds, one instance should serve a single advert.
 */
package kz.dalbebex.advert.details.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.details.domain.model.RelatedAdvert
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.extensions.convertToNumericString
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.toStringOrNull

/**
 * Fallback value sent for a missing price, both for the advert's own price and for a payment price
 * the converter cannot turn into text.
 */
private const val DEFAULT_PRICE = "0"
/**
 * Fixed event_origin value for the footer edit button event.
 */
private const val ORIGIN_ADVERT_BUTTON = "advert_button"

/**
 * Holds the parent-region cache and the one-shot flags described below, so its lifetime sets how
 * often those events can fire and which regions are reported.
 */
class AdvertDetailsAnalyticsFacade(
    private val regionRepository: RegionRepository,
    private val advertSourceProvider: AdvertSourceProvider,
    private val analyticsFacade: AnalyticsFacade,
) {

    /**
     * Parent chain of the first geoId that resolved successfully; it stays null until a lookup
     * succeeds, and it is never cleared, so later geoIds reuse it.
     */
    private var parentRegions: List<Region>? = null

    /**
     * One-shot flags, one per impression-style event. Each is checked at the start of its send
     * method and set only after sendEvent returns. Nothing here resets them, so each event fires
     * at most once per instance.
     */
    private var isInfrastructureShownEventSent: Boolean = false

    private var isMoreParamsButtonShownEventSent: Boolean = false

    private var isDescriptionShownEventSent: Boolean = false

    private var isMainParamsShownEventSent: Boolean = false

    private var isRelatedAdvertsShownEventSent: Boolean = false

    /**
     * Guards advert_photo_swipe so that only the first swipe on this instance is reported.
     */
    private var isPhotoSwipeEventSent: Boolean = false

    /**
     * Reports the advert being opened, with the advert's identity, price, type fields, all four
     * region aliases plus the full alias path, and where the user came from.
     */
    fun sendViewAdEvent(advert: Advert, source: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        // The id key is left out entirely when advert.id is null, rather than being sent empty.
        eventParameters.addEventParameterIfValueNotNull(
            "advert_id",
            advert.id
        )
        // A null price is sent as "0", so the advert_price key is always present.
        eventParameters += EventParameter(
            key = "advert_price",
            value = advert.price ?: DEFAULT_PRICE
        )
        eventParameters += EventParameter(
            key = "is_new_building",
            value = advert.isNewBuilding.convertToNumericString()
        )
        eventParameters += EventParameter(
            key = "advert_seller_type",
            value = advert.sellerType
        )
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters += EventParameter(
            key = "complex_id",
            value = advert.fullComplexId
        )
        // Asks for every region alias. The full path goes under the default key
        // advert_region_alias.
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true,
                includeFullAlias = true
            )
        )
        // Uses the caller's source when it is given, otherwise the provider's. The key is dropped
        // only if both are null.
        eventParameters.addEventParameterIfValueNotNull(
            "event_origin",
            orDefaultSource(source)
        )

        // The view_ad list can be as short as the five always-present keys when the id, geoId and
        // source are all missing.
        analyticsFacade.sendEvent("view_ad", eventParameters)
    }

    /**
     * Both ids are required Strings, so the event always has exactly two parameters.
     */
    fun sendAdvertComplexClickedEvent(advertId: String, complexId: String) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "advert_id",
            value = advertId
        )
        eventParameters += EventParameter(
            key = "complex_id",
            value = complexId
        )

        analyticsFacade.sendEvent("advert_complex_click", eventParameters)
    }

    /**
     * sourceAdvertId is the advert being viewed, and similar_advert_id is the one that was tapped.
     */
    fun sendRelatedAdvertClickedEvent(sourceAdvertId: String, relatedAdvert: RelatedAdvert) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "advert_id",
            value = sourceAdvertId
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "similar_advert_id",
            value = relatedAdvert.id
        )
        // The is_new_building key is filled from relatedAdvert.isFlatLayout, converted by the same
        // numeric-string helper used for Advert flags.
        eventParameters += EventParameter(
            key = "is_new_building",
            value = relatedAdvert.isFlatLayout.convertToNumericString()
        )
        eventParameters += EventParameter(
            key = "is_agent",
            value = relatedAdvert.isDalbebexAgent.convertToNumericString()
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "complex_name",
            value = relatedAdvert.complexAlias
        )

        analyticsFacade.sendEvent("click_on_similar_ad", eventParameters)
    }

    /**
     * The screen is hard-coded to "advert", so this event always carries three parameters.
     */
    fun sendGidItemClickedEvent(advertId: String, articleAlias: String) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "advert_id",
            value = advertId
        )
        eventParameters += EventParameter(
            key = "article_alias",
            value = articleAlias
        )
        eventParameters += EventParameter(
            key = "event_screen",
            value = "advert"
        )

        analyticsFacade.sendEvent("guide_article_click", eventParameters)
    }

    /**
     * isFavorite is the state before the tap. True means the tap removes the advert from
     * favorites, which picks the event name below.
     */
    fun sendFavoriteClickedEvent(isFavorite: Boolean, advert: Advert) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "category",
            value = "advert"
        )
        eventParameters += EventParameter(
            key = "source",
            value = "advert"
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_id",
            value = advert.id
        )
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )

        // For example, isFavorite = true sends favorites_click_to_remove, and false sends
        // favorites_click_to_add.
        val eventName = if (isFavorite) {
            "favorites_click_to_remove"
        } else {
            "favorites_click_to_add"
        }
        analyticsFacade.sendEvent(eventName, eventParameters)
    }

    /**
     * Reports the message button with region aliases (without the full path) and the bottom-bar
     * advert fields. The source is reported under advert_source, not event_origin.
     */
    fun sendMessageClickedEvent(advert: Advert, source: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true
            )
        )
        // The helper adds the shared bottom-button fields: id, paid labels, owner, seller type,
        // photo count, price, update date, views, year and the new-building flag.
        eventParameters.addAll(getBottomButtonsCommonEventParameters(advert))
        // As elsewhere, the source falls back to the provider only when the caller passes null.
        eventParameters.addEventParameterIfValueNotNull(
            "advert_source",
            orDefaultSource(source)
        )

        analyticsFacade.sendEvent("message_click", eventParameters)
    }

    /**
     * Same parameters as the message event, plus an optional event_screen that is omitted when
     * eventScreen is null.
     */
    fun sendPhoneClickedEvent(advert: Advert, source: String?, eventScreen: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true
            )
        )
        eventParameters.addAll(getBottomButtonsCommonEventParameters(advert))
        eventParameters.addEventParameterIfValueNotNull(
            "event_screen",
            eventScreen
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_source",
            orDefaultSource(source)
        )

        analyticsFacade.sendEvent("phone_click", eventParameters)
    }

    /**
     * Unlike the message and phone events, this one carries complex_id and no category_id.
     */
    fun sendOrderCallEvent(advert: Advert, source: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true
            )
        )
        eventParameters.addAll(getBottomButtonsCommonEventParameters(advert))
        eventParameters += EventParameter(
            key = "complex_id",
            value = advert.fullComplexId
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_source",
            orDefaultSource(source)
        )

        analyticsFacade.sendEvent("call_order_click", eventParameters)
    }

    /**
     * Sends phone_show when the call is made. The category is included only for non-new-building
     * adverts, and advertScreen is optional.
     */
    fun sendCallClickedEvent(advert: Advert, source: String?, advertScreen: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true
            )
        )
        eventParameters.addAll(getBottomButtonsCommonEventParameters(advert))
        // category_id is skipped for new buildings. For example, an advert with isNewBuilding =
        // true has no category_id key in this event.
        if (!advert.isNewBuilding) {
            eventParameters += EventParameter(
                key = "category_id",
                value = advert.categoryId.toString()
            )
        }

        eventParameters += EventParameter(
            key = "complex_id",
            value = advert.fullComplexId
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_source",
            orDefaultSource(source)
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_screen",
            advertScreen
        )

        analyticsFacade.sendEvent("phone_show", eventParameters)
    }

    /**
     * Sends only the common trio: category, geoId when present, and id when present.
     */
    fun sendAdvertPhotoFullScreenEvent(advert: Advert) {
        analyticsFacade.sendEvent(
            "advert_photo_fullscreen",
            getCommonEventParameters(advert)
        )
    }

    /**
     * Reports the first photo swipe, tagged with the screen that was swiped on.
     */
    fun sendAdvertPhotoSwipeEvent(advert: Advert, eventScreen: String) {
        // Later swipes on the same instance return here without building or sending anything.
        if (isPhotoSwipeEventSent) return

        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(getCommonEventParameters(advert))
        eventParameters += EventParameter(
            "event_screen",
            eventScreen
        )
        analyticsFacade.sendEvent("advert_photo_swipe", eventParameters)

        // The flag is set after sendEvent, so an exception thrown by sendEvent leaves it false and
        // a later swipe tries again.
        isPhotoSwipeEventSent = true
    }

    /**
     * Bottom-bar fields plus category and source for opening the phones screen.
     */
    fun sendPhonesScreenOpenEvent(advert: Advert, source: String?) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeCountryAlias = true,
                includeRegionAlias = true,
                includeCityAlias = true,
                includeDistrictAlias = true
            )
        )
        eventParameters.addAll(getBottomButtonsCommonEventParameters(advert))
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_source",
            orDefaultSource(source)
        )

        analyticsFacade.sendEvent("phone_view_screen", eventParameters)
    }

    /**
     * Needs no advert data. It sends the fixed origin and the resolved source under the plain key
     * "source".
     */
    fun sendFooterEditClickedEvent(source: String?) {
        val eventParams = mutableListOf<EventParameter>()
        eventParams += EventParameter(
            key = "event_origin",
            value = ORIGIN_ADVERT_BUTTON
        )
        // The key is omitted when neither the caller nor the provider gives a source.
        eventParams.addEventParameterIfValueNotNull(
            key = "source",
            value = orDefaultSource(source)
        )

        analyticsFacade.sendEvent("edit_advert_click", eventParams)
    }

    /**
     * Map, description-expand and params-expand clicks all share the common trio and differ only
     * by event name. They are not one-shot.
     */
    fun sendMapClickedEvent(advert: Advert) {
        analyticsFacade.sendEvent("advert_open_map", getCommonEventParameters(advert))
    }

    fun sendDescriptionExpandedEvent(advert: Advert) {
        analyticsFacade.sendEvent(
            "advert_more_description",
            getCommonEventParameters(advert)
        )
    }

    fun sendMainParamsExpandedEvent(advert: Advert) {
        analyticsFacade.sendEvent(
            "advert_more_parameters",
            getCommonEventParameters(advert)
        )
    }

    /**
     * Sends the ids of the similar adverts shown, once per instance.
     */
    fun sendRelatedAdvertsShownEvent(advertId: String, relatedAdverts: List<RelatedAdvert>) {
        if (isRelatedAdvertsShownEventSent) return

        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addEventParameterIfValueNotNull(
            "advert_id",
            advertId
        )
        // The ids are joined with ", ", so ids "7" and "9" become "7, 9". An empty list still
        // sends the key, with an empty string.
        eventParameters.add(
            EventParameter(
                key = "similar_advert_ids",
                value = relatedAdverts.joinToString(separator = ", ") { it.id }
            )
        )
        analyticsFacade.sendEvent("view_similar_ads", eventParameters)

        // Marked as sent only after the event has gone out. The same holds for the other
        // shown-event flags below.
        isRelatedAdvertsShownEventSent = true
    }

    /**
     * The impression events for main params, the more-params button, the description and the
     * infrastructure block work the same way: the common trio, gated by their own flag.
     */
    fun sendMainParamsShownEvent(advert: Advert) {
        if (isMainParamsShownEventSent) return

        analyticsFacade.sendEvent(
            "view_advert_parameters",
            getCommonEventParameters(advert)
        )
        isMainParamsShownEventSent = true
    }

    fun sendMoreParameterButtonShownEvent(advert: Advert) {
        if (isMoreParamsButtonShownEventSent) return

        analyticsFacade.sendEvent(
            "advert_more_parameters_view",
            getCommonEventParameters(advert)
        )
        isMoreParamsButtonShownEventSent = true
    }

    fun sendDescriptionShownEvent(advert: Advert) {
        if (isDescriptionShownEventSent) return

        analyticsFacade.sendEvent(
            "view_advert_description",
            getCommonEventParameters(advert)
        )
        isDescriptionShownEventSent = true
    }

    /**
     * Reports a tap on a paid service, with the common fields, the full region path, the screen,
     * the price and the service name.
     */
    fun sendPaymentServiceClickedEvent(
        advert: Advert,
        serviceName: String,
        price: Int,
        eventScreen: String
    ) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(getCommonEventParameters(advert))
        // Only the full alias path is requested, under the default key advert_region_alias. The
        // individual country, region, city and district keys are not added.
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeFullAlias = true
            )
        )
        eventParameters.add(
            EventParameter(
                key = "event_screen",
                value = eventScreen
            )
        )
        // The Int price is turned into text by the helper, and "0" is used if that helper returns
        // null.
        eventParameters.add(
            EventParameter(
                key = "price",
                value = price.toStringOrNull() ?: DEFAULT_PRICE
            )
        )
        eventParameters.add(
            EventParameter(
                key = "services",
                value = serviceName
            )
        )

        analyticsFacade.sendEvent("funnels_click_service", eventParameters)
    }

    /**
     * Reports a completed payment. The event name is derived from the service name.
     */
    fun sendPaymentSucceededEvent(
        serviceName: String,
        price: Int,
        advert: Advert,
        eventScreen: String
    ) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(getCommonEventParameters(advert))
        eventParameters.add(
            EventParameter(
                key = "event_screen",
                value = eventScreen
            )
        )
        // Unlike the service-click event, a non-null Int goes straight through toString, so 1500
        // becomes "1500" and the key is always present.
        eventParameters.addEventParameterIfValueNotNull(
            key = "price",
            value = price
        )
        // The full region path is sent here under "region", not advert_region_alias.
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeFullAlias = true,
                fullRegionEventParameterKey = "region"
            )
        )

        // The name is formed by string templating. For example, serviceName "top" gives the event
        // "payment_top".
        analyticsFacade.sendEvent("payment_$serviceName", eventParameters)
    }

    /**
     * Reports a failed payment with the error message, a fixed screen, the resolved origin, the
     * service name, the price and the full region path under "region".
     */
    fun sendPaymentErrorEvent(
        advert: Advert,
        serviceName: String,
        price: Int,
        message: String,
        source: String?
    ) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addAll(getCommonEventParameters(advert))
        // message and serviceName are non-null Strings, so these "if not null" adds always add
        // their keys.
        eventParameters.addEventParameterIfValueNotNull(
            key = "error",
            value = message
        )
        eventParameters.add(
            EventParameter(
                key = "event_screen",
                value = "advert"
            )
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "event_origin",
            value = orDefaultSource(source)
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "operation_name",
            value = serviceName
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "price",
            value = price
        )
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeFullAlias = true,
                fullRegionEventParameterKey = "region"
            )
        )

        analyticsFacade.sendEvent("payment_error", eventParameters)
    }

    /**
     * Reports once per instance that the infrastructure block was shown, under
     * district_block_view.
     */
    fun sendInfrastructureBlockShownEvent(advert: Advert) {
        if (isInfrastructureShownEventSent) return

        analyticsFacade.sendEvent(
            "district_block_view",
            getCommonEventParameters(advert)
        )
        isInfrastructureShownEventSent = true
    }

    /**
     * Sends id, category and a fixed screen. No region lookup is made here.
     */
    fun sendAdvertArchivedEvent(advert: Advert) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_id",
            value = advert.id
        )
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters += EventParameter(
            key = "event_screen",
            value = "advert"
        )

        analyticsFacade.sendEvent("payment_to_archive", eventParameters)
    }

    /**
     * Like the archive event, but it also adds the owner id and the full region path under
     * "region".
     */
    fun sendAdvertDeletedEvent(advert: Advert) {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_id",
            value = advert.id
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_owner_id",
            value = advert.ownerId
        )
        eventParameters += EventParameter(
            key = "category_id",
            value = advert.categoryId.toString()
        )
        eventParameters += EventParameter(
            key = "event_screen",
            value = "advert"
        )
        eventParameters.addAll(
            getRegionsAliasEventParameters(
                geoId = advert.geoId,
                includeFullAlias = true,
                fullRegionEventParameterKey = "region"
            )
        )

        analyticsFacade.sendEvent("payment_del", eventParameters)
    }

    /**
     * Builds a slash-joined path of aliases, reading the list from its last element to its first.
     * For example, aliases [a, b, c] give "c/b/a", and a single-element list gives just that
     * alias.
     */
    private fun getRegionFullAlias(parentRegions: List<Region>): String? {
        val regionAliasBuilder = StringBuilder()
        // Every index above 0 appends "alias/". Index 0 appends the final alias without a slash
        // and returns the result.
        for (i in parentRegions.lastIndex downTo 0) {
            if (i != 0) {
                regionAliasBuilder.append("${parentRegions[i].alias}/")
            } else {
                return regionAliasBuilder.append(parentRegions[i].alias).toString()
            }
        }

        // Reached only for an empty list, where the loop body never runs. The caller then omits
        // the key.
        return null
    }

    /**
     * Returns the alias of the first region whose regionType equals the lowercased type name, or
     * null when none matches.
     */
    private fun getRegionAlias(parentRegions: List<Region>, regionTypeName: String): String? {
        // The comparison is exact after lowercasing only the type name, so regionType values
        // stored in a different case never match.
        val region = parentRegions.firstOrNull { it.regionType == regionTypeName.lowercase() }
        return region?.alias
    }

    /**
     * The common trio shared by many events. Only category_id is always present, while geoId and
     * id drop out when they are null.
     */
    private fun getCommonEventParameters(advert: Advert): List<EventParameter> {
        val eventParameters = mutableListOf<EventParameter>()
        eventParameters += EventParameter(
            "category_id",
            advert.categoryId.toString()
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_geo_id",
            advert.geoId
        )
        eventParameters.addEventParameterIfValueNotNull(
            "advert_id",
            advert.id
        )

        return eventParameters
    }

    /**
     * Cached lookup of the parent chain. The geoId argument only matters until the first
     * successful result.
     */
    private fun getParentRegions(geoId: String): List<Region>? {
        // A failed lookup stores null again, so the repository is asked once more on the next
        // call.
        if (parentRegions == null) {
            parentRegions = regionRepository.getParentRegions(geoId).getOrNull()
        }

        return parentRegions
    }

    /**
     * Builds region alias parameters for a geoId, choosing keys by flag. Every flag defaults to
     * false, so callers must switch each one on. The full-path key can be renamed.
     */
    private fun getRegionsAliasEventParameters(
        geoId: String?,
        includeCountryAlias: Boolean = false,
        includeRegionAlias: Boolean = false,
        includeCityAlias: Boolean = false,
        includeDistrictAlias: Boolean = false,
        includeFullAlias: Boolean = false,
        fullRegionEventParameterKey: String = "advert_region_alias"
    ): List<EventParameter> {
        val eventParameters = mutableListOf<EventParameter>()
        // With no geoId there is nothing to resolve, so no lookup happens and an empty list is
        // returned.
        if (geoId == null) {
            return eventParameters
        }

        // A null result here, from a failed lookup, makes every alias below null, so no region
        // keys are added.
        val parentRegions = getParentRegions(geoId = geoId)
        if (includeCountryAlias) {
            eventParameters.addEventParameterIfValueNotNull(
                "advert_country",
                parentRegions?.let {
                    getRegionAlias(
                        parentRegions = it,
                        regionTypeName = RegionType.COUNTRY.toString()
                    )
                }
            )
        }
        if (includeRegionAlias) {
            eventParameters.addEventParameterIfValueNotNull(
                "advert_region",
                parentRegions?.let {
                    getRegionAlias(
                        parentRegions = it,
                        regionTypeName = RegionType.REGION.toString()
                    )
                }
            )
        }
        if (includeCityAlias) {
            eventParameters.addEventParameterIfValueNotNull(
                "advert_city",
                parentRegions?.let {
                    getRegionAlias(
                        parentRegions = it,
                        regionTypeName = RegionType.CITY.toString()
                    )
                }
            )
        }
        if (includeDistrictAlias) {
            eventParameters.addEventParameterIfValueNotNull(
                "advert_district",
                parentRegions?.let {
                    getRegionAlias(
                        parentRegions = it,
                        regionTypeName = RegionType.DISTRICT.toString()
                    )
                }
            )
        }
        // For example, callers that pass fullRegionEventParameterKey = "region" get the full path
        // under "region" instead of advert_region_alias.
        if (includeFullAlias) {
            eventParameters.addEventParameterIfValueNotNull(
                fullRegionEventParameterKey,
                parentRegions?.let { getRegionFullAlias(parentRegions = it) }
            )
        }

        return eventParameters
    }

    /**
     * The advert fields shared by the bottom-bar button events. Nullable fields are omitted, and
     * the price falls back to "0".
     */
    private fun getBottomButtonsCommonEventParameters(advert: Advert): List<EventParameter> {
        val eventParameters: MutableList<EventParameter> = mutableListOf()
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_id",
            value = advert.id
        )
        // Paid service names are joined with the default ", " separator, so an advert with no paid
        // services sends an empty advert_label.
        eventParameters += EventParameter(
            key = "advert_label",
            value = advert.getPaidServicesList().joinToString()
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_owner_id",
            value = advert.ownerId
        )
        eventParameters += EventParameter(
            key = "advert_seller_type",
            value = advert.sellerType
        )
        eventParameters += EventParameter(
            key = "advert_photo_count",
            value = advert.photoNum.toString()
        )
        eventParameters += EventParameter(
            key = "advert_price",
            value = advert.price ?: DEFAULT_PRICE
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_updated_date",
            value = advert.updatedAt
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_view",
            value = advert.viewCount
        )
        eventParameters.addEventParameterIfValueNotNull(
            key = "advert_year",
            value = advert.houseYear
        )
        eventParameters += EventParameter(
            key = "is_new_building",
            value = advert.isNewBuilding.convertToNumericString()
        )

        return eventParameters
    }

    /**
     * Adds a parameter only when the value is non-null, turning it into a string with toString().
     * This lets callers pass Ints and other non-String values.
     */
    private fun MutableList<EventParameter>.addEventParameterIfValueNotNull(
        key: String,
        value: Any?
    ) {
        // A null value adds nothing. The key is absent, not empty.
        value?.let {
            this += EventParameter(
                key = key,
                value = value.toString()
            )
        }
    }

    /**
     * An explicit source always wins. The provider is asked only when the caller passes null, and
     * its result may itself be null.
     */
    private fun orDefaultSource(source: String?): String? {
        return source ?: advertSourceProvider.getSource()
    }
}
