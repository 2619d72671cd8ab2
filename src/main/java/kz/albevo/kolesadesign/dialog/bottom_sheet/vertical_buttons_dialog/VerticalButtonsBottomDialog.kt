/*
 * A bottom sheet that shows a title above a vertical list of buttons. It builds its views only
 * once the layout exists: onViewCreated binds the views, attaches the lazily built adapter and
 * divider, then fills them from the fragment arguments that VerticalButtonsBottomDialogRouter
 * writes under TITLE_KEY and BUTTON_DATA_KEY. Button clicks go to the listener passed through the
 * constructor, and the close icon dismisses the sheet.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler.VerticalButtonsAdapter
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler.VerticalButtonsItemsListener
import kz.albevo.kolesadesign.utils.BottomLineDividerDecoration
import kz.albevo.sdk.util.extension.getDrawableCompat

/**
 * The listener is held only in this field and handed to the adapter; when it is null, the adapter
 * receives null.
 */
class VerticalButtonsBottomDialog(
    val listener: VerticalButtonsItemsListener? = null
) : BottomSheetDialogFragment() {

    // region adapters and decorations
    private val adapter: VerticalButtonsAdapter by lazy { VerticalButtonsAdapter(listener) }
    /**
     * Lazy because requireContext() throws before the fragment is attached; it is first read in
     * initViews, when a context is available.
     */
    private val itemDecoration: BottomLineDividerDecoration by lazy {
        BottomLineDividerDecoration(
            requireContext().getDrawableCompat(R.drawable.list_divider),
            shouldShowLastDivider = false
        )
    }

    // endregion

    // region view
    private lateinit var titleTextView: TextView
    private lateinit var cancelImageView: ImageView
    private lateinit var buttonsRecycleView: RecyclerView
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, and onCreate runs before
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottom_dialog_vertical_buttons, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // The views must be bound first, because the title and the list are written straight into
        // them.
        val (title, buttonsData) = unpackArguments()
        titleTextView.text = title
        adapter.submitList(buttonsData)
    }

    /**
     * Called from onViewCreated each time the view is created, so the lateinit views are set
     * before any later use.
     */
    private fun initViews(view: View) {
        with(view) {
            titleTextView = findViewById(R.id.bottom_dialog_vertical_buttons_title_text_view)
            cancelImageView = findViewById(R.id.bottom_dialog_vertical_buttons_close_image_view)
            buttonsRecycleView = findViewById(R.id.bottom_dialog_vertical_buttons_recycler_view)
        }
        cancelImageView.setOnClickListener { dismiss() }
        buttonsRecycleView.adapter = adapter
        buttonsRecycleView.addItemDecoration(itemDecoration)
    }

    /**
     * If there are no arguments or a key is missing, this returns an empty title and an empty
     * list, so the sheet opens with no buttons instead of failing.
     */
    private fun unpackArguments(): Pair<String, List<ButtonData>> {
        val title = arguments?.getString(TITLE_KEY) ?: ""
        val buttonsData =
            arguments?.getParcelableArrayList<ButtonData>(BUTTON_DATA_KEY) ?: listOf<ButtonData>()
        return Pair(title, buttonsData)
    }
}
