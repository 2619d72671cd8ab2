package kz.albevo.reportsender.domain.analytics

import kz.albevo.analytics.core.domain.model.EventParameter

private const val LOG_FORMAT = "%s;%s"
private const val PARAMETERS_SEPARATOR = ", "

class AnalyticsLogMapper {

    /**
     * Event name and its parameters joined with ';', the parameters as "key=value" pairs, so
     * AnalyticsLogFormatter can split them back.
     */
    fun map(eventName: String, parameters: Array<out EventParameter>): String {
        return String.format(
            LOG_FORMAT,
            eventName,
            parameters.joinToString(PARAMETERS_SEPARATOR) { parameter ->
                parameter.toLinearMap().entries.joinToString(PARAMETERS_SEPARATOR) { "${it.key}=${it.value}" }
            }
        )
    }
}
