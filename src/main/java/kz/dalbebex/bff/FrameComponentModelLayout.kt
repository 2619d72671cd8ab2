/*
 * Frame-based BFF component container that inflates its layout into itself and exposes the body
 * view and two progress views from it.
 */
package kz.dalbebex.bff

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kz.albevo.bff.ui.BffComponentModelLayout
import kz.dalbebex.R

class FrameComponentModelLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), BffComponentModelLayout {

    /**
     * With attachToRoot true, inflate returns this FrameLayout, so rootView is this, and the
     * lookups below search its inflated children.
     */
    private val rootView: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.layout_frame_component_model, this, true) as ViewGroup

    /**
     * Here view is the body child, not the root, unlike in CoordinatorViewModelLayout, where view
     * is the root.
     */
    override val view: ViewGroup =
        rootView.findViewById(R.id.layout_frame_component_model_body)

    override val progressBar: View =
        rootView.findViewById(R.id.layout_frame_component_model_progress_bar)

    override val topProgressBar: View =
        rootView.findViewById(R.id.layout_frame_component_model_top_progress_bar)

    init {
        //Мы хотим чтобы размером лейаута по умолчанию занимала весь экран
        fitsSystemWindows = true
    }

}
