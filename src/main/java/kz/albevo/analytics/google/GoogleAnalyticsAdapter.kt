package kz.albevo.analytics.google

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import java.util.ConcurrentModificationException
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Utils

/**
 * Analytics adapter for Google Analytics implementation
 *
 * @param context Android [Context]
 * @param googleAnalyticsConfig config for initialization
 */
class GoogleAnalyticsAdapter private constructor(
    context: Context,
    googleAnalyticsConfig: GoogleAnalyticsConfig
) : AnalyticsAdapter {

    private val analyticsTrackers: List<Tracker>

    init {
        val googleAnalytics = GoogleAnalytics.getInstance(context)
        // Dispatch period and dry run are set on the shared GoogleAnalytics instance, so they
        // apply to every tracker built from it.
        googleAnalytics.setLocalDispatchPeriod(googleAnalyticsConfig.dispatchPeriod)
        googleAnalytics.setDryRun(googleAnalyticsConfig.isDryRun)

        // One tracker per id, all with the same settings; every event goes to each of them.
        analyticsTrackers = googleAnalyticsConfig.trackerIds.map {
            googleAnalytics.newTracker(it).apply {
                enableExceptionReporting(googleAnalyticsConfig.shouldCollectException)
                enableAdvertisingIdCollection(googleAnalyticsConfig.shouldCollectAdvertisingId)
                enableAutoActivityTracking(googleAnalyticsConfig.shouldTrackActivity)
            }
        }
    }

    /**
     * proxy method for SDK Google Analytics
     * you can use event parameters
     * @param eventName specified name event
     * @param parameters specified parameters for event
     */
    override fun sendEvent(eventName: String, vararg parameters: EventParameter) {
        val paramsMap = parameters.toList().getParamsMap()

        // One builder is reused, and build() is called for each tracker so every send gets its own
        // hit.
        val eventBuilder = paramsMap.createBuilder()
        try {
            for (analyticsTracker in analyticsTrackers) {
                analyticsTracker.send(eventBuilder.build())
            }
        } catch (e: ConcurrentModificationException) {
            Logger.e(TAG, "eventName: $eventName", e)
        }
    }

    /**
     * transform list of [EventParameter] to Map<String, String>
     * merging the linear maps of all parameters
     */
    private fun List<EventParameter>.getParamsMap(): Map<String, String> {
        // Insertion order is kept so label pairs follow parameter order; a later duplicate key
        // overwrites an earlier one.
        val paramsMap = LinkedHashMap<String, String>()

        forEach { eventParameter ->
            paramsMap.putAll(eventParameter.toLinearMap())
        }

        return paramsMap
    }

    /**
     * We can send main event (category and action)
     * If got parameter category and action then we set to builder
     * other parameter set to label (engagement node)
     * If we have custom dimension we set all custom dimensions and not set to label
     */
    private fun Map<String, String>.createBuilder(): HitBuilders.EventBuilder {
        // A missing category or action is passed to the builder as null.
        val category = this[CATEGORY]
        val action = this[ACTION]
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)

        // Here we collect pairs without categories and actions keys
        // We need these pairs to avoid setting them to label
        val otherParams = this.filter { it.key != CATEGORY && it.key != ACTION }

        // Label pairs: neither category, action nor custom dimension
        val labelParams = this.filter {
            // Keys that parse as an integer are custom dimension indexes, so they are left out of
            // the label.
            it.key != CATEGORY && it.key != ACTION && Utils.convertToInt(it.key, null) == null
        }

        // Here we set custom dimension pairs (dimension parameter must be numeric!)
        otherParams.forEach { entry ->
            val value = Utils.convertToInt(entry.key, null)
            // A key such as "3" sets custom dimension 3 to its value; non-numeric keys are skipped
            // here.
            value?.run { eventBuilder.setCustomDimension(this, entry.value) }
        }

        // Convert label pairs to string format "key1: value1,key2: value2..."
        labelParams
            .map {
                "${it.key}: ${it.value}"
            }.also {
                // With params {category, action, screen: main, 2: x} the label is "screen: main"
                // and dimension 2 is x; if only category, action and dimensions are present, the
                // label is an empty string.
                eventBuilder.setLabel(it.joinToString(","))
            }

        return eventBuilder
    }

    /**
     * Adapter builder
     */
    class Builder(
        private val context: Context,
        trackerIds: List<String>
    ) {

        /**
         * The builder changes this one config, so build() should be called once per Builder.
         */
        private val config = GoogleAnalyticsConfig(trackerIds)

        /**
         * (optional) Sets configuration parameter specifying how data should be buffered before dispatch.
         * @param dispatchPeriod is specified in seconds
         */
        fun dispatchPeriod(dispatchPeriod: Int) = apply {
            config.dispatchPeriod = dispatchPeriod
        }

        /**
         * (optional) Enables a 'dryRun' mode for testing.
         */
        fun isDryRun(isDryRun: Boolean) = apply {
            config.isDryRun = isDryRun
        }

        /**
         * (optional) Specifies whether or not automatic activity tracking should be enabled for the app
         */
        fun shouldTrackActivity(shouldTrackActivity: Boolean) = apply {
            config.shouldTrackActivity = shouldTrackActivity
        }

        /**
         * (optional) Specifies whether or not automatic exception reporting should be enabled
         */
        fun shouldCollectException(shouldCollectException: Boolean) = apply {
            config.shouldCollectException = shouldCollectException
        }

        /**
         * (optional) Specifies whether the collection of Advertising Id should be enabled.
         */
        fun shouldCollectAdvertisingId(shouldCollectAdvertisingId: Boolean) = apply {
            config.shouldCollectAdvertisingId = shouldCollectAdvertisingId
        }

        /**
         * Build GoogleAnalyticsAdapter with params from builder
         */
        fun build(): GoogleAnalyticsAdapter {
            return GoogleAnalyticsAdapter(context, config)
        }
    }
}
