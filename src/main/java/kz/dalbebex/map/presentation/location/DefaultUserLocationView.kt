/*
 * Replaces the pin and arrow images on the user location marker with images from the caller. Both
 * use the same style: no rotation, z-index 1, half scale.
 */
package kz.dalbebex.map.presentation.location

import com.yandex.mapkit.map.CompositeIcon
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.RotationType
import com.yandex.runtime.image.ImageProvider

internal class DefaultUserLocationView : UserLocationView {

    override fun setPinAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {

        // The pin is a composite icon, so the image goes in as the layer named OBJECT_PIN_NAME,
        // while the arrow takes a single icon.
        val pin: CompositeIcon = userLocationView.pin.useCompositeIcon()
        pin.setIcon(
            OBJECT_PIN_NAME,
            iconImageProvider,
            getIconStyle()
        )
    }

    override fun setArrowAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {

        userLocationView.arrow.setIcon(
            iconImageProvider,
            getIconStyle()
        )
    }

    /**
     * A new IconStyle is built on each call, so the pin and the arrow never share one style
     * instance.
     */
    private fun getIconStyle(): IconStyle {
        return IconStyle()
            .setRotationType(RotationType.NO_ROTATION)
            .setZIndex(ICON_Z_INDEX)
            .setScale(ICON_SCALE)
    }
}
