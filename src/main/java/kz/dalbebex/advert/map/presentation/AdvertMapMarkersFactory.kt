/*
 * Downloads and caches marker icons for infrastructure places, then turns a category's places into
 * map markers that each carry a default and a selected icon. downloadInfrastructureIcons must run
 * before createMarkersForCategoryPlaces, because markers are built only from bitmaps already in
 * the cache. A place with either icon missing produces no marker. Icons are keyed by URL, so
 * places that share an icon share one bitmap.
 */
package kz.dalbebex.advert.map.presentation

import android.content.res.Resources
import android.graphics.Bitmap
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker

class AdvertMapMarkersFactory(
    private val imageLoadManager: ImageLoaderRequestFactory,
    resources: Resources,
) {

    /**
     * Maps each icon URL to its scaled bitmap. downloadIcon fills it and
     * createMarkersForCategoryPlaces reads it.
     */
    private val infrastructureBitmaps = HashMap<String, Bitmap>()
    private val markerDefaultSize = resources.getDimension(R.dimen.view_size_40dp).toInt()
    private val markerSelectedStateHeight = resources.getDimension(R.dimen.view_size_51dp).toInt()

    /**
     * The order of icons processing is important.
     */
    fun downloadInfrastructureIcons(categories: List<AdvertInfrastructureCategory>) {
        downloadUnselectedStateIcons(categories)
        // The cache is keyed by URL only, so a URL used as both a default and a selected icon ends
        // up stored at the selected height, because this second pass overwrites it.
        downloadSelectedStateIcons(categories)
    }

    private fun downloadUnselectedStateIcons(categories: List<AdvertInfrastructureCategory>) {
        getIconUrlsToLoad(categories, MarkerState.UNSELECTED).forEach { iconUrl ->
            if (iconUrl.isNotBlank()) {
                downloadIcon(iconUrl, markerDefaultSize)
            }
        }
    }

    private fun downloadSelectedStateIcons(categories: List<AdvertInfrastructureCategory>) {
        getIconUrlsToLoad(categories, MarkerState.SELECTED).forEach { iconUrl ->
            if (iconUrl.isNotBlank()) {
                downloadIcon(iconUrl, markerSelectedStateHeight)
            }
        }
    }

    private fun downloadIcon(iconUrl: String, markerHeight: Int) {
        // A load failure is swallowed, and a null bitmap returns early. In both cases the URL
        // stays uncached.
        runCatching {
            val iconBitmap = imageLoadManager.loadBitmap(iconUrl) ?: return
            // The width is always the default size and only the height varies; selected icons come
            // out as the 40dp width by the 51dp height.
            val resizedIconBitmap = Bitmap.createScaledBitmap(
                iconBitmap,
                markerDefaultSize,
                markerHeight,
                true
            )
            infrastructureBitmaps[iconUrl] = resizedIconBitmap
        }
    }

    fun createMarkersForCategoryPlaces(
        category: AdvertInfrastructureCategory,
        selectedPlaceIndex: Int
    ): List<AdvertMapInfrastructureMarker> {
        val markers = ArrayList<AdvertMapInfrastructureMarker>()
        // index is the position in category.places. A selectedPlaceIndex outside that range
        // selects no marker, and so does the index of a place dropped for a missing bitmap.
        category.places.forEachIndexed { index, place ->
            infrastructureBitmaps[place.iconUrl]?.let { defaultStateBitmap ->
                infrastructureBitmaps[place.selectedIconUrl]?.let { selectedStateBitmap ->
                    markers += AdvertMapInfrastructureMarker(
                        lat = place.lat,
                        lon = place.lon,
                        defaultIcon = defaultStateBitmap,
                        selectedStateIcon = selectedStateBitmap,
                        isSelected = index == selectedPlaceIndex,
                        category = category.section
                    )
                }
            }
        }

        return markers
    }

    private fun getIconUrlsToLoad(
        categories: List<AdvertInfrastructureCategory>,
        selectionState: MarkerState
    ) = mutableSetOf<String>().apply {
        categories.forEach { category ->
            category.places.forEach { place ->
                when (selectionState) {
                    MarkerState.UNSELECTED -> {
                        add(place.iconUrl)
                    }

                    MarkerState.SELECTED -> {
                        add(place.selectedIconUrl)
                    }

                    else -> Unit
                }
            }
        }
    }
}
