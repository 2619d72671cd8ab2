package kz.dalbebex.utils

/**
 * Entity, which provides density values of device screen
 */
interface DisplaySizeProvider {

    /**
     * Provides scalable density value of device screen
     *
     * Note, that it is value IS DEPENDS ON SCREEN SIZE and using for repairing size of elements,
     * that do not depend on screen size (as example, views sizes)
     *
     * @see TypedValue.applyDimension
     */
    val scalableDensity: Float

    /**
     * Provides physical density of device screen
     *
     * Note, that it HAS NO DEPENDENCY ON SCREEN SIZE and represents physical size of elements
     * that depend on screen pixel density, without any transformations
     */
    val physicalDensity: Float
}
