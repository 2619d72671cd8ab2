/*
 * Contract for setting the pin and arrow images on MapKit's user location marker. That type has
 * the same name as this interface, so it is written fully qualified.
 */
package kz.dalbebex.map.presentation.location

import com.yandex.runtime.image.ImageProvider

interface UserLocationView {

    fun setPinAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    )

    fun setArrowAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    )
}
