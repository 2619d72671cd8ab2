/*
 * Drives the upload progress panel of the message input as a LoadableView: startLoading and
 * stopLoading show and hide the panel, and isLoading reads its visibility. bindView must run first
 * to look up the views, tint the spinner and wire the cancel button to the presenter. Before that,
 * every call does nothing and isLoading returns false.
 */
package kz.albevo.message.conversation.presentation

import android.graphics.PorterDuff
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import kz.albevo.message.R
import kz.albevo.message.common.presentation.callback.LoadableView
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show

class PhotoUploadViewDelegate(
    private val imageUploadPresenter: ConversationContract.ImageSenderPresenter
) : LoadableView {

    private var cancelUploadView: View? = null
    private var progressBar: ProgressBar? = null
    private var cancelUploadButton: View? = null

    override fun startLoading() {
        cancelUploadView?.show()
    }

    override fun stopLoading() {
        cancelUploadView?.hide()
    }

    override fun isLoading(): Boolean {
        // Loading state is the panel's visibility itself, so no separate flag can drift from what
        // is shown.
        return cancelUploadView?.visibility == View.VISIBLE
    }

    fun bindView(view: View) {
        progressBar = view.findViewById<ProgressBar>(R.id.layout_send_message_input_upload_progress_bar).apply {
            indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(context, kz.albevo.base.R.color.app_blue),
                PorterDuff.Mode.MULTIPLY
            )
        }
        cancelUploadButton = view.findViewById<View>(R.id.layout_send_message_input_cancel_upload_button).apply {
            setOnClickListener {
                imageUploadPresenter.onImageUploadCancelClicked()
            }
        }
        cancelUploadView = view.findViewById(R.id.layout_send_message_input_upload_view)
    }
}
