/*
 * Decides when paid services need a refresh and records each refresh per source.
 */
package kz.dalbebex.advert.services.webview.data

import kz.albevo.sdk.util.model.Response

interface UpdatePaidServicesRepository {
    fun shouldUpdate(updateSource: String?): Response<Boolean, Exception>

    fun setLastUpdatedTime(updateSource: String?)
}
