/*
 * Mutable store for last update time, chosen best host and update delay.
 */
package kz.albevo.cdnmanager.data.datasource

internal interface CdnCookiesLocalDataSource {

    var lastUpdateTime: Long

    var bestHost: String?

    var updateDelay: Long
}
