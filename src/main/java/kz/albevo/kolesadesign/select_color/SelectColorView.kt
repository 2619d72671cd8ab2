/*
 * Shows a titled field with a chosen color's name and a circle icon, and opens a bottom menu for
 * picking a color. setData stores the options and preselects the one that matches selectId. A
 * click on the view turns those options into BottomMenuAction items and shows the dialog, which
 * calls back into onBottomDialogItemClick with the chosen action. Both paths end in selectColor,
 * which records the id, shows the name and recolors the icon. The listener is notified only for
 * picks made in the dialog, not for the preselection from setData.
 */
package kz.albevo.kolesadesign.select_color

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuDialogRouter
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuListener
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuHeaderData
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.kolesadesign.utils.setSpanColorToAsteriskIfNeeded
import kz.albevo.kolesadesign.utils.setTintSafely
import kz.albevo.sdk.util.extension.view.show

private const val WHITE_COLOR = "#FFFFFF"

class SelectColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomMenuListener {

    private var viewData: SelectColorViewData? = null
    private val bottomMenuDialogRouter = BottomMenuDialogRouter()

    /**
     * Null until a color is chosen, either by the preselection in setData or from the dialog;
     * getSelectedColorId returns this value.
     */
    private var selectedItemId: Int? = null

    private var selectColorListener: SelectColorListener? = null

    private val redColor by lazy { ContextCompat.getColor(context, R.color.red) }

    private val titleView: TextView
    private val selectedColorIcon: ImageView
    private val selectedColorName: TextView
    private val dividerView: View

    init {
        inflate(context, R.layout.layout_select_color_view, this)
        titleView = findViewById(R.id.layout_select_color_title)
        selectedColorIcon = findViewById(R.id.layout_select_color_icon)
        selectedColorName = findViewById(R.id.layout_select_color_name)
        dividerView = findViewById(R.id.layout_select_color_divider)

        setOnClickListener {
            openSelectColorDialog()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is dropped on detach, so a view that is attached again needs
        // setOnColorSelectedListener called again to keep getting callbacks.
        selectColorListener = null
    }

    override fun onBottomDialogItemClick(item: BottomMenuAction) {
        selectColor(item.id, item.text, item.iconColor)

        selectColorListener?.onColorSelected()
    }

    fun setData(data: SelectColorViewData) {
        viewData = data
        titleView.setSpanColorToAsteriskIfNeeded(data.title, redColor)
        // With no selectId, or with one that is not found in colors, the earlier selection and the
        // displayed name stay as they were.
        val selectId = data.selectId ?: return
        val item = data.colors.find { it.id == selectId } ?: return
        selectColor(selectId, item.title, item.iconColor)
    }

    fun getSelectedColorId(): Int? = selectedItemId

    fun setOnColorSelectedListener(listener: SelectColorListener) {
        selectColorListener = listener
    }

    fun setDividerDrawable(resId: Int) {
        dividerView.setBackgroundResource(resId)
    }

    private fun openSelectColorDialog() {
        // Before setData is called there are no options, so a click does nothing.
        val viewData = viewData ?: return
        val headerData = BottomMenuHeaderData(viewData.title, R.drawable.ic_close_big_grey)
        val actions = viewData.colors.map {
            BottomMenuAction(
                id = it.id,
                iconResId = getCircleIconResId(it.iconColor),
                iconColor = it.iconColor,
                text = it.title
            )
        }
        val dialogViewData = BottomMenuViewData(headerData, actions)
        val dialog = bottomMenuDialogRouter.createDialogFragment(dialogViewData)
        // The view itself receives the item click. The dialog is shown only when the context is an
        // AppCompatActivity; otherwise nothing appears.
        dialog.setOnItemClickListener(this)
        (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.let { fm ->
                dialog.show(fm)
            }
    }

    private fun selectColor(id: Int, name: String, iconColor: String) {
        selectedItemId = id
        selectedColorName.text = name
        selectedColorName.show()
        changeSelectedColor(iconColor)
        selectedColorIcon.show()
    }

    private fun changeSelectedColor(iconColor: String) {
        // mutate gives this icon its own drawable state, so recoloring it does not change other
        // users of the same resource.
        val drawable = ContextCompat.getDrawable(context, getCircleIconResId(iconColor))?.mutate()
        // An unparsable color string leaves the icon's default color
        runCatching {
            if (drawable is GradientDrawable) {
                drawable.setColor(Color.parseColor(iconColor))
            } else {
                drawable.setTintSafely(iconColor)
            }
        }
        selectedColorIcon.setImageDrawable(drawable)
    }

    /**
     * Only an exact white string gets the grey-bordered circle: "#ffffff" matches because case is
     * ignored, while "#FFF" gets the plain circle.
     */
    private fun getCircleIconResId(iconColor: String) =
        if (iconColor.equals(WHITE_COLOR, ignoreCase = true)) {
            R.drawable.ic_circle_grey_border
        } else {
            R.drawable.ic_circle
        }
}
