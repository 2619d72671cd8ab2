/*
 * Shows the rating question as one state of a view state machine. The first onShow inflates the
 * stub into the real layout, fills the title and message with localized text from the view data,
 * and sets up five rate buttons. Each button's tag holds its rate. A click hides the view, moves
 * the machine to the next state and reports the rate. When the view data says no comment is asked,
 * the click also sends the comment step right away.
 */
package kz.albevo.nps.presentation.state.allstates

import android.graphics.Typeface
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.IdRes

import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * [NpsState] displaying NPS question to the user
 *
 * @property npsView [View] used to lookup children
 * @property npsViewData [NpsViewData] used to show data on screen
 * @property npsActionListener [NpsContract.NpsActionListener] used to notify view of rate buttons click
 * @property simpleLocaleHelper [SimpleLocaleHelper] used to get localized strings from JSON
 */
internal class QuestionState(
    viewStateMachine: ViewStateMachine,
    npsView: View,
    private val npsViewData: NpsViewData,
    private val npsActionListener: NpsContract.NpsActionListener,
    private val simpleLocaleHelper: SimpleLocaleHelper
) : NpsState(viewStateMachine, State.Question), View.OnClickListener {

    /**
     * Holds the stub until the first onShow and the inflated layout after that. Later shows
     * therefore reuse that layout, since a ViewStub can be inflated only once.
     */
    private var questionView: View? = npsView.findViewById(R.id.layout_nps_view_question_stub)

    override fun onShow() {
        if (questionView is ViewStub) {
            questionView = (questionView as ViewStub).inflate()
        }

        // A local val lets Kotlin smart-cast to non-null, which it cannot do on a mutable
        // property.
        val currentQuestionView = questionView

        // Nothing to show if the question view is missing
        if (currentQuestionView == null) {
            return
        }

        currentQuestionView.show()

        val title = questionView?.findViewById<TextView>(R.id.layout_advert_details_nps_rate_title)
        val message = questionView?.findViewById<TextView>(R.id.layout_advert_details_nps_rate_message)

        // Must come after inflation, because setNpsButtons checks that questionView is non-null.
        setNpsButtons(
            R.id.fragment_advert_details_nps_rate_1,
            R.id.fragment_advert_details_nps_rate_2,
            R.id.fragment_advert_details_nps_rate_3,
            R.id.fragment_advert_details_nps_rate_4,
            R.id.fragment_advert_details_nps_rate_5
        )

        title?.text = simpleLocaleHelper.getLocalized(npsViewData.question)
        message?.text = simpleLocaleHelper.getLocalized(npsViewData.questionText)

        // Styles
        title?.setTypeface(null, Typeface.BOLD)
    }

    override fun onClick(view: View) {
        // Runs before the tag is read, so a clicked view without an Int tag still advances but
        // reports no rate.
        showNextScreen()

        // For example, the button set up third has tag 3, so onRateButtonClicked gets 3.
        val rate = view.tag as? Int ?: return
        npsActionListener.onRateButtonClicked(rate)

        // With no comment wanted, the comment-send action fires straight after the rate, skipping
        // the comment step.
        if (!npsViewData.shouldAskComment) {
            npsActionListener.onCommentSendClicked()
        }
    }

    private fun showNextScreen() {
        questionView?.gone()
        goNext()
    }

    /**
     * The order of the ids sets the rates: the first id gets rate 1 and the fifth gets rate 5.
     */
    private fun setNpsButtons(@IdRes vararg npsButtonsIds: Int) {
        // Throws IllegalStateException with this message if the layout is missing.
        check(questionView != null) {
            "QuestionView should have been inflated"
        }

        // Safe calls skip any id not found in the layout, and no exception is thrown for it.
        npsButtonsIds.forEachIndexed { index, buttonId ->
            val button = questionView?.findViewById<TextView>(buttonId)

            val rate = index + 1

            button?.tag = rate
            button?.text = rate.toString()
            button?.setOnClickListener(this)
        }
    }
}
