/*
 * A progress bar that acts as a LoadableView by switching its own visibility and clickability.
 */
package kz.albevo.imageviewer.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import kz.albevo.message.common.presentation.callback.LoadableView

class PhotoProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs), LoadableView {

    override fun startLoading() {
        visibility = View.VISIBLE
        isClickable = true
    }

    override fun stopLoading() {
        // INVISIBLE keeps the view's layout space, and isLoading reports false afterwards because
        // only VISIBLE counts as loading.
        visibility = View.INVISIBLE
        isClickable = false
    }

    override fun isLoading(): Boolean {
        return visibility == View.VISIBLE
    }
}
