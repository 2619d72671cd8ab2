/*
 * Rewrites and reads AppMetrica push payloads given as JSON strings. Both public methods parse the
 * string with the injected ObjectMapper into a map, take the nested push-data object under
 * PUSH_DATA_JSON_KEY, and read string fields from it. getRemoteMessageWithPushFlag appends the
 * after_push and push_text query parameters to the deeplink and re-serializes the whole payload.
 * getPushAnalyticsData instead pulls out the texts, type, kind and UTM values. Parse failures are
 * logged, and the methods fall back to the input string or to null.
 */
package kz.dalbebex.push.appmetrica

import android.net.Uri
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.albevo.sdk.util.extension.toURISafely
import kz.dalbebex.push.analytics.domain.PushAnalyticsData

class DefaultAppMetricaFactory(private val objectMapper: ObjectMapper) : AppMetricaFactory {

    /**
     * Returns the input unchanged when there is no push-data object, when the deeplink is absent
     * or not a string, or on any exception; otherwise it returns the full payload re-serialized
     * with only the deeplink replaced.
     */
    override fun getRemoteMessageWithPushFlag(appMetricaDataJsonString: String): String {
        return try {
            val rootMap = getRootMap(appMetricaDataJsonString)
            val pushDataMap = getPushDataMap(rootMap)
            if (pushDataMap.isEmpty()) {
                return appMetricaDataJsonString
            }
            val deeplink = getDeeplinkFromMap(pushDataMap) ?: return appMetricaDataJsonString
            pushDataMap[DEEPLINK_JSON_KEY] =
                getDeeplinkWithPushQueryParameters(deeplink, getTextFromMap(pushDataMap) ?: return appMetricaDataJsonString)
            // Stores the updated push-data map back into the root, so the rewritten deeplink is
            // part of what gets serialized.
            rootMap[PUSH_DATA_JSON_KEY] = pushDataMap
            objectMapper.writeValueAsString(rootMap)
        } catch (e: Exception) {
            Logger.e(TAG, "can't parse app metrica push", e)
            appMetricaDataJsonString
        }
    }

    /**
     * Each field is null when its key is absent or not a string, and the UTM values come from the
     * deeplink's query after any path= prefix is cut off.
     */
    override fun getPushAnalyticsData(appMetricaDataJsonString: String): PushAnalyticsData? {
        return try {
            getPushDataMap(getRootMap(appMetricaDataJsonString)).run {
                PushAnalyticsData(
                    getDeeplinkFromMap(this),
                    getTextFromMap(this),
                    getTypeFromMap(this),
                    getKindFromMap(this),
                    getDeeplinkQueryParameterData(this, UTM_MEDIUM_KEY),
                    getDeeplinkQueryParameterData(this, UTM_CAMPAIGN_KEY),
                    getDeeplinkQueryParameterData(this, UTM_SOURCE_KEY))
            }
        } catch (e: Exception) {
            Logger.e(TAG, "can't parse app metrica push", e)
            null
        }
    }

    private fun getRootMap(appMetricaDataJsonString: String): MutableMap<String, Any> =
        objectMapper.readValue<MutableMap<String, Any>>(
            appMetricaDataJsonString,
            object : TypeReference<MutableMap<String, Any>>() {}
        ) ?: mutableMapOf()

    private fun getPushDataMap(rootMap: Map<String, Any>): MutableMap<String, Any> =
        rootMap[PUSH_DATA_JSON_KEY] as? MutableMap<String, Any> ?: mutableMapOf()

    private fun getDeeplinkFromMap(pushData: Map<String, Any>): String? =
        pushData[DEEPLINK_JSON_KEY] as? String?

    private fun getTextFromMap(pushData: Map<String, Any>): String? {
        val title = pushData[TITLE_JSON_KEY] as? String?
        val body = pushData[BODY_JSON_KEY] as? String?
        return "$title $body"
    }

    private fun getDeeplinkWithPushQueryParameters(deepLink: String, text: String): String =
        if (deepLink.isEmpty()) deepLink else Uri.parse(deepLink)
            .buildUpon()
            .appendQueryParameter(AFTER_PUSH_URI_KEY, AFTER_PUSH_ENABLED)
            .appendQueryParameter(TEXT_URI_KEY, text)
            .build()
            .toString()

    private fun getKindFromMap(pushData: Map<String, Any>): String? =
        pushData[KIND_JSON_KEY] as? String?

    private fun getTypeFromMap(pushData: Map<String, Any>): String? =
        pushData[TYPE_JSON_KEY] as? String?

    private fun getDeeplinkQueryParameterData(pushData: Map<String, Any>, dataKey: String): String? =
        getPathFromDeeplink(getDeeplinkFromMap(pushData))?.toURISafely()?.getQueryParameter(dataKey)

    // Returns the part after "path=" if present, otherwise the deeplink itself.
    private fun getPathFromDeeplink(deepLink: String?): String? {
        val indexPathStarted = deepLink?.indexOf(PATH_EQUALS) ?: -1
        if (indexPathStarted == DEFAULT_EQUALS_INDEX || deepLink == null) return deepLink
        else return deepLink.substring(indexPathStarted + PATH_EQUALS.length)
    }
}

private const val PUSH_DATA_JSON_KEY = "d"
private const val DEEPLINK_JSON_KEY = "w"
private const val TITLE_JSON_KEY = "e"
private const val BODY_JSON_KEY = "g"
private const val KIND_JSON_KEY = "kind"
private const val TYPE_JSON_KEY = "type"
private const val UTM_MEDIUM_KEY = "utm_medium"
private const val UTM_CAMPAIGN_KEY = "utm_campaign"
private const val UTM_SOURCE_KEY = "utm_source"
/**
 * These three constants name the query parameters appended to push deeplinks and the flag value;
 * unlike the JSON keys above, they are public.
 */
const val AFTER_PUSH_URI_KEY = "after_push"
const val AFTER_PUSH_ENABLED = "1"
const val TEXT_URI_KEY = "push_text"
private const val PATH_EQUALS = "path="
private const val DEFAULT_EQUALS_INDEX = -1
private val TAG = Logger.makeLogTag("DefaultAppMetricaFactory")
