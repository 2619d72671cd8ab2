package kz.dalbebex.utils

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * [DisplaySizeProvider], which will use default device density values to provide Scalable and physical
 * density values.
 * Note, that default density depends on a screen size (as example, it could be different screens of
 * phone and tablet, that has the same resolution in pixels)
 *
 * @see DisplaySizeProvider
 */
class DefaultDisplaySizeProvider(private val resources: Resources) : DisplaySizeProvider {

    override val scalableDensity: Float
        get() = resources.displayMetrics.density

    /**
     * Physical dots per inch along X divided by the 160 dpi baseline; a 320 xdpi screen gives 2.0
     * whatever its configured density.
     */
    override val physicalDensity: Float
        get() = resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
}
