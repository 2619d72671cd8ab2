/*
 * Hooks that prepare and open an in-app review while bound to an activity.
 */
package kz.albevo.nps.presentation

import android.app.Activity

interface NpsAppReviewHandler {
    fun initInAppReview()

    fun openAppReview()

    fun attach(activity: Activity)

    fun detach()
}
