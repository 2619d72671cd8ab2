/*
 * Builds an Espresso swipe action with a chosen duration. The duration is set on
 * CustomSwipe.CUSTOM before the action is built, and that same object is passed as the swiper. The
 * start point runs through translate, while the end point is passed through unchanged.
 */
package kz.albevo.kolespresso.customActions

import android.view.View
import androidx.test.espresso.ViewAction
import androidx.test.espresso.action.CoordinatesProvider
import androidx.test.espresso.action.GeneralLocation
import androidx.test.espresso.action.GeneralSwipeAction
import androidx.test.espresso.action.Press
import androidx.test.espresso.action.ViewActions.actionWithAssertions

class CustomSwipeActions {

    fun swipeCustom(
        duration: Int = 100,
        from: GeneralLocation,
        to: GeneralLocation?
    ): ViewAction {
        CustomSwipe.CUSTOM.setSwipeDuration(duration)
        return actionWithAssertions(
            GeneralSwipeAction(
                CustomSwipe.CUSTOM,
                translate(from, 0F, 0F),
                to,
                Press.FINGER
            )
        )
    }

    /**
     * translate wraps a CoordinatesProvider and shifts its result by fractions of the view's size.
     */
    private companion object {
        fun translate(
            coordinatesProvider: CoordinatesProvider,
            dx: Float,
            dy: Float
        ): CoordinatesProvider = CoordinatesProvider { view: View ->
            val coordinates = coordinatesProvider.calculateCoordinates(view)
            // For example, dx of 0.5 on a view 200 px wide adds 100 to x. swipeCustom passes 0 for
            // both offsets, so the start point stays as given.
            coordinates[0] += dx * view.width
            coordinates[1] += dy * view.height
            coordinates
        }
    }
}
