/*
 * Carries push analytics through an Android Intent and reads it back. addToIntent sets a boolean
 * flag and stores four of the fields as extras. parseIntent reads those extras when the flag is
 * set. Otherwise it falls back to the intent's data URI, which must carry after_push=1, and reads
 * query parameters from the part after "path=".
 */
package kz.dalbebex.push.analytics.data

import android.content.Intent
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.albevo.sdk.util.extension.toURISafely
import kz.dalbebex.push.analytics.domain.PushAnalyticsData

/**
 * The push_* keys serve as extra names here and also as query parameter names in the URI fallback.
 */
private const val HAS_PUSH_ANALYTICS_KEY = "has_push_analytics"
private const val DEEPLINK_KEY = "push_deep_link"
private const val TEXT_KEY = "push_text"
private const val TYPE_KEY = "push_type"
private const val KIND_KEY = "push_kind"
private const val UTM_MEDIUM = "utm_medium"
private const val UTM_CAMPAIGN = "utm_campaign"
private const val UTM_SOURCE = "utm_source"

private const val DEFAULT_EQUALS_INDEX = -1
private const val PATH_EQUALS = "path="

class PushAnalyticsIntentParser {

    fun addToIntent(
        intent: Intent,
        pushAnalyticsData: PushAnalyticsData
    ): Intent {
        intent.apply {
            // The UTM fields are not written, so a round trip through this method gives back null
            // UTM values unless the intent already holds extras under those keys.
            putExtra(HAS_PUSH_ANALYTICS_KEY, true)
            putExtra(DEEPLINK_KEY, pushAnalyticsData.deepLink)
            putExtra(TEXT_KEY, pushAnalyticsData.text)
            putExtra(TYPE_KEY, pushAnalyticsData.type)
            putExtra(KIND_KEY, pushAnalyticsData.kind)
        }
        return intent
    }

    fun parseIntent(intent: Intent): PushAnalyticsData? {
        val hasPushAnalytics =
            intent.getBooleanExtra(HAS_PUSH_ANALYTICS_KEY, false)

        // Without the flag, the result depends only on the data URI and may be null.
        return if (!hasPushAnalytics) {
            parseIntentFromAppMetrica(intent)
        } else {
            PushAnalyticsData(
                deepLink = intent.getStringExtra(DEEPLINK_KEY),
                text = intent.getStringExtra(TEXT_KEY),
                type = intent.getStringExtra(TYPE_KEY),
                kind = intent.getStringExtra(KIND_KEY),
                utmMedium = intent.getStringExtra(UTM_MEDIUM),
                utmCampaign = intent.getStringExtra(UTM_CAMPAIGN),
                utmSource = intent.getStringExtra(UTM_SOURCE)
            )
        }
    }

    // Разбирает аналитику из диплинка, открытого после пуша AppMetrica (after_push=1)
    private fun parseIntentFromAppMetrica(intent: Intent): PushAnalyticsData? {
        val initialUri = intent.data ?: return null

        val afterPushParam = initialUri.getQueryParameter("after_push")
        if (afterPushParam != "1") return null

        // The full URI string is kept as deepLink unchanged, while the other fields come from the
        // nested part only.
        val deeplink = initialUri
            .buildUpon()
            .build()
            .toString()

        val pathFromDeeplink = getPathFromDeeplink(deeplink)

        val safeParsedDeeplink = pathFromDeeplink?.toURISafely()

        val type = safeParsedDeeplink?.getQueryParameter(TYPE_KEY)
        val text = safeParsedDeeplink?.getQueryParameter(TEXT_KEY)
        val kind = safeParsedDeeplink?.getQueryParameter(KIND_KEY)
        val utmMedium = safeParsedDeeplink?.getQueryParameter(UTM_MEDIUM)
        val utmCampaign = safeParsedDeeplink?.getQueryParameter(UTM_CAMPAIGN)
        val utmSource = safeParsedDeeplink?.getQueryParameter(UTM_SOURCE)

        return PushAnalyticsData(
            deepLink = deeplink,
            text = text,
            type = type,
            kind = kind,
            utmMedium = utmMedium,
            utmCampaign = utmCampaign,
            utmSource = utmSource
        )
    }

    // Возвращает часть диплинка после "path=", либо весь диплинк, если её нет
    private fun getPathFromDeeplink(deeplink: String?): String? {
        val indexStart = deeplink.orEmpty().indexOf(PATH_EQUALS)
        return if (indexStart == DEFAULT_EQUALS_INDEX) {
            deeplink
        } else {
            deeplink?.substring(indexStart + PATH_EQUALS.length)
        }
    }

}
