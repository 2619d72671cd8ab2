/*
 * A bottom-sheet dialog that lets the user walk a category tree: sections first, then sell or rent
 * lists, then child categories. The header shows a title and a back arrow. The view model sends
 * SelectEvent values that redraw the header and the list. It also sends SelectCategoryNavigation
 * values that close the sheet and then either start the new-post activity or show the saved-advert
 * sheet. The sheet's BottomSheetBehavior is captured only once the dialog is shown. Until then,
 * lists are drawn without resizing, and the root view's height is recorded so it can later be used
 * as the peek height when returning to sections.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category
import kz.dalbebex.advert.create.presentation.selectcategory.model.SelectCategoryNavigation
import kz.dalbebex.advert.create.presentation.selectcategory.model.SelectEvent
import kz.dalbebex.deeplink.presentation.OnChildDialogClosedListener
import kz.dalbebex.post.presentation.saved.PostSavedAdvertRouter
import kz.dalbebex.ui.widget.SimpleDividerItemDecoration

internal class SelectCategoryBottomSheetFragment(
    private val onCloseListener: OnChildDialogClosedListener? = null
) : BottomSheetDialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Falls back to "unknown" when there are no arguments or no "source" key; the same value goes
     * to the view model and both routers.
     */
    private val source: String
        get() = arguments?.getString(SRC) ?: "unknown"

    /**
     * The source string is handed to the view model as a Koin parameter.
     */
    private val viewModel: SelectCategoryBottomSheetViewModel by viewModel {
        parametersOf(source)
    }

    private val createAdvertRouter: CreateAdvertRouter by inject()
    private val postSavedAdvertRouter: PostSavedAdvertRouter by inject()
    private lateinit var adapter: SelectCategoryAdapter
    /**
     * Runs the delayed section redraw on the main thread; its callbacks are cleared in
     * onDestroyView, so nothing is posted after the views are gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays 0 until a show* method runs without a behavior and the root view is laid out, so an
     * earlier showSections with a behavior sets a peek height of 0.
     */
    private var containerViewHeight: Int = 0


    // views
    private lateinit var headerView: ViewGroup
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var recyclerView: RecyclerView

    // state
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the fragment is recreated from saved state, the sheet is dismissed before
        // super.onCreate instead of being restored.
        if (savedInstanceState != null) {
            dismiss()
        }
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The design_bottom_sheet container is looked up only once the dialog is shown; if it is
        // absent, bottomSheetBehavior stays null. Dragging is turned off, so the sheet moves only
        // through the code below.
        dialog.setOnShowListener {
            val bottomSheetView = dialog.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
            )
                    ?: return@setOnShowListener

            BottomSheetBehavior.from<View>(bottomSheetView).apply {
                bottomSheetBehavior = this
                isDraggable = false
            }
        }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_fragment_select_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        dialog?.run {
            // The key listener is attached on resume and removed in onPause, so back presses reach
            // the view model only while the sheet is in the foreground; touches outside never
            // close it.
            setOnKeyListener(this@SelectCategoryBottomSheetFragment)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onPause() {
        super.onPause()
        dialog?.run {
            setOnKeyListener(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destruction, including the dismiss that precedes navigation, so the
        // listener hears about each close.
        onCloseListener?.onClose()
    }

    override fun onKey( dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of Back is handled, and the view model's return value decides whether
        // the dialog consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            return viewModel.onBackPressed()
        }
        return false
    }

    private fun initViews(view: View) {
        headerView = view.findViewById(R.id.bottom_sheet_fragment_select_category_header_view)

        headerView
            .findViewById<ImageView>(R.id.bottom_sheet_fragment_select_category_close_image_view)
            .setOnClickListener {
            // The close icon dismisses directly without asking the view model.
            dismiss()
        }

        backImageView = headerView.findViewById(R.id.bottom_sheet_fragment_select_category_back_image_view)
        backImageView.setOnClickListener {
            // Unlike onKey, the result of onBackPressed is ignored here.
            viewModel.onBackPressed()
        }

        titleTextView = headerView.findViewById(R.id.bottom_sheet_fragment_select_category_title_text_view)

        // The adapter receives the view model, so item taps go straight to it.
        adapter = SelectCategoryAdapter(viewModel)
        recyclerView = view.findViewById(R.id.bottom_sheet_fragment_select_category_recycler_view)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.getSelectCategoryNavigationLiveData().observe(viewLifecycleOwner, this::handleSelectCategoryNavigation)
        viewModel.getSelectEventLiveData().observe(viewLifecycleOwner, this::onSelectEventReceived)
    }

    private fun handleSelectCategoryNavigation(navigation: SelectCategoryNavigation) {
        // The dismiss uses the state-loss variant so it cannot throw if state is already saved;
        // the saved-advert sheet is then shown on the same parentFragmentManager.
        dismissAllowingStateLoss()

        when (navigation) {
            is SelectCategoryNavigation.NewPost -> openNewPost(categoryId = navigation.categoryId)
            is SelectCategoryNavigation.SavedAdvert -> openSavedAdvertBottomSheet(categoryId = navigation.categoryId)
        }
    }

    private fun openSavedAdvertBottomSheet(categoryId: Int) {
        val fragment = postSavedAdvertRouter.createFragment(
            source,
            categoryId
        )
        fragment.show(parentFragmentManager, null)
    }

    private fun openNewPost(categoryId: Int) {
        val context = requireContext()

        val intent = createAdvertRouter.createIntent(
            context = context,
            categoryId = categoryId,
            source = source
        )

        startActivity(intent)
        // Applies the slide-up animation to the activity switch just started.
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    private fun onSelectEventReceived(event: SelectEvent) {
        when (event) {
            is SelectEvent.Section -> showSections(event.categories)
            is SelectEvent.Sell -> showCategories(R.string.to_sale, event.categories)
            is SelectEvent.Rent -> showCategories(R.string.to_rent, event.categories)
            is SelectEvent.ChildCategories -> showChildCategories(event.titleResId, event.categories)
        }
    }

    /**
     * With a behavior, the peek height is reset to the recorded height and the sheet collapses;
     * the sections are drawn 350 ms later so the collapse can run first. Without one, the sections
     * are drawn at once and the root height is recorded after layout.
     */
    private fun showSections(categories: List<Category>) {
        bottomSheetBehavior?.run {
            peekHeight = containerViewHeight
            state = BottomSheetBehavior.STATE_COLLAPSED
            handler.postDelayed({ showItems(R.string.choose_section, false, categories) }, 350L)
        } ?: run {
            showItems(R.string.choose_section, false, categories)
            view?.post {
                view?.let { containerViewHeight = it.height }
            }
        }
    }

    /**
     * With a behavior, the sheet collapses, the list is drawn with the back arrow, and the peek
     * height is set from the view's current height before the sheet expands. Without one, the list
     * is drawn without the back arrow and the root height is recorded after layout.
     */
    private fun showCategories(@StringRes categoryTextResId: Int, categories: List<Category>) {
        bottomSheetBehavior?.run {
            state = BottomSheetBehavior.STATE_COLLAPSED
            showItems(categoryTextResId, true, categories)
            view?.run {
                peekHeight = height
            }
            state = BottomSheetBehavior.STATE_EXPANDED
        } ?: run {
            showItems(categoryTextResId, false, categories)
            view?.let { rootView ->
                rootView.post {
                    containerViewHeight = rootView.height
                }
            }
        }
    }

    private fun showChildCategories(@StringRes titleResId: Int?, categories: List<Category>) {
        // A non-null title redraws the header with the back arrow; a null title replaces only the
        // list and keeps the current header.
        titleResId
            ?.run { showItems(titleResId, true, categories) }
            ?: adapter.setItems(categories)
    }

    private fun showItems(
            @StringRes titleTextResId: Int,
            backIconVisibility: Boolean,
            categories: List<Category>
    ) {
        // Animates the title text and back-arrow visibility changes inside the header.
        TransitionManager.beginDelayedTransition(headerView)
        titleTextView.text = getString(titleTextResId)
        backImageView.visibility = if (backIconVisibility) VISIBLE else GONE
        adapter.setItems(categories)
    }

    companion object {
        private const val SRC = "source"
    }
}
