/*
 * Base metric record: subclasses push name parts, a value and a unit through the protected
 * setters, and logMessage renders them as one text line.
 */
package kz.albevo.grafanalogger.domain.model

open class GrafanaLogModel {

    private val parameters = mutableListOf<String>()
    private var metricValue: Number = 0
    private var metricUnit: GrafanaLogModelUnit = GrafanaLogModelUnit.Milliseconds

    /**
     * Example: parameters "a.b" and "c", value 5 and unit Counter give "a_b.c:5|c"; with no
     * parameters the name part is empty.
     */
    val logMessage: String
        get() = "$metricName$PARAMETERS_VALUE_SEPARATOR$metricValue$VALUE_UNIT_SEPARATOR${metricUnit.value}"

    protected fun addParameter(parameter: String) {
        parameters.add(parameter)
    }

    protected fun setValue(value: Number) {
        metricValue = value
    }

    protected fun setUnit(unit: GrafanaLogModelUnit) {
        metricUnit = unit
    }

    private val metricName: String
        get() = parameters.map { parameter ->
            parameter.replace(
                PARAMETERS_SEPARATOR,
                DOT_IN_PARAMETERS_REPLACEMENT
            )
        }.joinToString(PARAMETERS_SEPARATOR)
}
