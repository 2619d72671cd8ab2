/*
 * Builds a VIEW intent for the sales screen deep link, filling the advert id, service name and
 * status into the path in that order and adding the event_screen query only for a source.
 */
package kz.dalbebex.payment.view

import android.content.Intent
import android.net.Uri

// Example of an url: realty://sales_screen/{advert_id}/{service}/{status}
private const val SALES_SCREEN_URL_WITHOUT_SOURCE = "realty://sales_screen/%s/%s/%s"

// Example of an url with source: realty://sales_screen/{advert_id}/{service}/{status}?event_screen={source}
private const val SALES_SCREEN_URL_WITH_SOURCE = "realty://sales_screen/%s/%s/%s?event_screen=%s"

class SalesScreenRouter {

    fun createIntent(
        advertId: String,
        serviceName: String,
        status: String,
        source: String?
    ): Intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(getUri(advertId, serviceName, status, source))
    }

    private fun getUri(
        advertId: String,
        serviceName: String,
        status: String,
        source: String?
    ): String {
        // A null, empty or blank source picks the form without the query; for example, status ""
        // with no source leaves the last path segment empty.
        return if (source.isNullOrBlank()) {
            SALES_SCREEN_URL_WITHOUT_SOURCE.format(advertId, serviceName, status)
        } else {
            SALES_SCREEN_URL_WITH_SOURCE.format(advertId, serviceName, status, source)
        }
    }
}
