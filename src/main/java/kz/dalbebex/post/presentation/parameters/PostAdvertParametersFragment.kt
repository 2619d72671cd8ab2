/*
 * Shows one step of posting an advert as a form of parameter views built from screen data its view
 * model loads, either the required step or, when the arguments say so, the optional one. Values
 * are read from the child views into a map keyed by identifier and handed to the view model on
 * stop, on state save and on a validated continue, while parametersValue writes stored values
 * back. After a Forward navigation, the required step opens the optional one and the optional step
 * opens the price step.
 */
package kz.dalbebex.post.presentation.parameters

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.util.extension.view.childViews
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.price.PostAdvertPriceRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.NonFocusingScrollView
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

/**
 * Tag given only to the optional step when the required step pushes it.
 */
private const val OPTIONAL_PARAMETERS_TAG = "optional_parameters"

class PostAdvertParametersFragment : BaseDalbebexFragment(R.layout.fragment_post_advert_parameters), RetryButtonListener, PostAdvertScreen {
    override val screenName: String
        get() = if (isOptionalParameters) "extra_details" else "details"

    private val parameterViewFactory: ParameterViewFactory by inject()
    /**
     * Built from the step flag and origin in the arguments, which must already be set when this is
     * first read.
     */
    private val viewModel: PostAdvertParametersViewModel by stateViewModel { parametersOf(isOptionalParameters, postAdvertOrigin) }

    /**
     * Shared with the host activity, which is told when parameters have loaded and when the user
     * moves on.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()
    private val postAdvertParametersRouter: PostAdvertParametersRouter by inject()
    private val postAdvertPriceRouter: PostAdvertPriceRouter by inject()

    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var rootView: LinearLayout
    private lateinit var parametersContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var errorViewGroup: DefaultErrorViewGroup
    private lateinit var continueButton: Button

    /**
     * Missing arguments mean the required step; the origin is null when absent or of another type.
     */
    private val isOptionalParameters get() = arguments?.getBoolean(IS_OPTIONAL_PARAMETERS) ?: false
    private val postAdvertOrigin get() = arguments?.getSerializable(POST_ADVERT_ORIGIN) as? PostAdvertOrigin

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveParametersStates(getParametersValue())
    }

    override fun onStop() {
        viewModel.saveParametersValue(getParametersValue())
        super.onStop()
    }

    override fun onRetryButtonClicked() {
        // The form stays hidden until the next screen data arrives and handleScreenData shows it
        // again.
        errorViewGroup.setGone()
        viewModel.loadParameters()
    }

    private fun initViews(view: View) {
        scrollView = view.findViewById(R.id.fragment_post_advert_parameters_scroll_view)
        rootView = view.findViewById(R.id.fragment_post_advert_parameters_root)
        parametersContainer = view.findViewById(R.id.fragment_post_advert_parameters_container)
        progressBar = view.findViewById(R.id.fragment_post_advert_parameters_progress_bar)
        errorViewGroup = view.findViewById(R.id.fragment_post_advert_parameters_error_view_group)
        errorViewGroup.setRetryButtonClickListener(this)
        continueButton = view.findViewById(R.id.fragment_post_advert_parameters_continue_button)
        continueButton.setDebouncedOnClickListener { onNextClicked() }
    }

    private fun observeViewModel() {
        with(viewModel) {
            screenData.observe(viewLifecycleOwner) { handleScreenData(it) }
            parametersValue.observe(viewLifecycleOwner) { handleParametersValue(it) }
            navigation.observeOnce(viewLifecycleOwner) { handleNavigation(it) }
            progressVisibility.observe(viewLifecycleOwner) {
                progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
            error.observe(viewLifecycleOwner) { handleError(it) }
        }
    }

    private fun handleScreenData(data: ScreenData) {
        errorViewGroup.setGone()
        rootView.setVisible()

        // Views are appended without clearing the container, so each screen data emission adds a
        // header and its fields below any already shown.
        parametersContainer.addView(parameterViewFactory.createHeaderView(requireContext(), data.title, fontRes = R.font.roboto_medium))

        // A parameter for which the factory returns null gets no view, so it is never filled,
        // validated or read back.
        data.params.forEach { parameter ->
            parameterViewFactory.createView(requireContext(), parameter)?.let { parametersContainer.addView(it) }
        }

        postAdvertViewModel.onAdvertParametersLoaded()
    }

    /**
     * Each non-null value goes to the first parameter, direct or inside a container, with the same
     * identifier; identifiers with no view are skipped. Example: {year=2010, color=null} sets only
     * year.
     */
    private fun handleParametersValue(values: Map<String, Any?>) {
        val parameters = getParameters()
        values.forEach { (identifier, value) ->
            // A parameter without a stored value keeps what it shows.
            value ?: return@forEach
            parameters.firstOrNull { it.getIdentifier() == identifier }?.setValue(value)
        }
    }

    private fun handleNavigation(navigation: Navigation) {
        // Any other navigation value is ignored here.
        if (navigation is Navigation.Forward) {
            postAdvertViewModel.onNextClicked()

            if (isOptionalParameters) {
                navigateTo(postAdvertPriceRouter.createFragment(postAdvertOrigin))
            } else {
                navigateTo(
                    postAdvertParametersRouter.createFragment(isOptionalParameters = true, origin = postAdvertOrigin),
                    OPTIONAL_PARAMETERS_TAG
                )
            }
        }
    }

    private fun handleError(exception: Exception) {
        rootView.setGone()
        errorViewGroup.setVisible()

        // Connection problems keep the error view's default texts
        when (exception) {
            is NoConnectionException,
            is SocketTimeoutException,
            is UnknownHostException -> {
            }
            else -> {
                // Any other exception replaces the texts with the generic unknown-error title and
                // the exception message as subtitle.
                errorViewGroup.setTitle(getString(R.string.error_unknown))
                errorViewGroup.setSubtitle(exception.message)
            }
        }
    }

    private fun onNextClicked() {
        viewModel.onNextClicked()

        val errors = StringBuilder()
        var hasScrolled = false

        // Only direct children are validated; a container's nested parameters count only if the
        // container itself is validatable.
        parametersContainer.childViews.forEach {
            if (it is PostParameterValidatable && !it.validate()) {
                errors.append(it.getValidationError())

                if (!hasScrolled) {
                    // Only the first failing view is scrolled to, using its y inside the
                    // container, while later failures still add their error texts.
                    scrollView.smoothScrollTo(0, it.y.toInt())
                    hasScrolled = true
                }
            }
        }

        // hasScrolled is set exactly when some view failed, so it also chooses between reporting
        // errors and submitting.
        if (hasScrolled) {
            viewModel.onValidationFailed(errors.toString())
        } else {
            // On success the focused field loses focus and the keyboard closes before the values
            // are submitted.
            activity?.currentFocus?.run {
                hideKeyboard()
                clearFocus()
            }
            viewModel.onParametersValidated(getParametersValue())
        }
    }

    /**
     * The next step is added over this one instead of replacing it, and Back pops it with the
     * reverse animations.
     */
    private fun navigateTo(fragment: Fragment, tag: String? = null) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .add(R.id.activity_post_advert_container, fragment, tag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * If two views share an identifier, the later one's value wins.
     */
    private fun getParametersValue() = getParameters().associate { parameter -> parameter.getIdentifier() to parameter.getValue() }

    /**
     * Flattens one level: containers contribute their own parameters in place, and views that are
     * neither are skipped, keeping layout order.
     */
    private fun getParameters(): List<PostParameter> {
        return mutableListOf<PostParameter>().apply {
            parametersContainer.childViews.forEach {
                when (it) {
                    is PostParameter -> add(it)
                    is PostParameterContainer -> addAll(it.getParameters())
                }
            }
        }
    }

    companion object {
        /**
         * These keys must equal the strings the router writes into the arguments.
         */
        private const val IS_OPTIONAL_PARAMETERS = "is_optional_parameters"
        private const val POST_ADVERT_ORIGIN = "post_advert_origin"
    }
}
