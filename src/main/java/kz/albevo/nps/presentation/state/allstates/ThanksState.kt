/*
 * Shows the plain thank-you screen. On show it schedules a delayed close of the survey, inflates
 * its stub once through the lazy property, and fills a bold title and a message with
 * locale-resolved texts from the view data.
 */
package kz.albevo.nps.presentation.state.allstates

import android.graphics.Typeface
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import kz.albevo.nps.R
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.base.NpsState

class ThanksState(
    viewStateMachine: ViewStateMachine,
    private val closeNpsCallback: NpsContract.CloseNpsCallback,
    private val npsViewData: NpsViewData,
    private val npsView: View,
    private val simpleLocaleHelper: SimpleLocaleHelper
) : NpsState(viewStateMachine, State.Comment) {

    /**
     * The first access inflates the stub; later reads within this instance reuse the inflated
     * view.
     */
    private val thanksView by lazy {
        npsView.findViewById<ViewStub>(R.id.layout_nps_view_of_thanks_stub).inflate()
    }

    override fun onShow() {
        closeNpsCallback.onCloseNpsDelayed()
        val titleTextView = thanksView?.findViewById<TextView>(R.id.layout_advert_details_nps_thanks_title)
        val messageTextView = thanksView?.findViewById<TextView>(R.id.layout_advert_details_nps_thanks_message)

        // Both strings go straight through getLocalized, with no blank-check fallback as in the
        // redesigned state.
        titleTextView?.text = simpleLocaleHelper.getLocalized(npsViewData.thankTitle)
        messageTextView?.text = simpleLocaleHelper.getLocalized(npsViewData.thankText)
        titleTextView?.setTypeface(null, Typeface.BOLD)
    }
}
