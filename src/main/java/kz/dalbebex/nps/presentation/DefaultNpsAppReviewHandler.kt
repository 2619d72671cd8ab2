/*
 * Opens a review prompt for the attached Activity, preferring the Play in-app review flow and
 * otherwise opening the app market through Util. The expected order is attach first, then
 * initInAppReview, which asynchronously requests a ReviewInfo and records success in the
 * repository, and later openAppReview. detach drops the activity, manager and ReviewInfo held in
 * memory.
 */
package kz.dalbebex.nps.presentation

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import kz.albevo.nps.domain.repository.NpsAppReviewRepository
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.dalbebex.utils.Util

internal class DefaultNpsAppReviewHandler(
    private val npsAppReviewRepository: NpsAppReviewRepository
) : NpsAppReviewHandler {

    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null
    private var activity: Activity? = null

    override fun attach(activity: Activity) {
        this.activity = activity
    }

    override fun detach() {
        activity = null
        reviewManager = null
        reviewInfo = null
    }

    override fun initInAppReview() {
        // Without an attached activity, initialization does nothing.
        val applicationContext = activity?.applicationContext ?: return
        val reviewManager = ReviewManagerFactory.create(applicationContext)
        this@DefaultNpsAppReviewHandler.reviewManager = reviewManager
        val requestReviewFlow: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        // The listener runs later. On failure, reviewInfo stays null and the repository flag is
        // not set.
        requestReviewFlow.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                npsAppReviewRepository.setIsInAppReviewInitialized(true)
            }
        }
    }

    override fun openAppReview() {
        when {
            // In-app review is used only when both repository flags are true; in every other case
            // the market is opened instead.
            npsAppReviewRepository.isInAppReviewInitialized() &&
                    npsAppReviewRepository.isInAppReviewEnabled() -> {
                openInAppReview()
            }

            else -> {
                val activity = activity ?: return
                Util.openAppMarket(activity)
            }
        }
    }

    private fun openInAppReview() {
        // Returns without any effect if no activity is attached or no ReviewInfo has arrived yet.
        val activity = activity ?: return
        val reviewInfo = reviewInfo ?: return
        reviewManager?.launchReviewFlow(activity, reviewInfo)
    }
}
