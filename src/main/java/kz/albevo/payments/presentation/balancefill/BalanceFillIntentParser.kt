/*
 * Turns push-analytics extras of an Intent into a map of the same type as onViewCreate's navArgs.
 * It returns null unless the flag extra is true. Otherwise it copies five string extras under
 * shorter keys, and any extra that is absent becomes a null value.
 */
package kz.albevo.payments.presentation.balancefill

import android.content.Intent

/**
 * The keys read from the incoming Intent.
 */
private const val HAS_PUSH_ANALYTICS_KEY = "has_push_analytics"
private const val PUSH_DEEPLINK_KEY = "push_deep_link"
private const val PUSH_TEXT_KEY = "push_text"
private const val PUSH_TYPE_KEY = "push_type"
private const val PUSH_KIND_KEY = "push_kind"
private const val PUSH_ANALYTICS_TYPE_KEY = "push_analytics_type"

/**
 * The keys used in the returned map. Each one matches an input key without the push prefix.
 */
private const val DEEPLINK_KEY = "deep_link"
private const val TEXT_KEY = "text"
private const val TYPE_KEY = "type"
private const val KIND_KEY = "kind"
private const val ANALYTICS_TYPE_KEY = "analytics_type"
internal class BalanceFillIntentParser {

    /**
     * Парсит данные из [Intent] в удобную для последующего использования структуру Map
     *
     * @return данные аналитики из пуша или null, если в интенте пуш отсутствует
     */
    fun parseIntent(intent: Intent): Map<String, Any?>? {
        val hasPushAnalytics = intent.getBooleanExtra(HAS_PUSH_ANALYTICS_KEY, false)
        // A missing flag counts as false, so an intent without push data gives null instead of a
        // map of nulls.
        if (hasPushAnalytics.not()) return null

        val deeplink: String? = intent.getStringExtra(PUSH_DEEPLINK_KEY)
        val text: String? = intent.getStringExtra(PUSH_TEXT_KEY)
        val type: String? = intent.getStringExtra(PUSH_TYPE_KEY)
        val kind: String? = intent.getStringExtra(PUSH_KIND_KEY)
        val analyticsType: String? = intent.getStringExtra(PUSH_ANALYTICS_TYPE_KEY)

        return mapOf(
            DEEPLINK_KEY to deeplink,
            TEXT_KEY to text,
            TYPE_KEY to type,
            KIND_KEY to kind,
            ANALYTICS_TYPE_KEY to analyticsType
        )
    }

}
