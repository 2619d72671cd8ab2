/*
 * Builds the parameter list for a payment analytics event from optional category, region, price
 * and source strings, plus the current and previous screen names read from the screen recorder.
 * Each value becomes a keyed EventParameter only when it is present, so the length of the list
 * varies between calls.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

class PaymentAnalyticsModel(
    private val categoryName: String?,
    private val region: String?,
    private val servicePrice: String?,
    private val paymentSource: String?,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : AnalyticsModel {
    override suspend fun getParameters(): List<EventParameter> {
        // Screen names are read when parameters are collected, not when the model is built, so
        // they reflect the recorder's state at that moment.
        val currentScreenName = analyticsScreenRecorder.currentScreenName
        val previousScreenName = analyticsScreenRecorder.previousScreenName

        // For "a.b.c" the section is "a" and the category is "b". Without a dot, only the section
        // is added. Index 0 uses get because split always returns at least one element.
        val categorySections = categoryName?.split(".")
        val categorySection = categorySections?.get(SECTION_INDEX)
        val categoryRoot = categorySections?.getOrNull(CATEGORY_INDEX)

        return mutableListOf<EventParameter>()
            .apply {
                categoryRoot?.let { add(EventParameter(CATEGORY_KEY, it)) }
                categorySection?.let { add(EventParameter(SECTION_KEY, it)) }
                region?.let { add(EventParameter(REGION_KEY, it)) }
                servicePrice?.let { add(EventParameter(SERVICE_PRICE_KEY, it)) }
                paymentSource?.let { add(EventParameter(PAYMENT_SOURCE_KEY, it)) }
                if (currentScreenName.isNotBlank())
                    add(EventParameter(EVENT_SCREEN_KEY, currentScreenName))
                if (previousScreenName.isNotBlank())
                    add(EventParameter(EVENT_ORIGIN_KEY, previousScreenName))
            }
    }
}

private const val SECTION_KEY = "section"

private const val CATEGORY_KEY = "category"

private const val REGION_KEY = "region"

private const val SERVICE_PRICE_KEY = "price"

private const val PAYMENT_SOURCE_KEY = "source"

private const val EVENT_SCREEN_KEY = "event_screen"

private const val EVENT_ORIGIN_KEY = "event_origin"

private const val SECTION_INDEX = 0

private const val CATEGORY_INDEX = 1
