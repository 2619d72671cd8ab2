/*
 * Shows the redesigned thank-you screen after a review. On show it inflates a stub layout once,
 * reveals a rate-app button wired to the action listener, fills a bold title and a message, and
 * schedules a delayed close. The title and the message each prefer an already localized string.
 * When that string is blank they fall back to a locale-resolved default, and the result is then
 * parsed as HTML. The screen-opened event is reported only after the views are set up.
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
import kz.albevo.sdk.util.extension.view.show

class ThanksReviewRedesignedState(
    viewStateMachine: ViewStateMachine,
    private val closeNpsCallback: NpsContract.CloseNpsCallback,
    private val npsViewData: NpsViewData,
    private val npsView: View,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    private val npsActionListener: NpsContract.NpsActionListener
) : NpsState(viewStateMachine, State.ThanksReviewRedesigned) {

    /**
     * Inflated on first access, so the stub is expanded once per instance. ViewStub.inflate
     * replaces the stub in the view hierarchy, which is why it must not run twice.
     */
    private val thanksView by lazy {
        npsView.findViewById<ViewStub>(R.id.layout_nps_view_of_thanks_redesigned_stub)
            .inflate()
    }


    override fun onShow() {
        initViews()
        npsActionListener.onScreenOpened("success_screen")
    }

    private fun initViews() {
        setUpRateAppButton()
        setUpTitle()
        setUpMessage()
        // Requested last, once the content is in place; the length of the delay is left to the
        // callback.
        closeNpsCallback.onCloseNpsDelayed()
    }

    private fun setUpMessage() {
        thanksView
            .findViewById<TextView>(R.id.nps_view_of_thanks_redesigned_message)
            .text = getMessageTitle()
    }

    private fun setUpTitle() {
        thanksView
            .findViewById<TextView>(R.id.nps_view_of_thanks_redesigned_title)
            .apply {
                setTypeface(null, Typeface.BOLD)
                text = getTitle()
            }
    }

    private fun setUpRateAppButton() {
        thanksView
            .findViewById<View>(R.id.nps_view_of_thanks_redesigned_rate_app)
            .apply {
                show()
                setOnClickListener {
                    npsActionListener.onThanksReviewButtonClicked()
                }
            }
    }

    /**
     * Example: a whitespace-only thanksRateAppTextLocalized such as " " makes isBlank true, so the
     * text comes from thankRateAppOnMarketText through the locale helper instead.
     */
    private fun getMessageTitle(): Spanned =
        npsViewData.thanksRateAppTextLocalized.let { localizedValue ->
            val text =
                if (localizedValue.isBlank()) simpleLocaleHelper.getLocalized(npsViewData.thankRateAppOnMarketText)
                else localizedValue

            text.fromHtml()
        }


    private fun getTitle(): Spanned =
        npsViewData.thanksRateAppTitleLocalized.let { localizedValue ->
            val text =
                if (localizedValue.isBlank()) simpleLocaleHelper.getLocalized(npsViewData.thankRateAppOnMarketTitle)
                else localizedValue

            text.fromHtml()
        }
}
