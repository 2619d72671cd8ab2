/*
 * Tells activity screens apart from fragment screens, and is Serializable so that ScreenData can
 * write it into a Parcel.
 */
package kz.albevo.deeplink.model

import java.io.Serializable

sealed class ScreenType : Serializable {
    /**
     * These are plain classes without equals, so two separate instances are never equal and must
     * be matched with is checks.
     */
    class Activity : ScreenType()

    class Fragment : ScreenType()
}
