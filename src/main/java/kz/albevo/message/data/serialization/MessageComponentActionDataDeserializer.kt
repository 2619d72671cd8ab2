/*
 * Turns a JSON object that describes a message component's action into one concrete subclass of
 * ApiMessageComponentModelActionData, chosen by the text of its "action" field. deserialize first
 * reads the whole object into a tree and asks getActionType for that field's text. It then hands
 * the same tree back to the parser's ObjectMapper to bind into the subtype that matches. A missing
 * "action" field is logged and yields null, and an action text that matches no constant also
 * yields null rather than an error. Supporting a new action takes both a constant here and a
 * branch in the when.
 */
package kz.albevo.message.data.serialization

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

import java.io.IOException

import kz.albevo.message.data.model.ApiMessageComponentModelActionData
import kz.albevo.sdk.util.Logger

/**
 * Used only by the error log in getActionType.
 */
private val TAG = Logger.makeLogTag("MessageComponentActionDataDeserializer")

/**
 * JSON field whose text selects the subtype; the constants below are the values it is compared
 * against, matched exactly and case-sensitively.
 */
private const val ACTION = "action"
private const val OPEN_DEEPLINK = "open_deeplink"
private const val SEARCH_RECOMMENDATION_VIEW_RESULTS = "search_recommendation_view_results"
private const val SEARCH_SUBSCRIPTION_VIEW_RESULTS = "search_subscription_view_results"
private const val FAVORITE_SEARCHES_NAVIGATION = "favorite_searches_navigation"
/**
 * The constant's name differs from its wire value: the when matches the text "online_entry_map"
 * and binds it to ApiCreditMapActionData.
 */
private const val CREDIT_MAP = "online_entry_map"
private const val PROCEED_ADVERT = "proceed_advert"
private const val INITIAL_FORM_REACTIVATION = "initial_form_reactivation"
private const val OPEN_MAP = "open_map"
private const val APPLY_SERVICE = "apply_service"
private const val CUSTOM_REQUEST = "custom_request"
private const val SHOW_CONTACTS = "show_contacts"
private const val CHANGE_ADVERT_STORAGE = "change_advert_storage"
private const val EDIT_REVIEW = "review_edit"
private const val POST_REVIEW = "review_post"
private const val SHOW_REVIEW = "review_show"
private const val UPDATE_MESSAGE_STATE = "update_message_state"
private const val SHOW_WEBVIEW_DIALOG = "show_webview_dialog"
private const val FAVORITE_SEARCH_SUBSCRIPTION_PROLONG = "favorite_search_subscription_prolong"

/**
 * Passing the target class to StdDeserializer's constructor tells Jackson which type this
 * deserializer produces.
 */
class MessageComponentActionDataDeserializer :
    StdDeserializer<ApiMessageComponentModelActionData>(ApiMessageComponentModelActionData::class.java) {

    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, context: DeserializationContext?): ApiMessageComponentModelActionData? {

        // The cast assumes the parser's codec is an ObjectMapper and throws ClassCastException
        // otherwise; reusing that mapper gives the nested treeToValue calls the same configuration
        // as the outer read.
        val mapper = jsonParser.codec as ObjectMapper
        // Reading the full tree consumes the object from the parser, so the type field can be
        // inspected before binding wherever "action" appears among the object's fields.
        val node = mapper.readTree<JsonNode>(jsonParser)
        // With no action type, nothing is bound and the whole value becomes null.
        val actionType = getActionType(node) ?: return null

        // Each branch binds the entire node, including the "action" field itself, to the chosen
        // subtype; whether that field is accepted depends on the subtype's own mapping. For
        // example, {"action":"open_map", ...} becomes ApiOpenSystemMapActionData.
        return when (actionType) {
            SEARCH_RECOMMENDATION_VIEW_RESULTS -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiFavoriteSearchRecommendationsActionData::class.java
            )
            OPEN_DEEPLINK                      -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiOpenDeeplinkActionData::class.java
            )
            PROCEED_ADVERT                     -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiProceedAdvertActionData::class.java
            )
            INITIAL_FORM_REACTIVATION          -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiInitialFormReactivationActionData::class.java
            )
            OPEN_MAP                           -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiOpenSystemMapActionData::class.java
            )
            APPLY_SERVICE                      -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiApplyServiceActionData::class.java
            )
            FAVORITE_SEARCHES_NAVIGATION       -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiFavoriteSearchesNavigationData::class.java
            )
            CREDIT_MAP                         -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiCreditMapActionData::class.java
            )
            CUSTOM_REQUEST                     -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiCustomRequestActionData::class.java
            )
            SEARCH_SUBSCRIPTION_VIEW_RESULTS   -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiFavoriteSearchAdvertsActionData::class.java
            )
            SHOW_CONTACTS                      -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiShowContactsActionData::class.java
            )
            CHANGE_ADVERT_STORAGE              -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiChangeAdvertStorageActionData::class.java
            )
            EDIT_REVIEW                        -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiEditReviewActionData::class.java
            )
            POST_REVIEW                        -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiPostReviewActionData::class.java
            )
            SHOW_REVIEW                        -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiShowReviewActionData::class.java
            )
            UPDATE_MESSAGE_STATE               -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiUpdateMessageStateActionData::class.java
            )
            SHOW_WEBVIEW_DIALOG                -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiShowWebViewDialogActionData::class.java
            )
            FAVORITE_SEARCH_SUBSCRIPTION_PROLONG -> mapper.treeToValue(
                node, ApiMessageComponentModelActionData.ApiProlongSearchSubscriptionActionData::class.java
            )
            else                               -> null
        }
    }

    /**
     * Returns the text of the "action" field, or null after logging when the field is absent.
     */
    private fun getActionType(node: JsonNode): String? {
        // Indexing returns null only for a missing field, which triggers the log; a JSON null or a
        // number is turned by asText into text such as "null" or "5", which reaches the when and
        // falls to its else branch without any log.
        return node[ACTION]?.asText() ?: run {
            val message = "unknown node : $node"
            // The exception is built only to carry a stack trace into the log; it is never thrown.
            Logger.e(TAG, message, IllegalArgumentException(message))
            null
        }
    }
}
