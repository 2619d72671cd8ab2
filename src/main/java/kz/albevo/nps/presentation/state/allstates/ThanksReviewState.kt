/*
 * Shows the older thank-you-for-review screen with a title, a message and one button. On show it
 * reports the screen, inflates its stub, binds three views into lateinit fields, fills them with
 * locale-resolved texts and listens for the button. Pressing the button reports the click and
 * closes the survey at once, whereas the other thank-you states here ask for a delayed close.
 */
package kz.albevo.nps.presentation.state.allstates

import android.graphics.Typeface
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState

class ThanksReviewState(
    viewStateMachine: ViewStateMachine,
    private val closeNpsCallback: NpsContract.CloseNpsCallback,
    private val npsViewData: NpsViewData,
    private val npsView: View,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    private val npsActionListener: NpsContract.NpsActionListener
) : NpsState(viewStateMachine, State.Comment), View.OnClickListener {

    private val thanksReviewView by lazy {
        npsView.findViewById<ViewStub>(R.id.layout_nps_view_of_thanks_review_stub).inflate()
    }

    /**
     * Assigned only in initViews; reading any of these before onShow has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var npsSendButton: Button

    override fun onShow() {
        npsActionListener.onThanksReviewShown()
        // Must run before setTextToViews and the listener setup, which read the lateinit fields.
        // The first access to thanksReviewView here also triggers the one-time inflation.
        initViews()
        setTextToViews()
        titleTextView.setTypeface(null, Typeface.BOLD)
        npsSendButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Only the send button's id is handled; clicks from any other view fall through and do
        // nothing.
        when (view.id) {
            npsSendButton.id -> {
                npsActionListener.onThanksReviewButtonClicked()
                closeNpsCallback.onCloseNps()
            }
        }
    }

    private fun initViews() {
        titleTextView =
            thanksReviewView.findViewById(R.id.layout_advert_details_nps_thanks_review_title)
        messageTextView =
            thanksReviewView.findViewById(R.id.layout_advert_details_nps_thanks_review_message)
        npsSendButton =
            thanksReviewView.findViewById(R.id.layout_advert_details_nps_thanks_review_send)
    }

    private fun setTextToViews() {
        titleTextView.text = simpleLocaleHelper.getLocalized(npsViewData.thankReviewTitle)
        messageTextView.text = simpleLocaleHelper.getLocalized(npsViewData.thankReviewText)
    }
}
