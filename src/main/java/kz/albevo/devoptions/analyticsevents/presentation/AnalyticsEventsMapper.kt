/*
 * Turns analytics Event objects into EventViewData for display. Each event keeps its name, its
 * parameters are merged into one map and rendered as "key = value" lines, and its send timestamp
 * becomes an HH:mm:ss string.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import java.text.SimpleDateFormat
import java.util.Date
import kz.albevo.analytics.core.domain.model.Event
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.devoptions.analyticsevents.presentation.model.EventViewData

private const val SEND_DATE_PATTERN = "HH:mm:ss"
private const val PARAMETER_DELIMITER = "\n"
private const val EMPTY_PARAMETERS_VALUE = ""

class AnalyticsEventsMapper {

    fun map(events: List<Event>): List<EventViewData> {
        return events.map { event ->
            EventViewData(
                eventName = event.eventName,
                parameters = getParameters(event.parameters),
                readableDate = getReadableDate(event.sendTimeStamp),
            )
        }
    }

    private fun getParameters(parameters: List<EventParameter>) =
        if (parameters.isEmpty()) {
            EMPTY_PARAMETERS_VALUE
        } else {
            createParametersMap(parameters)
                .entries
                .joinToString(separator = PARAMETER_DELIMITER) { "${it.key} = ${it.value}" }
        }

    /**
     * Merges the maps of all parameters in list order, so a key repeated in a later parameter
     * overwrites the earlier value and appears only once.
     */
    private fun createParametersMap(parameters: List<EventParameter>): Map<String, String> {
        return buildMap {
            parameters.forEach { eventParameter ->
                putAll(eventParameter.toLinearMap())
            }
        }
    }

    /**
     * Date reads the timestamp as epoch milliseconds, and the format uses the default time zone
     * and locale, keeping only the time of day.
     */
    private fun getReadableDate(timeStamp: Long): String =
        SimpleDateFormat(SEND_DATE_PATTERN).format(Date(timeStamp))
}
