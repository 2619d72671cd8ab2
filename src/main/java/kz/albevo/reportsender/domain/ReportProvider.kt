/*
 * Produces the full report as raw bytes.
 */
package kz.albevo.reportsender.domain

interface ReportProvider {
    fun getReport(): ByteArray
}
