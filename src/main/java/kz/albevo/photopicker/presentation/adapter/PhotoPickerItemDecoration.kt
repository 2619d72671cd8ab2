/*
 * Pads each grid cell with the same spacing on every side.
 */
package kz.albevo.photopicker.presentation.adapter

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

private const val SPACING_DP = 2f

/**
 * Leaves an even gap between the photos of the picker grid.
 */
class PhotoPickerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Converted from dp to pixels once and then truncated. At density 2.625, 2 dp gives 5 px.
     */
    private val spacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        SPACING_DP,
        context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring cells each add their own offset, so inner gaps are twice the edge gap: 10
        // px against 5 px at that density.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
