/*
 * Shows the call and message buttons on the advert details screen. The constructor sets the view's
 * padding, inflates its layout and binds both buttons, and their clicks go to an optional
 * controller. Callers supply the message label through setData, the controller through setCallback
 * and the call button's progress state through setIsCallButtonLoading.
 */
package kz.dalbebex.advert.details.presentation.component.callbuttonscomponent

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.buttons.ProgressButton
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

class CallButtonsComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private lateinit var callButton: ProgressButton
    private lateinit var messageButtonTextView: TextView
    /**
     * Held only while the view is attached. onDetachedFromWindow sets it to null, so clicks before
     * setCallback or after detach do nothing, and a reattached view needs setCallback again.
     */
    private var callback: CallButtonsComponentController? = null

    /**
     * The order matters: inflate adds the layout's children to this view, and only after that can
     * bindViews find them. Running bindViews earlier would leave the lateinit fields unset.
     */
    init {
        setPadding()
        inflate(context, R.layout.component_call_buttons, this)
        bindViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setData(
        viewData: CallButtonsComponentViewData,
    ) {
        messageButtonTextView.text = viewData.messageButtonText
    }

    fun setCallback(callback: CallButtonsComponentController) {
        this.callback = callback
    }

    /**
     * Switches only the call button between its progress and normal states; the message button is
     * untouched.
     */
    fun setIsCallButtonLoading(isLoading: Boolean) {
        if (isLoading) {
            callButton.showProgress()
        } else {
            callButton.stopProgress()
        }
    }

    private fun bindViews() {
        callButton = findViewById(R.id.component_call_buttons_call_text_view)
        // The lambda reads callback when the click happens, so a controller set after construction
        // is still reached.
        callButton.setDebouncedOnClickListener { callback?.onCallClicked() }
        callButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        callButton.setBackgroundResource(R.drawable.bg_progress_button_rounded_green)
        messageButtonTextView = findViewById(R.id.component_call_buttons_message_text_view)
        messageButtonTextView.setDebouncedOnClickListener { callback?.onMessageClicked() }
    }

    /**
     * The top uses padding_24x and the other three sides use padding_16x. The four-argument call
     * below resolves to View.setPadding, not to this overload.
     */
    private fun setPadding() {
        // Fills the parent's width and wraps the content's height.
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(
            resources.getDimensionPixelSize(R.dimen.padding_16x),
            resources.getDimensionPixelSize(R.dimen.padding_24x),
            resources.getDimensionPixelSize(R.dimen.padding_16x),
            resources.getDimensionPixelSize(R.dimen.padding_16x),
        )
        this.layoutParams = layoutParams
    }

}
