package kz.albevo.analytics.core

import kz.albevo.analytics.core.domain.AdvertEventParameterFactory
import kz.albevo.analytics.core.domain.model.AdvertAnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.extensions.asString

/**
 * A base implementation of the [AdvertEventParameterFactory] interface.
 */
public abstract class BaseAdvertEventParameterFactory<Advert : AdvertAnalyticsModel> :
    AdvertEventParameterFactory<Advert> {

    /**
     * Creates a category parameter.
     *
     * @param section A section name.
     * @param subsection An optional subsection name.
     * @param category An optional category name.
     * @return An [EventParameter] object with the given parameters.
     */
    open fun createCategoryParameter(
        section: String,
        subsection: String?,
        category: String?
    ): EventParameter {

        val categoryParameter = category?.let { name ->
            EventParameter("advert_category", name, null)
        }
        // The subsection wraps the category as its child, so the chain runs section, subsection,
        // category.
        val subsectionParameter = subsection?.let { name ->
            EventParameter("advert_subsection", name, categoryParameter)
        }
        // With no subsection the category hangs directly under the section; with neither, the
        // section has no child.
        return EventParameter(
            "advert_section",
            section,
            subsectionParameter ?: categoryParameter
        )
    }

    /**
     * Creates a region parameter.
     *
     * @param regionKey An optional region key.
     * @return An [EventParameter] object with the given region key, or null if key is null or
     * has no segment other than "kz".
     */
    open fun createRegionParameter(regionKey: String?): EventParameter? {

        // Splits on "/" and drops every "kz" segment; the first remaining segment becomes the
        // region and the last the city, so "kz/almaty/medeu" yields region "almaty" with city
        // "medeu", and a single segment "almaty" gives the same value for both.
        return regionKey?.split(Regex("/"))
            ?.filter { it != "kz" }
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // An empty key splits to one empty segment, so the region and city are both empty
                // strings rather than null.
                val cityParameter = EventParameter("advert_city", it.last())
                EventParameter(
                    "advert_region",
                    it.first(),
                    cityParameter
                )
            }
    }

    /**
     * Creates a price parameter.
     *
     * @param price An advert price.
     * @return An [EventParameter] object with the given price or "0" if price is not greater than 0.
     */
    open fun createAdvertPriceParameter(price: Long): EventParameter {

        // Zero and negative prices are both reported as "0".
        return EventParameter(
            "advert_price",
            when {
                (price > 0) -> price.toString()
                else -> "0"
            }
        )
    }

    /**
     * Creates a region alias parameter.
     *
     * @param alias An optional region alias.
     * @return An [EventParameter] object with the given alias or null if alias is null.
     */
    open fun createAliasParameter(alias: String?): EventParameter? =
        alias?.let { EventParameter("advert_region_alias", it) }

    /**
     * Creates a number of advert views parameter.
     */
    open fun createAdvertisementSeenCountParameter(seenCount: Long?): EventParameter? =
        createParameterOrNull(
            paramName = "advert_view",
            value = seenCount
        )

    /**
     * Creates an advert id parameter.
     *
     * @param id An advert id.
     * @return An [EventParameter] object with the given id.
     */
    open fun createAdvertIdParameter(id: Long): EventParameter =
        EventParameter("advert_id", id.toString())

    /**
     * Creates an advert photo count parameter.
     *
     * @param count A number of photos.
     * @return An [EventParameter] object with the given [count].
     */
    open fun createAdvertPhotoCountParameter(count: Int): EventParameter =
        EventParameter("advert_photo_count", count.toString())

    /**
     * Creates an advert owner id parameter.
     *
     * @param userId An owner id.
     * @return An [EventParameter] object with the given [userId], or null if [userId] equals to -1.
     */
    open fun createAdvertOwnerIdParameter(userId: Long): EventParameter? =
        if (userId == -1L) null else EventParameter("advert_owner_id", userId.toString())

    /**
     * Creates an advert year parameter.
     *
     * @param year A product year.
     * @return An [EventParameter] object with the given [year], or null if [year] equals to null.
     */
    open fun createAdvertYearParameter(year: Int?): EventParameter? =
        createParameterOrNull(
            paramName = "advert_year",
            value = year
        )

    /**
     * Creates an advert updated date parameter.
     *
     * @param updateAt An updated date.
     * @return An [EventParameter] object with the given [updateAt].
     */
    open fun createAdvertUpdateDateParameter(updateAt: String): EventParameter =
        EventParameter("advert_updated_date", updateAt)

    /**
     * Creates an advert paid services parameter.
     *
     * @param paidServices A list of paid services.
     * @return An [EventParameter] object with a list of paid services, or
     * null if [paidServices] is empty.
     */
    open fun createAdvertServicesParameter(paidServices: List<String>): EventParameter? {
        // An empty list gives no parameter rather than an empty label; a non-empty list is joined
        // with commas and no spaces, so ["top", "hot"] becomes "top,hot".
        return if (paidServices.isNotEmpty()) {
            EventParameter("advert_label", paidServices.joinToString(","))
        } else {
            null
        }
    }

    /**
     * Creates a parameter by its value, or returns null if a given value is null.
     *
     * @param paramName A name of a parameter.
     * @param value A value to create a parameter by.
     * @return An [EventParameter] object with the given [value], or null if [value] is null.
     */
    open fun <T> createParameterOrNull(
        paramName: String,
        value: T
    ): EventParameter? {

        // Booleans go through asString instead of toString, so their text form is set by that
        // extension; every other non-null value uses toString.
        return when (value) {
            null -> null
            is Boolean -> EventParameter(paramName, value.asString())
            else -> EventParameter(paramName, value.toString())
        }
    }

    /**
     * Should return a list of parameters using given advert.
     *
     * @param advert An [AdvertAnalyticsModel] object.
     *
     * @return A list of parameters that is specific to this factory's advert type
     */
    abstract suspend fun getAdvertSpecificParameters(advert: Advert): List<EventParameter>

    /**
     * Optional parameters come back as null from their factories and are dropped at the end, so an
     * advert yields only the parameters it has values for, in the order added here.
     */
    override suspend fun createParametersFrom(advert: Advert): List<EventParameter> {

        return buildList<EventParameter?> {
            add(createAdvertIdParameter(advert.id))
            add(createAdvertOwnerIdParameter(advert.ownerId))
            add(createAdvertPriceParameter(advert.price))
            // The same region alias feeds both the split region and city pair and the raw alias
            // parameter.
            add(createRegionParameter(advert.regionAlias))
            add(createAliasParameter(advert.regionAlias))
            add(createAdvertPhotoCountParameter(advert.photoCount))
            add(createAdvertUpdateDateParameter(advert.advertUpdatedDate))
            add(createAdvertYearParameter(advert.advertYear))
            add(createCategoryParameter(advert.getSection(), advert.getSubsection(), advert.getCategory()))
            add(createAdvertisementSeenCountParameter(advert.getViewCount()))
            add(createAdvertServicesParameter(advert.paidServices))
            // Subclass parameters always come after the common ones.
            addAll(getAdvertSpecificParameters(advert))
        }.filterNotNull()
    }
}
