/*
 * Shows a bottom sheet menu built from parcelable view data read out of the fragment arguments.
 * The sheet has an optional header with a title and a closing icon, then one tappable row per
 * action with thin separators between rows, all inside a vertical LinearLayout wrapped in a
 * NestedScrollView. onCreate loads viewData first, and getTheme, createContainerView and the row
 * builders all read it. A tapped row is forwarded to the listener and the sheet is dismissed;
 * onDestroyView clears the listener, so later clicks reach nobody until setOnItemClickListener is
 * called again.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuHeaderData
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.kolesadesign.utils.setTintSafely
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.getTypefaceOrNull
import kz.albevo.sdk.util.extension.view.setPadding

/**
 * With a WRAP_CONTENT width, this weight lets the title take all leftover width, which pushes the
 * icon to the end of the header.
 */
private const val HEADER_TITLE_WEIGHT = 1f

/**
 * An action whose iconResId is 0 gets no leading icon and no drawable padding.
 */
private const val NO_ICON = 0

/**
 * The router stores the view data under this key and initBottomMenuViewData reads it back, so both
 * must use this constant.
 */
const val BOTTOM_MENU_VIEW_DATA_KEY = "bottom_menu_view_data"

class BottomMenuDialog : ExpandedBottomSheetDialogFragment() {
    /**
     * These are lazy because resources need an attached context; the first read happens while the
     * views are built.
     */
    private val verticalPadding by lazy { resources.getDimensionPixelSize(R.dimen.padding_8x) }
    private val horizontalPadding by lazy { resources.getDimensionPixelSize(R.dimen.padding_16x) }
    private val bottomPadding by lazy { resources.getDimensionPixelSize(R.dimen.padding_16x) }
    private val separatorHeight by lazy { resources.getDimensionPixelSize(R.dimen.separator_height) }
    private val headerTextSize by lazy { resources.getDimension(R.dimen.text_size_18x) }

    /**
     * This is assigned in createContainerView before the items loop, because addSeparatorIfNeed
     * appends into it.
     */
    private lateinit var container: LinearLayout
    private lateinit var viewData: BottomMenuViewData

    private var listener: BottomMenuListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContainerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // View data must be ready before super.onCreate, which reads the theme
        initBottomMenuViewData()
        super.onCreate(savedInstanceState)
    }

    override fun getTheme(): Int {
        // This guards calls made before onCreate has loaded viewData. Without it the lateinit read
        // would throw; such calls get the base theme.
        if (this::viewData.isInitialized) {
            // A null header or a false flag falls through to the base theme.
            if (viewData.headerData?.isSmoothCornerTheme == true) {
                return R.style.RoundedBottomSheetStyle
            }
        }

        return super.getTheme()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        listener = null
    }

    fun setOnItemClickListener(listener: BottomMenuListener) {
        this.listener = listener
    }

    private fun createContainerView(): View {
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(Padding(verticalPadding, null, verticalPadding))
        }
        // The header is added first so that it sits above every item.
        viewData.headerData?.let { container.addView(createHeaderView(it)) }

        // With 3 items this yields item, separator, item, separator, item.
        viewData.items.forEachIndexed { index, itemData ->
            container.addView(createChildView(itemData))
            addSeparatorIfNeed(index)
        }

        val scrollView = NestedScrollView(requireContext())
        scrollView.addView(container)

        return scrollView
    }

    private fun createHeaderView(headerData: BottomMenuHeaderData): View {
        val headerView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        headerView.setPadding(Padding(verticalPadding, horizontalPadding, bottomPadding, horizontalPadding))

        val headerTitle = TextView(context).apply {
            text = headerData.title
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                HEADER_TITLE_WEIGHT
            )
            typeface = context.getTypefaceOrNull(R.font.roboto_bold)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize)
            setTextColor(ContextCompat.getColor(this.context, R.color.text_primary))
            gravity = Gravity.CENTER_VERTICAL
        }
        headerView.addView(headerTitle)

        val imageView = ImageView(context).apply {
            setImageResource(headerData.iconResId)
            // The close icon only dismisses the sheet and does not notify the listener.
            setOnClickListener {
                dismiss()
            }
        }
        headerView.addView(imageView)

        return headerView
    }

    /**
     * The parameter shadows the field, so viewData here is the single action and not the dialog's
     * data.
     */
    private fun createChildView(viewData: BottomMenuAction): View {
        val textView = TextView(context).apply {
            bindMenuItemText(viewData)
            bindMenuItemIcon(viewData)
            minHeight = resources.getDimensionPixelSize(R.dimen.regular_list_item_height)
            gravity = Gravity.CENTER_VERTICAL
        }
        textView.addRipple()
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own.
        textView.setPadding(Padding(null, horizontalPadding, verticalPadding, horizontalPadding))
        textView.setOnClickListener {
            // With no listener set, a tap only dismisses the sheet.
            listener?.onBottomDialogItemClick(viewData)
            dismiss()
        }
        // This runs last, so when the row is selected its compound drawables replace those set by
        // bindMenuItemIcon.
        textView.bindSelection(viewData)
        return textView
    }

    private fun TextView.bindMenuItemText(viewData: BottomMenuAction) {
        TextViewCompat.setTextAppearance(this, R.style.BottomMenuDialogText)
        text = viewData.text
        // The value -1 keeps the color from BottomMenuDialogText; any other value overrides it.
        if (viewData.textColor != -1) {
            setTextColor(viewData.textColor)
        }
    }

    private fun TextView.bindMenuItemIcon(viewData: BottomMenuAction) {
        if (viewData.iconResId == NO_ICON) return

        setCompoundDrawablesWithIntrinsicBounds(viewData.iconResId, 0, 0, 0)
        compoundDrawablePadding = horizontalPadding

        // An empty iconColor leaves the icon with its own colors.
        if (viewData.iconColor == "") return

        compoundDrawables.forEach { drawable ->
            if (drawable !is GradientDrawable) {
                // GradientDrawable shapes get their fill set directly, and other drawables are
                // tinted. Color.parseColor takes strings such as "#FF0000" and throws
                // IllegalArgumentException on an unknown color.
                drawable.setTintSafely(viewData.iconColor)
            } else {
                drawable.setColor(Color.parseColor(viewData.iconColor))
            }
        }
    }

    // No separator after the last item
    private fun addSeparatorIfNeed(index: Int) {
        // With 3 items the last index is 2, so separators follow only indices 0 and 1.
        if (index == viewData.items.size - 1) return

        val separator = View(context)
        separator.setBackgroundColor(separator.context.getColorCompat(R.color.white_darkest))

        // The view is added before its params are edited, since addView gives it the
        // LinearLayout's default params and before that layoutParams is null.
        container.addView(separator)

        separator.layoutParams.apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = separatorHeight
        }
    }

    private fun initBottomMenuViewData() {
        // This throws if the arguments or the key are missing, so the dialog must be created with
        // them set, as BottomMenuDialogRouter does.
        viewData = requireArguments().getParcelable(BOTTOM_MENU_VIEW_DATA_KEY)!!
    }

    private fun View.addRipple() {
        setBackgroundResource(R.drawable.bg_item_selectable)
    }

    private fun TextView.bindSelection(viewData: BottomMenuAction) {
        isSelected = viewData.isSelected
        if (isSelected) {
            // A selected row keeps its leading icon and gets a check icon at the end.
            setCompoundDrawablesWithIntrinsicBounds(viewData.iconResId, 0, R.drawable.ic_selected_blue, 0)
        }
    }
}
