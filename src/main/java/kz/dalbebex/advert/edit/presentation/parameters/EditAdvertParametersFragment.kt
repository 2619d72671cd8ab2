/*
 * Shows an advert's editable parameters as a form and checks them before moving on. Loaded screen
 * data builds a header and one view per parameter in the container, and saved values are then
 * written into the matching views by identifier. On Next, every validatable child is checked. The
 * first failure is scrolled to and reported to the shared edit controller; otherwise the collected
 * values go to this screen's controller and the activity is told to advance. This screen's view
 * model loads data, while a view model shared with the activity receives navigation and error
 * events.
 */
package kz.dalbebex.advert.edit.presentation.parameters

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.domain.model.ScreenDataWithParams
import kz.dalbebex.advert.edit.presentation.EditAdvertContract
import kz.dalbebex.advert.edit.presentation.EditAdvertViewModel
import kz.dalbebex.advert.edit.presentation.OnNextClickListener
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.ui.widget.forms.PriceGroupView
import kz.dalbebex.ui.widget.forms.TextInputView
import kz.dalbebex.ui.widget.forms.TextInputViewData
import kz.dalbebex.utils.NonFocusingScrollView
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val NO_SPACE = ""
private const val SPACE = " "

class EditAdvertParametersFragment : Fragment(R.layout.fragment_edit_advert_parameters),
    RetryButtonListener {
    /**
     * The view model is built from the fragment arguments through Koin's parametersOf, so
     * arguments must be set before this is first read, or requireArguments throws.
     */
    private val viewModel: EditAdvertParametersViewModel by viewModel {
        parametersOf(getEditAdvertScreenParams())
    }
    /**
     * liveDataProvider and controller are the same view model seen through two contract
     * interfaces.
     */
    private val liveDataProvider: EditAdvertParametersContract.LiveDataProvider by lazy { viewModel }
    private val controller: EditAdvertParametersContract.Controller by lazy { viewModel }

    /**
     * Scoped to the hosting activity rather than this fragment, so its state outlives this
     * fragment's view.
     */
    private val editAdvertViewModel: EditAdvertViewModel by sharedViewModel()
    private val editAdvertController: EditAdvertContract.Controller by lazy { editAdvertViewModel }

    private val parameterViewFactory: ParameterViewFactory by inject()

    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var parametersRootView: LinearLayout
    private lateinit var parametersContainerView: LinearLayout
    private lateinit var nextButton: View
    private lateinit var progressBar: View
    private lateinit var errorViewGroup: DefaultErrorViewGroup

    /**
     * Views are bound before observing, because LiveData hands current values to new observers and
     * every handler touches the bound views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupListeners()
        observeViewModel()
    }

    /**
     * Only triggers a reload; the loading and failure LiveData then drive the progress bar and
     * error view.
     */
    override fun onRetryButtonClicked() {
        controller.loadScreenData()
    }

    private fun bindViews(view: View) {
        scrollView = view.findViewById(R.id.fragment_edit_advert_parameters_scroll_view)
        parametersRootView = view.findViewById(R.id.fragment_edit_advert_parameters_root)
        parametersContainerView = view.findViewById(R.id.fragment_edit_advert_parameters_container)
        nextButton = view.findViewById(R.id.fragment_edit_advert_parameters_next_button)
        progressBar = view.findViewById(R.id.fragment_edit_advert_parameters_progress_bar)
        errorViewGroup = view.findViewById(R.id.fragment_edit_advert_parameters_error_view_group)
    }

    private fun setupListeners() {
        nextButton.setDebouncedOnClickListener { onNextClicked() }
        errorViewGroup.setRetryButtonClickListener(this)
    }

    private fun observeViewModel() {
        with(liveDataProvider) {
            isLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                progressBar.setVisible(isLoading)
            }
            isLoadFailedLiveData.observe(viewLifecycleOwner) { isLoadFailed ->
                errorViewGroup.setVisible(isLoadFailed)
            }
            // Screen data builds the views, and params are then written into whatever views exist;
            // params applied before the views are built find no matching view and are dropped.
            screenDataLiveData.observe(viewLifecycleOwner, ::handleScreenData)
            screenDataWithParamsLiveData.observe(viewLifecycleOwner, ::handleScreenDataWithParams)
            // The new-screen event is sent once per loaded value, not again when a recreated view
            // gets the value replayed.
            screenDataWithParamsLiveData.observeOnce(viewLifecycleOwner) { editAdvertController.onNewScreenOpened() }
            priceTextInputViewDataLiveData.observe(viewLifecycleOwner, ::handlePriceInputView)
        }
    }

    /**
     * Validates the form, then either reports the first error or hands the values on and advances.
     */
    private fun onNextClicked() {
        var hasError = false
        var errorMessage = ""

        // Only the first invalid parameter is scrolled to and reported
        fun handleView(view: View) {
            if (!hasError) {
                scrollView.smoothScrollTo(0, view.y.toInt())
                // A view with no message, or one that is not validatable, yields an empty string.
                errorMessage = (view as? PostParameterValidatable)
                    ?.getValidationError()
                    .orEmpty()
                hasError = true
            }
        }

        // Every direct child is validated, not only up to the first failure. Parameters nested
        // inside a container are checked only if the container itself is validatable.
        parametersContainerView.getChildViews().forEach { view ->
            if (view is PostParameterValidatable && !view.validate()) {
                handleView(view)
            }
        }

        // The shared controller hears about the click in both outcomes, before the failure or
        // success call.
        editAdvertController.onNextClicked()
        if (hasError) {
            editAdvertController.onParameterValidationFailed(errorMessage)
        } else {
            // currentFocus can be null, so both calls are null-safe.
            with(activity?.currentFocus) {
                this?.hideKeyboard()
                this?.clearFocus()
            }
            // Values are handed to the view model before the activity is told to advance.
            controller.onParamsValidated(getParameterValues())
            (requireActivity() as? OnNextClickListener)?.onNextClicked()
        }
    }

    /**
     * The values reported are read back from the views after filling, so they reflect what the
     * views actually hold.
     */
    private fun handleScreenDataWithParams(screenDataWithParams: ScreenDataWithParams) {
        handleScreenDataParams(screenDataWithParams.params)
        controller.onParamsShown(getParameterValues())
    }

    private fun handleScreenData(screenData: ScreenData) {
        // Views are appended to the container, not replaced.
        parametersRootView.show()
        val headerView = parameterViewFactory.createHeaderView(
            context = requireContext(),
            title = screenData.title,
            fontRes = R.font.roboto_medium
        )
        parametersContainerView.addView(headerView)

        screenData.params.forEach { parameter ->
            val postParameterView = parameterViewFactory.createView(requireContext(), parameter)
            // The factory can return null for a parameter, which is then not shown.
            postParameterView?.let { view ->
                parametersContainerView.addView(view)
            }
        }
    }

    /**
     * Identifiers with no matching view are ignored, and missing or null server values leave that
     * view unchanged. For example, {"rooms": 3, "floor": null} sets only the rooms view.
     */
    private fun handleScreenDataParams(serverParams: Map<String, Any?>) {
        getPostParameters().forEach { viewParam ->
            val paramFromServer = serverParams[viewParam.getIdentifier()] ?: return@forEach
            viewParam.setValue(paramFromServer)
        }
    }

    private fun handlePriceInputView(priceInputViewData: TextInputViewData?) {
        // Null data is ignored. The price field is looked up first among top-level text inputs,
        // then inside a price group.
        if (priceInputViewData == null) return
        val priceInputView = getPriceInputView() ?: getPriceInputViewFromGroup() ?: return
        priceInputView.setData(priceInputViewData)
    }

    private fun getPriceInputView(): TextInputView? =
        parametersContainerView.getChildViews()
            .filterIsInstance<TextInputView>()
            .firstOrNull { it.getIdentifier() == "price" }

    /**
     * Only the first PriceGroupView is searched.
     */
    private fun getPriceInputViewFromGroup(): TextInputView? =
        parametersContainerView.getChildViews()
            .filterIsInstance<PriceGroupView>()
            .firstOrNull()
            ?.getParameters()
            ?.firstOrNull { it is TextInputView && it.getIdentifier() == "price" }
            as? TextInputView

    /**
     * Flattens one level. A container adds its parameters, and then itself too if it is also a
     * parameter. Deeper nesting is not included.
     */
    private fun getPostParameters(): List<PostParameter> =
        mutableListOf<PostParameter>().apply {
            parametersContainerView.getChildViews().forEach { view ->
                if (view is PostParameterContainer) {
                    view.getParameters().forEach(::add)
                }
                if (view is PostParameter) add(view)
            }
        }

    /**
     * If two parameters share an identifier, the later one in child order wins, because associate
     * keeps the last pair.
     */
    private fun getParameterValues(): Map<String, Any?> =
        getPostParameters().associate { param ->
            val value =
                if (param.getIdentifier() == "price")
                    // Price values are sent with all spaces removed, so grouped input such as "1
                    // 500 000" becomes "1500000". A null price stays null.
                    param.getValue()?.toString()?.replace(" ", "")
                else
                    param.getValue()
            // For a price of "2 000 000" the entry becomes "price" to "2000000". Values for other
            // identifiers are passed through unchanged.
            param.getIdentifier() to value
        }

    /**
     * A missing advert or storage id becomes an empty string. requireArguments throws only if no
     * argument Bundle was set.
     */
    private fun getEditAdvertScreenParams(): EditAdvertScreenParams =
        EditAdvertScreenParams(
            requireArguments().getString("advert_id").orEmpty(),
            requireArguments().getString("storage_id").orEmpty(),
            "parameters"
        )
}
