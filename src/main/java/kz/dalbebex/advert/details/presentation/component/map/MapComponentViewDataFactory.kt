/*
 * Builds the view data for an advert's map block. It fills a bundled HTML map template with the
 * advert's coordinates and zoom, and pairs that HTML with a base URL, MIME type and encoding for a
 * web view to load. It also builds an address line from the micro-district or street plus the
 * house number, picks a placeholder image when the main photo can't be shown, and records whether
 * a web view is available. createViewData is the only public entry point, and each private helper
 * derives one field from the Advert.
 */
package kz.dalbebex.advert.details.presentation.component.map

import android.content.Context

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.webview_utils.presentation.WebViewAvailabilityProvider
import kz.dalbebex.R
import kz.dalbebex.objects.Advert

/**
 * Returned as the HTML when the coordinates are unusable, and used as the starting value for the
 * house part of the address.
 */
private const val EMPTY = ""

class MapComponentViewDataFactory(
    private val appContext: Context,
    private val resourcesManager: ResourceManager,
    private val webViewAvailabilityProvider: WebViewAvailabilityProvider
) {

    fun createViewData(
        advert: Advert
    ): MapComponentViewData {
        // The availability check runs before isAvailable() is read below, so isWebViewAvailable
        // reflects the result of this check.
        webViewAvailabilityProvider.checkAvailability()
        val webViewContent = getWebViewContent(advert.lat, advert.lon, advert.zoom)

        return MapComponentViewData(
            baseUrl = BASE_URL,
            webViewContent = webViewContent,
            mimeType = MIME_TYPE,
            encoding = ENCODING,
            addressTitle = getAddressTitle(advert),
            cityTitle = advert.shortAddress,
            advertMainImageUrl = advert.imageUrl,
            photoPlaceHolderResId = getPhotoPlaceholder(advert),
            isWebViewAvailable = webViewAvailabilityProvider.isAvailable()
        )
    }

    /**
     * Returns empty HTML unless both coordinates parse as doubles and zoom is non-null. For
     * example, lat "43.25", lon "76.95" and zoom 15 pass, while a lat of "" or "abc" yields EMPTY.
     */
    private fun getWebViewContent(latitude: String?, longitude: String?, zoom: Int?): String {
        return if (latitude?.toDoubleOrNull() == null || longitude?.toDoubleOrNull() == null || zoom == null) {
            EMPTY
        } else {
            // The raw strings are inserted, not the parsed doubles, so "43.25" and "76.95" give
            // "43.25,76.95".
            val coordinates = "${latitude},${longitude}"
            var content = EMPTY

            // The asset stream is closed in the finally block, whether or not reading and
            // formatting succeed.
            val `is` = appContext.assets.open(PREVIEW_MAP_FILE)
            try {
                val buffer = ByteArray(`is`.available())
                `is`.read(buffer)
                // The HTML template takes the "lat,lon" pair and the zoom level
                content = String.format(String(buffer), coordinates, zoom.toString())
            } catch (ignored: Exception) {
            } finally {
                `is`.close()
            }
            content
        }
    }

    private fun getAddressTitle(advert: Advert): String {
        // A non-blank micro-district is used as is and takes priority over the street. Only the
        // street goes through its format string, and with neither present the address is empty.
        val address: String = advert.microDistrict.takeIf { it.isNullOrBlank().not() }
            ?: advert.street.takeIf { it.isNullOrBlank().not() }?.let {
                resourcesManager.getString(
                    R.string.fragment_advert_details_street_fmt,
                    it
                )
            }.orEmpty()

        val houseNumber: String? = advert.houseNumber
        var house = EMPTY
        if (!houseNumber.isNullOrBlank()) {
            house = resourcesManager.getString(
                R.string.fragment_advert_details_house_num_fmt,
                houseNumber
            )
        }
        // Both parts are trimmed and always joined by one space. A street "Abai" with house "10"
        // gives both formatted parts, and with neither present the result is a single space.
        return address.trim() + " " + house.trim()
    }

    private fun getPhotoPlaceholder(
        advert: Advert
    ): Int? {
        // No placeholder (null) only when the main photo is not on moderation and an image URL
        // exists. Otherwise the map icon placeholder is used.
        return if (!advert.isMainPhotoOnModeration() && advert.imageUrl.isNotEmpty()) {
            null
        } else {
            R.drawable.ic_advert_map_icon_placeholder
        }
    }

    companion object {

        /**
         * These constants are passed through MapComponentViewData as the web view's base URL, MIME
         * type and encoding. PREVIEW_MAP_FILE is the asset path of the HTML template.
         */
        private const val BASE_URL = "http://kz.dalbebex"
        private const val MIME_TYPE = "text/html"
        private const val ENCODING = "UTF-8"
        private const val PREVIEW_MAP_FILE = "maps/yandex-map-preview.html"

    }

}
