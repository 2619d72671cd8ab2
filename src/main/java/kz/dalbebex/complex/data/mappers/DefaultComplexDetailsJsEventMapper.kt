/*
 * Turns JSON messages sent from the complex details web page into ComplexDetailsJsEvent values.
 * getComplexDetailsJsEvent first reads only the "name" field to choose a message class. It then
 * parses the whole string again with the Jackson ObjectMapper into that class and builds the
 * matching event. Unreadable JSON, a missing or non-string name, a failed typed parse, or an
 * unknown name each yield null instead of an exception. Infrastructure district data is passed on
 * to AdvertInfrastructureMapper.
 */
package kz.dalbebex.complex.data.mappers

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.advert.details.data.mappers.AdvertInfrastructureMapper
import kz.dalbebex.complex.data.model.ComplexDetailsJsEventMessage
import kz.dalbebex.complex.data.model.ComplexInfrastructureDataJsEventMessage
import kz.dalbebex.complex.data.model.ComplexInfrastructurePlaceJsEventMessage
import kz.dalbebex.complex.domain.mappers.ComplexDetailsJsEventMapper
import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent
import kz.dalbebex.utils.createJsonObjectSafely

/**
 * These keys are compared against the message's "name" field, using exact, case-sensitive string
 * equality.
 */
private const val OPEN_LIST_WITH_SIMILAR_COMPLEXES_EVENT_KEY = "OpenListWithSimilarComplexes"
private const val OPEN_RECOMMENDED_COMPLEX_EVENT_KEY = "OpenRecommendedComplex"
private const val OPEN_SIMILAR_COMPLEX_EVENT_KEY = "OpenSimilarComplex"
private const val COMPLEX_PAGE_OPENED_EVENT_KEY = "ComplexPageOpened"
private const val OPEN_ADVERT_DETAILS_EVENT_KEY = "OpenAdvertDetails"
/**
 * Stands in as advertId when an OpenAdvertDetails message has no advertId.
 */
private const val NO_ADVERT_ID = -1L
/**
 * The event name for infrastructure district data, handled by isInfrastructureDataPayload.
 */
private const val HAS_INFRASTRUCTURE_DISTRICT_DATA = "HasInfrastructureDistrictData"
/**
 * OpenMap and ClickToPlaceOfInfrastructure both lead to the same OpenInfrastructureMap event.
 */
private const val OPEN_MAP_EVENT_KEY = "OpenMap"
private const val CLICK_TO_PLACE_OF_INFRASTRUCTURE_EVENT_KEY = "ClickToPlaceOfInfrastructure"

internal class DefaultComplexDetailsJsEventMapper(
    private val objectMapper: ObjectMapper,
    private val advertInfrastructureMapper: AdvertInfrastructureMapper
) : ComplexDetailsJsEventMapper {
    /**
     * Example: {"name":"OpenMap","payload":{"id":…}} passes the first two steps and matches
     * isInfrastructurePlacePayload, so it becomes OpenInfrastructureMap carrying that id. If name
     * is a number, the as? cast gives null and the method returns null.
     */
    override fun getComplexDetailsJsEvent(json: String): ComplexDetailsJsEvent? {
        val jsonObject = createJsonObjectSafely(json) ?: return null
        val name = runCatching { jsonObject["name"] as? String }.getOrNull() ?: return null

        // The three name groups do not overlap, so the order of these checks does not change the
        // result.
        return when {
            isComplexDetailsPayload(name) -> readFromComplexDetailsPayload(json)
            isInfrastructureDataPayload(name) -> readFromInfrastructureDataPayload(json)
            isInfrastructurePlacePayload(name) -> readFromInfrastructurePlacePayload(json)
            else -> null
        }
    }

    /**
     * The parsed payload goes to advertInfrastructureMapper.map as is, and its result is wrapped
     * in InfrastructureDataReceived.
     */
    private fun readFromInfrastructureDataPayload(json: String): ComplexDetailsJsEvent? {
        val event = objectMapper.readValueSafely(
            value = json,
            type = ComplexInfrastructureDataJsEventMessage::class.javaObjectType
        ) ?: return null

        return ComplexDetailsJsEvent.InfrastructureDataReceived(
            advertInfrastructureMapper.map(event.payload)
        )
    }

    private fun readFromInfrastructurePlacePayload(json: String): ComplexDetailsJsEvent? {
        val event = objectMapper.readValueSafely(
            value = json,
            type = ComplexInfrastructurePlaceJsEventMessage::class.javaObjectType
        ) ?: return null

        // A missing payload gives an event with a null id rather than no event.
        return ComplexDetailsJsEvent.OpenInfrastructureMap(event.payload?.id)
    }

    private fun readFromComplexDetailsPayload(json: String): ComplexDetailsJsEvent? {
        val complexDetailsEventData = objectMapper.readValueSafely(
            value = json,
            type = ComplexDetailsJsEventMessage::class.javaObjectType
        ) ?: return null

        // These five branches repeat the keys in isComplexDetailsPayload. A new key must be added
        // in both places, or its messages never reach this when.
        return when (complexDetailsEventData.name) {
            OPEN_SIMILAR_COMPLEX_EVENT_KEY -> {
                // The web event is named OpenSimilarComplex, but it is turned into
                // OpenRelatedAdvert. A missing payload or URL gives an empty string.
                ComplexDetailsJsEvent.OpenRelatedAdvert(
                    complexUrl = complexDetailsEventData.payload?.complexUrl.orEmpty()
                )
            }

            COMPLEX_PAGE_OPENED_EVENT_KEY -> {
                // Every field falls back to an empty string. lat and lon come from the nested
                // mapPayload object, so a missing mapPayload empties both.
                ComplexDetailsJsEvent.ComplexPageOpened(
                    complexId = complexDetailsEventData.payload?.complexId.orEmpty(),
                    complexName = complexDetailsEventData.payload?.complexName.orEmpty(),
                    pricePerSquareFrom = complexDetailsEventData.payload?.pricePerSquareFrom.orEmpty(),
                    priceFrom = complexDetailsEventData.payload?.priceFrom.orEmpty(),
                    complexRegion = complexDetailsEventData.payload?.complexRegion.orEmpty(),
                    complexUrlAlias = complexDetailsEventData.payload?.complexUrlAlias.orEmpty(),
                    complexCountry = complexDetailsEventData.payload?.complexCountry.orEmpty(),
                    previewPhoto = complexDetailsEventData.payload?.previewPhoto.orEmpty(),
                    lat = complexDetailsEventData.payload?.mapPayload?.lat.orEmpty(),
                    lon = complexDetailsEventData.payload?.mapPayload?.lon.orEmpty()
                )
            }

            // This reads the same complexUrl field as OpenSimilarComplex.
            OPEN_RECOMMENDED_COMPLEX_EVENT_KEY -> {
                ComplexDetailsJsEvent.OpenRecommendedAdvert(
                    complexUrl = complexDetailsEventData.payload?.complexUrl.orEmpty()
                )
            }

            OPEN_LIST_WITH_SIMILAR_COMPLEXES_EVENT_KEY -> {
                // region is read from the payload's complexRegion field. The price fields fall
                // back to empty strings.
                ComplexDetailsJsEvent.OpenListWithSimilarComplexes(
                    region = complexDetailsEventData.payload?.complexRegion.orEmpty(),
                    priceFrom = complexDetailsEventData.payload?.priceFrom.orEmpty(),
                    priceTo = complexDetailsEventData.payload?.priceTo.orEmpty(),
                    priceType = complexDetailsEventData.payload?.priceType.orEmpty()
                )
            }

            OPEN_ADVERT_DETAILS_EVENT_KEY -> {
                ComplexDetailsJsEvent.OpenAdvertDetails(
                    advertId = complexDetailsEventData.payload?.advertId ?: NO_ADVERT_ID
                )
            }

            else -> null
        }
    }

    private fun isComplexDetailsPayload(eventName: String): Boolean {
        // These five names are the messages parsed as ComplexDetailsJsEventMessage.
        return eventName == OPEN_SIMILAR_COMPLEX_EVENT_KEY ||
                eventName == COMPLEX_PAGE_OPENED_EVENT_KEY ||
                eventName == OPEN_RECOMMENDED_COMPLEX_EVENT_KEY ||
                eventName == OPEN_LIST_WITH_SIMILAR_COMPLEXES_EVENT_KEY ||
                eventName == OPEN_ADVERT_DETAILS_EVENT_KEY
    }

    private fun isInfrastructurePlacePayload(eventName: String): Boolean {
        // Both names are parsed as ComplexInfrastructurePlaceJsEventMessage.
        return eventName == CLICK_TO_PLACE_OF_INFRASTRUCTURE_EVENT_KEY ||
            eventName == OPEN_MAP_EVENT_KEY
    }

    private fun isInfrastructureDataPayload(eventName: String): Boolean {
        // Only this single name is parsed as ComplexInfrastructureDataJsEventMessage.
        return eventName == HAS_INFRASTRUCTURE_DISTRICT_DATA
    }
}
