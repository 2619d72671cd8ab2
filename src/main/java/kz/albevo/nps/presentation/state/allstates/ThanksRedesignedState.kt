/*
 * Shows the final thank-you screen of the NPS dialog and reports it as opened. On show, it asks
 * the close callback for a delayed close, inflates the layout from its stub, and fills the title
 * and message. Localized texts from NpsViewData are preferred, with the locale helper's version
 * used as a fallback. Both texts are rendered from HTML.
 */
package kz.albevo.nps.presentation.state.allstates

import android.graphics.Typeface
import android.text.Spanned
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
import kz.albevo.sdk.util.extension.fromHtml

class ThanksRedesignedState(
    viewStateMachine: ViewStateMachine,
    private val closeNpsCallback: NpsContract.CloseNpsCallback,
    private val npsViewData: NpsViewData,
    private val npsView: View,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    private val npsActionListener: NpsContract.NpsActionListener
) : NpsState(viewStateMachine, State.ThanksRedesigned) {

    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView

    /**
     * The lazy delegate inflates the ViewStub on first access only, since a stub cannot be
     * inflated twice.
     */
    private val thanksView: View by lazy {
        npsView.findViewById<ViewStub>(
            R.id.layout_nps_view_of_thanks_redesigned_stub
        ).run { inflate() }
    }

    override fun onShow() {
        initViews()

        npsActionListener.onScreenOpened("success_screen")
    }

    private fun initViews() {
        // The delayed close is requested before the views are filled, so it is scheduled even
        // though the text is set afterwards.
        closeNpsCallback.onCloseNpsDelayed()
        titleTextView = thanksView.findViewById(R.id.nps_view_of_thanks_redesigned_title)
        messageTextView = thanksView.findViewById(R.id.nps_view_of_thanks_redesigned_message)

        titleTextView.text = getTitle()
        messageTextView.text = getMessage()
        // The bold typeface applies to the whole title, on top of any styling from the HTML.
        titleTextView.setTypeface(null, Typeface.BOLD)
    }

    private fun getMessage(): Spanned {
        // A null or blank localized message falls back to getLocalized(thankText); getTitle uses
        // the same rule for the title.
        val thanksMessage =
            npsViewData.thanksTextLocalized.takeUnless { it.isNullOrBlank() }
                ?: simpleLocaleHelper.getLocalized(npsViewData.thankText)
        return thanksMessage.fromHtml()
    }

    private fun getTitle(): Spanned {
        val thanksTitle = npsViewData.thanksTitleLocalized.takeUnless { it.isNullOrBlank() }
                ?: simpleLocaleHelper.getLocalized(npsViewData.thankTitle)
        return thanksTitle.fromHtml()
    }
}
