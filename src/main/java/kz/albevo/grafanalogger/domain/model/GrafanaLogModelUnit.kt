/*
 * Metric units; value is the suffix written after the pipe.
 */
package kz.albevo.grafanalogger.domain.model

enum class GrafanaLogModelUnit(val value: String) {
    Milliseconds("ms"),
    Gauge("g"),
    Counter("c")
}
