/*
 * Category picker laid over the home screen. On open, the rendered category component slides down
 * and the toolbar fades in. On close it reverses this, then after a short delay defers to the
 * activity's back handling. Categories, loading and errors come from its own
 * SelectCategoryViewModel, observed from onViewCreated. Component actions go through performAction
 * to the action registry, and tapping the background closes the picker.
 */
package kz.dalbebex.main.presentation.views

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffComponentModelLayout
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.extension.view.animateWith
import kz.albevo.sdk.util.extension.view.gone
import kz.dalbebex.R
import kz.dalbebex.categorylist.SelectCategoryViewModel
import kz.dalbebex.extensions.visible
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val DELAY_PRESS_TIME_MS = 200L

class PopUpSelectCategoriesFragment : BaseDalbebexFragment(),
    BffActionPerformer,
    View.OnClickListener,
    SameTabSelectionListener {

    /**
     * Both are injected lazily from Koin on first use.
     */
    private val componentRenderer: BffComponentRenderer by inject()
    private val actionRegistry: BffActionRegistry by inject()
    private val selectCategoryViewModel: SelectCategoryViewModel by viewModel()

    /**
     * These views are assigned in bindViews; toolbar is set inside initToolbar.
     */
    private lateinit var background: LinearLayout
    private lateinit var componentLayout: BffComponentModelLayout
    private lateinit var emptyView: LinearLayout
    private lateinit var categoryListProgressBar: ProgressBar
    private lateinit var categoryBackground: LinearLayout
    private lateinit var toolbar: Toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_select_categories, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Observers are added after binding, because their handlers touch the bound views.
        observeData(selectCategoryViewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Toolbar callbacks are dropped before the view goes away.
        destroyToolbar()
        removeObservers()

    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // A tap on the dimmed background closes the picker like the close icon does.
            R.id.fragment_sections_selection_layout -> onNavigationBackPressed()
            R.id.fragment_category_choose_button_retry -> retry()
        }
    }

    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        // Unknown identifiers give null, and false then reports the action as unhandled.
        val action: BffAction? = actionRegistry.createCustomActionForIdentifier(identifier)

        if (action != null) {
            // The cast requires an attached AppCompatActivity; actionListener is not passed on.
            val context = DefaultBffActionContext(customData, componentModel, activity as AppCompatActivity,
                    component, null)

            return action.performWithContext(context, null)
        }

        return false
    }

    override fun onSameTabSelection() {
        // Pops every entry of this fragment's manager inclusively, closing the pop-up and anything
        // above the first entry with no exit animation.
        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun bindViews(view: View) {
        background = view.findViewById(R.id.fragment_sections_selection_layout)
        componentLayout = view.findViewById<View>(R.id.fragment_category_list_component_layout) as BffComponentModelLayout
        emptyView = view.findViewById(R.id.fragment_category_choose_empty_view)
        categoryListProgressBar = view.findViewById(R.id.layout_component_model_progress_bar)
        categoryBackground = view.findViewById(R.id.layout_category_selection_background)
        // initToolbar assigns the field itself and also starts the toolbar fade-in.
        toolbar = initToolbar(view)
        background.setOnClickListener(this)
        // The category block slides down each time the view is created.
        showWithTransitionAnimation(componentLayout.view)
    }

    private fun observeData(model: SelectCategoryViewModel) {
        // These two observers are removed in removeObservers when the view is destroyed.
        model.categories.observeNonNull(this, ::onCategoriesChanged)
        model.isLoadingLiveData.observeNonNull(this, ::onCategoryLoading)
        // Each error message, a failed retry's too, shows the empty view once; it is not replayed
        // to a recreated view.
        model.errorMessageData.observeOnce(this, ::onCategoryError)
    }

    private fun removeObservers() {
        selectCategoryViewModel.categories.removeObservers(this)
        selectCategoryViewModel.isLoadingLiveData.removeObservers(this)
    }

    private fun retry() {
        // Shows the component block again before reloading, so the new render is visible.
        hideErrorView()
        selectCategoryViewModel.onReload()
    }

    private fun onCategoryError(message: String?) {
        // Any non-null message shows the error view; the text itself is unused.
        message?.let {
            showErrorView()
        }
    }

    private fun onCategoryLoading(isLoading: Boolean?) {
        // Only true shows the spinner; false or null hides it.
        if (isLoading == true)
            categoryListProgressBar.setVisible()
        else
            categoryListProgressBar.setGone()
    }

    private fun showErrorView() {
        emptyView.setVisible()
        componentLayout.view.setGone()
    }

    private fun hideErrorView() {
        // It only reverses showErrorView; if the empty view is already gone, nothing changes.
        if (emptyView.visibility == View.GONE) {
            return
        }
        emptyView.setGone()
        componentLayout.view.setVisible()
    }

    private fun onCategoriesChanged(model: BffComponentModel?) {
        if (model == null) {
            return
        }

        // The previous render is removed, so each emission replaces the block.
        componentLayout.view.removeAllViews()
        val renderer: BffComponentRenderer = componentRenderer
        // The positional arguments are the model, the parent, this fragment as performer and as
        // lifecycle owner, and component index 1, matching the home screen's named call.
        val viewData: BffComponent =
            renderer.renderComponent(model, componentLayout.view, this, this, 1)

        componentLayout.view.addView(viewData.view)
    }

    private fun onNavigationBackPressed() {
        // The slide-up starts at once; the toolbar fade and back press follow after 200 ms.
        hideWithTransitionAnimation(componentLayout.view)
        Handler().postDelayed({
            // The fragment may be removed during the delay, for example by a same-tab pop, and
            // then the rest is skipped.
            if (!isAdded) return@postDelayed
            hideWithAnimation(toolbar)
            activity?.onBackPressed()
        }, 200L)
    }

    /**
     * Fades the toolbar in, shows its logo and sets a close icon that closes the picker like a
     * background tap.
     */
    private fun initToolbar(view: View): Toolbar {
        toolbar = view.findViewById(R.id.toolbar)
        showWithAnimation(toolbar)
        toolbar.findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
        toolbar.setNavigationIcon(R.drawable.ic_close_accent)
        toolbar.setNavigationOnClickListener {
            onNavigationBackPressed()
        }
        return toolbar
    }

    private fun destroyToolbar() {
        // The listeners capture this fragment, so they are cleared when the view is destroyed.
        toolbar.setOnMenuItemClickListener(null)
        toolbar.setNavigationOnClickListener(null)
        toolbar.invalidate()
    }

    private fun showWithAnimation(view: View) {
        // The view becomes visible only when the fade-in ends.
        view.animateWith(R.anim.transparent_show, onAnimationEnd = {
            view.visible()
        })
    }

    private fun showWithTransitionAnimation(view: View) {
        view.animateWith(R.anim.menu_slide_down)
    }

    private fun hideWithTransitionAnimation(view: View) {
        view.animateWith(R.anim.menu_slide_up)
    }

    private fun hideWithAnimation(view: View) {
        // Any property animation still running on the view is cancelled first; the view is set
        // gone when the fade-out ends.
        view.animate().cancel()
        view.animateWith(R.anim.transparent_hide, onAnimationEnd = {
            view.gone()
        })
    }
}
