/*
 * Models the JSON payloads attached to message component actions as a closed set of Jackson-bound
 * data classes under one sealed base. Each subclass reads its own keys through @JsonProperty and
 * ignores any other keys, so a payload may carry fields meant for other action kinds. Nearly every
 * field is nullable, so a missing key yields null rather than an error. Only the String action in
 * five subclasses is required. Nothing here maps the action string to a subclass, so the caller
 * has to name the concrete class to bind.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every subclass is nested in this sealed class, so a when over the base type can be exhaustive
 * without an else branch.
 */
sealed class ApiMessageComponentModelActionData {

    /**
     * The cat_id key binds to a String here but to a Long in the storage-change payload.
     * service_price is an Int, so a number outside the Int range cannot bind.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiApplyServiceActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("advert_id") val advertId: Long?,
        @JsonProperty("advert_storage") val advertStorage: String?,
        @JsonProperty("cat_id") val categoryId: String?,
        @JsonProperty("advert_geo_id") val advertGeoId: String?,
        @JsonProperty("service") val service: String?,
        @JsonProperty("message_id") val messageId: Long?,
        @JsonProperty("service_price") val servicePrice: Int?
    ) : ApiMessageComponentModelActionData()

    /**
     * The advert_price key is kept as text. The region_list key binds to a single Long, not a
     * collection.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiChangeAdvertStorageActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("advert_id") val advertId: Long?,
        @JsonProperty("current_storage") val currentStorage: String?,
        @JsonProperty("destination_storage") val destinationStorage: String?,
        @JsonProperty("advert_title") val advertTitle: String?,
        @JsonProperty("advert_price") val advertPrice: String?,
        @JsonProperty("advert_image") val advertImage: String?,
        @JsonProperty("advert_geo_id") val advertGeoId: String?,
        @JsonProperty("message_id") val messageId: Long?,
        @JsonProperty("cat_id") val categoryId: Long?,
        @JsonProperty("region") val region: String?,
        @JsonProperty("region_list") val regionList: Long?
    ) : ApiMessageComponentModelActionData()

    /**
     * The nested place object is bound to ApiCreditMapPlaceData. When the key is absent, placeApi
     * stays null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiCreditMapActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("place") val placeApi: ApiCreditMapPlaceData?
    ) : ApiMessageComponentModelActionData()

    /**
     * The action field is non-nullable, so a payload without it cannot produce an instance. The
     * parameters field expects a flat JSON object whose values bind as strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiCustomRequestActionData(
        @JsonProperty("action") val action: String,
        @JsonProperty("url") val url: String?,
        @JsonProperty("parameters") val parameters: Map<String, String>?
    ) : ApiMessageComponentModelActionData()

    /**
     * The review_id key is text, while the mark_id and model_id keys are numeric.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiEditReviewActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("mark_id") val markId: Long?,
        @JsonProperty("model_id") val modelId: Long?,
        @JsonProperty("review_id") val reviewId: String?,
        @JsonProperty("screen") val screen: String?,
        @JsonProperty("url_path") val urlPath: String?,
        @JsonProperty("url_source") val urlSource: String?
    ) : ApiMessageComponentModelActionData()

    /**
     * The bucketId and searchId keys are camelCase, unlike search_id in the prolong payload, so
     * JSON keys must match exactly. The query key here is a nested object, while the
     * recommendations payload reads query as plain text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiFavoriteSearchAdvertsActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("query") val query: ApiFavoriteSearchQueryData?,
        @JsonProperty("bucketId") val bucketId: String?,
        @JsonProperty("searchId") val searchId: Long?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiFavoriteSearchRecommendationsActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("query") val query: String?
    ) : ApiMessageComponentModelActionData()

    /**
     * The action field is the only field and it is required, so the class identifies a navigation
     * target and carries no extra data.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiFavoriteSearchesNavigationData(
        @JsonProperty("action") val action: String
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiInitialFormReactivationActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("application_id") val applicationId: String?,
        @JsonProperty("entrypoint") val entryPoint: String?
    ) : ApiMessageComponentModelActionData()

    /**
     * This class has the same two keys as the web view dialog payload. The two differ only by
     * which class the caller binds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiOpenDeeplinkActionData(
        @JsonProperty("action") val action: String,
        @JsonProperty("url") val url: String?
    ) : ApiMessageComponentModelActionData()

    /**
     * The geo key binds to a nested ApiGeo object and is null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiOpenSystemMapActionData(
        @JsonProperty("action") val action: String,
        @JsonProperty("geo") val geo: ApiGeo?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiPostReviewActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("mark_id") val markId: Long?,
        @JsonProperty("model_id") val modelId: Long?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiProceedAdvertActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("advert_id") val advertId: Long?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiProlongSearchSubscriptionActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("search_id") val searchId: Long?
    ) : ApiMessageComponentModelActionData()

    /**
     * The phones key reads as null when absent and as an empty list when sent as [], so callers
     * can tell the two cases apart.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiShowContactsActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("phones") val phones: List<String>?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiShowReviewActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("mark_id") val markId: Long?,
        @JsonProperty("model_id") val modelId: Long?,
        @JsonProperty("review_id") val reviewId: String?,
        @JsonProperty("url_path") val urlPath: String?,
        @JsonProperty("url_source") val urlSource: String?
    ) : ApiMessageComponentModelActionData()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiShowWebViewDialogActionData(
        @JsonProperty("action") val action: String,
        @JsonProperty("url") val url: String?
    ) : ApiMessageComponentModelActionData()

    /**
     * The message_id key binds as a Long, as in the service and storage payloads.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApiUpdateMessageStateActionData(
        @JsonProperty("action") val action: String?,
        @JsonProperty("title") val title: String?,
        @JsonProperty("description") val description: String?,
        @JsonProperty("message_id") val messageId: Long?
    ) : ApiMessageComponentModelActionData()
}
