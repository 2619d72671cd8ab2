/*
 * Persisted CDN state: last update time, chosen host and update delay.
 */
package kz.torvilio.cdnmanager.data

interface CdnCookiesLocalDataSource {
    var lastUpdateTime: Long
    var bestHost: String?
    var updateDelay: Long
}
