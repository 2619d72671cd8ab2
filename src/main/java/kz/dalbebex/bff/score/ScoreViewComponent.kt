/*
 * Shows an app-rating prompt inside a BFF-built screen and steps the user through a two-stage
 * question flow whose state is kept in ScoreViewRepository. loadView inflates the layout and wires
 * both buttons. configureViewWithModel must run after it: it gets the repository from the Koin
 * container of the Activity behind actionPerformerRef, then shows the first question, shows the
 * rating question or hides the block, depending on currentStep. onClick routes each button by
 * mIsLikeBlockVisible and, in the second stage, by the repository's wish flags. Every finishing
 * path resets the texts and sets the view to GONE.
 */
package kz.dalbebex.bff.score

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Utils
import kz.dalbebex.R
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.detail.domain.ScoreViewStep
import kz.dalbebex.bugreport.ReportBugActivity
import org.koin.android.ext.android.getKoin

/**
 * Log tag, used only by the store fallback in openGooglePlay.
 */
private val TAG: String = Logger.makeLogTag(ScoreViewComponent::class.java.simpleName)

/**
 * Компонент оценки приложения,
 * отображается в зависимости от [ScoreViewRepository.currentStep].
 */
class ScoreViewComponent : BffComponent, BffComponentActionPerformer, View.OnClickListener {

    // Set in configureViewWithModel. Every click handler reads it, so a click before configuration
    // would throw.
    private lateinit var scoreViewRepository: ScoreViewRepository

    // The app's package name is appended to this store URI prefix.
    private val MARKET_URL = "market://details?id="
    // Web address used when no app can open the market URI.
    private val PLAY_GOOGLE_URL = "https://play.google.com/store/apps/details?id="

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var negativeButton: Button
    private lateinit var positiveButton: Button
    private lateinit var likeText: TextView
    // True while the "do you like it" question is shown. False after askScoreOnGooglePlay or
    // askForReport. It decides what both buttons mean.
    private var mIsLikeBlockVisible = true

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        val viewId = R.layout.component_score_view
        // The parent supplies layout params, but the view is not attached to it here.
        val viewForComponent = LayoutInflater.from(context).inflate(viewId, parentView, false)
        view = viewForComponent

        constraintLayout = view.findViewById(R.id.component_score_view_container)
        negativeButton = view.findViewById(R.id.component_score_view_button_no)
        positiveButton = view.findViewById(R.id.component_score_view_button_yes)
        likeText = view.findViewById(R.id.component_score_view_like_text)

        negativeButton.setOnClickListener(this)
        positiveButton.setOnClickListener(this)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        constraintLayout.configureAttributes(model.attributes)

        // Casting the weak reference's target to Activity fails if the reference has been cleared
        // or the performer is not an Activity.
        scoreViewRepository = (actionPerformerRef.get() as Activity).getKoin().get()

        // Only the two SHOW steps display the block. Any other step hides it.
        when (scoreViewRepository.currentStep) {
            ScoreViewStep.SHOW_FIRST_QUESTION -> {
                showLikeQuestion()
                scoreViewRepository.resetAdvertsViewedCount()
                scoreViewRepository.resetSearchesCount()
            }

            ScoreViewStep.SHOW_SECOND_QUESTION -> {
                askScoreOnGooglePlay()
                scoreViewRepository.resetAdvertsViewedCount()
                scoreViewRepository.resetSearchesCount()
            }

            else -> {
                view.visibility = View.GONE
            }
        }
    }

    // A null view or an unknown id is ignored.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.component_score_view_button_yes -> onPositiveButtonClicked()
            R.id.component_score_view_button_no -> onNegativeButtonClicked()
            else -> {}
        }
    }

    // In the first stage, "yes" switches to the rating question. In the second stage, the
    // repository's wish flags choose the outcome. If neither flag is set, the click does nothing.
    private fun onPositiveButtonClicked() {
        if (mIsLikeBlockVisible) {
            askScoreOnGooglePlay()
        } else {
            when {
                scoreViewRepository.isWishToReview() -> stepToGooglePlay()
                scoreViewRepository.isWishToReport() -> stepReportBug()
            }
        }
    }

    // Opens the bug report screen, then records that a report was made and hides the block.
    private fun stepReportBug() {
        (actionPerformerRef.get() as Activity).startActivity(
            Intent(actionPerformerRef.get() as Activity, ReportBugActivity::class.java)
        )

        scoreViewRepository.saveIsReported(true)
        scoreViewRepository.saveNothingSelected(false)
        scoreViewRepository.saveScoreShowFirstTime(false)
        scoreViewRepository.saveLastReviewedVersion()

        hideBlock()
    }

    // State is saved and the block hidden before the store is opened, so these writes happen even
    // if opening the store falls back to the browser.
    private fun stepToGooglePlay() {
        scoreViewRepository.saveIsReviewed(true)
        scoreViewRepository.saveLastReviewedVersion()
        scoreViewRepository.resetCounters()
        hideBlock()
        openGooglePlay()
    }

    // In the first stage, "no" turns the block into a request to report a problem. In the second
    // stage, it postpones whichever action is pending.
    private fun onNegativeButtonClicked() {
        if (mIsLikeBlockVisible) {
            askForReport()
        } else {
            when {
                scoreViewRepository.isWishToReview() -> stepReviewLater()
                scoreViewRepository.isWishToReport() -> stepReportLater()
            }
        }
    }

    // Postpones reporting. The block hides, and reportLater stays true while reviewLater is
    // cleared.
    private fun stepReportLater() {
        scoreViewRepository.saveNothingSelected(false)
        scoreViewRepository.saveReviewLater(false)
        scoreViewRepository.saveReportLater(true)
        scoreViewRepository.saveFavoriteSaved(false)
        scoreViewRepository.saveScoreShowFirstTime(false)
        hideBlock()
    }

    // Postpones reviewing. The search count is reset and reviewLater is set.
    private fun stepReviewLater() {
        scoreViewRepository.saveNothingSelected(false)
        scoreViewRepository.resetSearchesCount()
        scoreViewRepository.saveScoreShowFirstTime(false)
        scoreViewRepository.saveReviewLater(true)
        scoreViewRepository.saveReportLater(false)
        hideBlock()
    }

    // Restores the first-question texts so the next display starts from them. mIsLikeBlockVisible
    // is left unchanged.
    private fun hideBlock() {
        likeText.setText(R.string.fragment_about_like_it_title)
        positiveButton.setText(R.string.fragment_about_yes)
        negativeButton.setText(R.string.fragment_about_no)
        view.visibility = View.GONE
    }

    private fun openGooglePlay() {
        val myPackageName = (actionPerformerRef.get() as Activity).packageName
        try {
            (actionPerformerRef.get() as Activity).startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("$MARKET_URL$myPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "Play market not found ", e)
            Utils.startBrowserIntent(
                actionPerformerRef.get() as Activity,
                PLAY_GOOGLE_URL + myPackageName
            )
        }
    }

    // First stage. It clears counters and both "later" flags before showing the like question.
    private fun showLikeQuestion() {
        mIsLikeBlockVisible = true
        scoreViewRepository.resetCounters()
        scoreViewRepository.saveScoreShowFirstTime(false)
        scoreViewRepository.saveReviewLater(false)
        scoreViewRepository.saveReportLater(false)
        likeText.setText(R.string.fragment_about_like_it_title)
        positiveButton.setText(R.string.fragment_about_yes)
        negativeButton.setText(R.string.fragment_about_no)
        // Visibility is written only when it differs from the current value.
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    // Second stage. It persists reviewLater=true and reportLater=false as soon as the question
    // appears, before the user answers.
    private fun askScoreOnGooglePlay() {
        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE

        mIsLikeBlockVisible = false
        scoreViewRepository.saveScoreShowFirstTime(false)
        scoreViewRepository.resetSearchesCount()
        scoreViewRepository.saveReviewLater(true)
        scoreViewRepository.saveReportLater(false)
        likeText.setText(R.string.fragment_about_rate_question)
        positiveButton.setText(R.string.fragment_about_rate)
        negativeButton.setText(R.string.fragment_about_later)
    }

    // Alternative second stage reached from a "no" in the first stage. Visibility is not touched
    // because the block is already shown.
    private fun askForReport() {
        mIsLikeBlockVisible = false
        scoreViewRepository.saveReviewLater(false)
        scoreViewRepository.saveReportLater(true)
        scoreViewRepository.saveScoreShowFirstTime(false)
        scoreViewRepository.saveFavoriteSaved(false)
        likeText.setText(R.string.fragment_about_ask_like)
        positiveButton.setText(R.string.fragment_about_yes)
        negativeButton.setText(R.string.fragment_about_later)
    }
}
