/*
 * Coordinator-based container for a BFF view model that inflates its layout into itself. It
 * exposes the header, body, overlay and progress views found there. postResetPadding lets a caller
 * zero the nested scroll view's padding once, after the next layout pass.
 */
package kz.dalbebex.bff

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kz.albevo.bff.ui.BffViewModelLayout
import kz.dalbebex.R

class CoordinatorViewModelLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), BffViewModelLayout {

    /**
     * With attachToRoot true, inflate returns this layout itself, so view is this. The container
     * lookups below rely on view being set first, which follows declaration order.
     */
    override val view: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.layout_coordinator_view_model, this, true) as ViewGroup
    override val headerContainer: ViewGroup =
        view.findViewById(kz.torvilio.bff.R.id.layout_bff_view_model_header)
    override val bodyContainer: ViewGroup =
        view.findViewById(kz.torvilio.bff.R.id.layout_bff_view_model_body)
    override val overlayContainer: ViewGroup =
        view.findViewById(kz.torvilio.bff.R.id.layout_bff_view_model_overlays)
    override val progressBar: View =
        view.findViewById(R.id.layout_bff_view_model_progress_bar)

    init {
        //Мы хотим чтобы размером лейаута по умолчанию занимала весь экран
        fitsSystemWindows = true
    }

    /** Сбрасывает отступы вложенного скролла после ближайшей разметки. */
    fun postResetPadding() {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the reset runs once and not on every
                    // later layout.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.findViewById<View>(R.id.layout_bff_view_model_nested_scroll_view).setPadding(0,0,0,0)
                }
            }
        )
    }

}
