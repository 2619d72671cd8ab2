/*
 * Sends events to every registered adapter and records each in an events repository. All overloads
 * funnel into the vararg one: the category/action map becomes a name plus a parameter map, each
 * map entry is mapped to a model (entries mapped to null are dropped), and a list is spread into
 * an array. The vararg overload parses the models on a GlobalScope coroutine in ioContext, calls
 * adapters in turn, then stores a timestamped Event. Adapters should be registered first, because
 * the list starts empty.
 */
package kz.albevo.analytics.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.LazyThreadSafetyMode
import kz.albevo.analytics.core.data.DefaultAnalyticsModelParser
import kz.albevo.analytics.core.data.MapEntryToAnalyticsModelMapper
import kz.albevo.analytics.core.domain.AnalyticsModelParser
import kz.albevo.analytics.core.domain.EventsRepository
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.Event
import kz.albevo.koinextensions.SyncKoinJavaComponent
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Mapper
import org.koin.core.component.KoinComponent

class DefaultAnalyticsFacade @JvmOverloads constructor(
    private val analyticsModelParser: AnalyticsModelParser = DefaultAnalyticsModelParser(),
    analyticsModelMapper: Mapper<Map.Entry<String, Any?>, AnalyticsModel?> = MapEntryToAnalyticsModelMapper(),
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AnalyticsFacade, KoinComponent {

    init {
        SyncKoinJavaComponent // Need the init koinApplication.
    }

    private val analyticsModelMapper = analyticsModelMapper

    /**
     * Resolved from Koin on the first event, not at construction, and synchronized because events
     * run on background coroutines.
     */
    private val eventsRepository: EventsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * Replaced as a whole by registerAdapters; a coroutine that runs before registration reaches
     * only the repository.
     */
    private var adapters: List<AnalyticsAdapter> = emptyList()

    override fun registerAdapters(adapters: List<AnalyticsAdapter>) {
        this.adapters = adapters
    }

    // Event name is built from the category and action entries; the other entries become parameters.
    override fun sendEvent(map: Map<String, Any?>?) {
        // A null map, or one missing either key, is dropped without logging.
        map ?: return

        val category = map[CATEGORY_KEY]
        val action = map[ACTION_KEY]

        if (category == null || action == null) {
            return
        }

        // Example: category="cart", action="open", price=5 becomes event cart_open with price as
        // its only parameter.
        val eventName = "${category}_$action"
        sendEvent(
            eventName = eventName,
            parametersMap = map.filterKeys { key ->
                key != CATEGORY_KEY && key != ACTION_KEY
            }
        )
    }

    override fun sendEvent(eventName: String, vararg parameters: AnalyticsModel) {
        GlobalScope.launch(context = ioContext) {
            val parameters = analyticsModelParser.parse(
                parameters
                    .filterNotNull()
            )

            // An exception from one adapter is logged and skipped, so the remaining adapters and
            // the repository still get the event.
            adapters.forEach {
                try {
                    it.sendEvent(eventName, *parameters.toTypedArray())
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "Crash occurred while send this event, eventName=$eventName, params=$parameters",
                        e
                    )
                }
            }

            // Taken after every adapter has returned, so it marks the end of dispatch rather than
            // the sendEvent call.
            val eventTime = System.currentTimeMillis()
            eventsRepository.addEvent(
                Event(
                    eventName = eventName,
                    parameters = parameters,
                    sendTimeStamp = eventTime
                )
            )
        }
    }

    override fun sendEvent(eventName: String, parameters: List<AnalyticsModel>?) {
        // A null list still sends the event, with no parameters.
        sendEvent(eventName, *(parameters?.toTypedArray() ?: emptyArray()))
    }

    override fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?) {
        val parameters: List<AnalyticsModel>? = parametersMap?.mapNotNull { entry ->
            analyticsModelMapper.map(entry)
        }
        sendEvent(eventName, parameters)
    }
}
