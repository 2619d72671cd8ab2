/*
 * Drives the price step of the advert posting flow: it binds the price input, tab, hint, exchange
 * checkbox and valuation views and mirrors the price view model's LiveData into them. User input
 * goes back to that view model as a price with spaces stripped, the checkbox value and the tab
 * value as a string. A Forward navigation event first notifies the activity-shared
 * PostAdvertViewModel, then adds the next step's fragment on the parent fragment manager. Every
 * observer writes to lateinit views, so initViews must run before any observer is registered.
 */
package kz.dalbebex.post.presentation.price

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import org.koin.core.parameter.parametersOf
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.extensions.configureClickableText
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.description.PostAdvertDescriptionRouter
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.photo.PostAdvertPhotoFlowRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.forms.CheckboxView
import kz.dalbebex.ui.widget.forms.TabView
import kz.dalbebex.ui.widget.forms.TabViewChangeListener
import kz.dalbebex.ui.widget.forms.TextInputValueChangeListener
import kz.dalbebex.ui.widget.forms.TextInputView
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

/**
 * The fragment registers itself as the tab change listener and the text input listener, but only
 * when the screen view data enables those features.
 */
class PostAdvertPriceFragment : BaseDalbebexFragment(R.layout.fragment_post_advert_price), PostAdvertScreen,
    TabViewChangeListener, TextInputValueChangeListener {

    /**
     * The origin is passed to the view model as a constructor parameter, so it has to be in the
     * arguments before the view model is first accessed.
     */
    private val viewModel: PostAdvertPriceViewModel by stateViewModel(state = emptyState()) {
        parametersOf(
            postAdvertOrigin
        )
    }

    /**
     * This view model is shared with the hosting activity rather than scoped to this fragment, and
     * it is told about every forward navigation from this step.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()

    private val postAdvertDescriptionRouter: PostAdvertDescriptionRouter by inject()

    private val postAdvertPhotoFlowRouter: PostAdvertPhotoFlowRouter by inject()

    private lateinit var titleTextView: TextView

    private lateinit var priceInputView: TextInputView

    private lateinit var tabView: TabView

    private lateinit var priceHintTextView: TextView

    private lateinit var exchangeCheckboxView: CheckboxView

    private lateinit var exchangeCheckboxContainer: ViewGroup

    private lateinit var continueButton: Button

    private lateinit var valuationResultTextView: TextView

    /**
     * The origin is re-read from the arguments on each access. It is null when the key is missing
     * or holds a value of another type, because of the safe cast.
     */
    private val postAdvertOrigin: PostAdvertOrigin?
        get() = arguments?.getSerializable("post_advert_origin") as? PostAdvertOrigin

    override val screenName: String
        get() = "price"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before observing because every observer below writes to these lateinit
        // fields.
        initViews(view)

        viewModel.getPriceLiveData().observe(viewLifecycleOwner) { price ->
            price.toStringOrNull()?.let { priceInputView.setValue(it) }
        }

        viewModel.getPriceHintLiveData().observe(
            viewLifecycleOwner,
            EventObserver { handlePriceHint(it) }
        )

        viewModel.getNavigationLiveData().observe(viewLifecycleOwner, EventObserver { navigation ->
            handleNavigation(navigation)
        })

        viewModel.getEvaluatedPriceLiveData().observe(viewLifecycleOwner) { evaluatedPrice ->
            handleEvaluatedPrice(evaluatedPrice)
        }

        viewModel.screenViewDataLiveData.observe(viewLifecycleOwner) { screenViewData ->
            handleScreenViewData(screenViewData)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The input is parsed the same way in every place: spaces are removed and the rest is
        // parsed as a Long. For example, "150 000" becomes 150000, while an empty or non-numeric
        // value falls back to ZERO_PRICE.
        val price = priceInputView.getValue().orEmpty().replace(" ", "").toLongOrNull() ?: ZERO_PRICE
        viewModel.saveStates(price, exchangeCheckboxView.getValue(), tabView.getValue().toStringOrEmpty())
    }

    override fun onStop() {
        val price = priceInputView.getValue().orEmpty().replace(" ", "").toLongOrNull() ?: ZERO_PRICE
        // The current input is pushed to the view model each time the fragment stops, before the
        // superclass call.
        viewModel.saveValues(price, exchangeCheckboxView.getValue(), tabView.getValue().toStringOrEmpty())
        super.onStop()
    }

    override fun onTabChanged() {
        // In the error state, the input is cleared between removing and re-adding its text-changed
        // listener, and the hint is hidden. Otherwise it is cleared with the listener still
        // attached.
        if (priceInputView.isInErrorState()) {
            priceInputView.removeTextChangedListener()
            priceInputView.setValue("")
            priceInputView.addTextChangedListener()
            priceHintTextView.gone()
        } else {
            priceInputView.setValue("")
        }
    }

    override fun onTextInputValueChanged() {
        // The raw digits are sent as a string without parsing, and a null tab value becomes an
        // empty string.
        val price = priceInputView.getValue().orEmpty().replace(" ", "")
        val tabViewValue = tabView.getValue().toStringOrEmpty()
        viewModel.onTextInputValueChanged(price, tabViewValue)
    }

    private fun initViews(view: View) {
        titleTextView = view.findViewById(R.id.fragment_post_advert_price_title)
        priceInputView = view.findViewById(R.id.fragment_post_advert_price_input)
        tabView = view.findViewById(R.id.fragment_post_advert_price_tab_view)
        priceHintTextView = view.findViewById(R.id.fragment_post_advert_price_hint)
        exchangeCheckboxView = view.findViewById(R.id.fragment_post_advert_price_checkbox)
        exchangeCheckboxContainer = view.findViewById(R.id.fragment_post_advert_price_checkbox_container)
        continueButton = view.findViewById(R.id.fragment_post_advert_price_continue_button)
        continueButton.setDebouncedOnClickListener { processPost() }
        valuationResultTextView = view.findViewById(R.id.fragment_post_advert_price_valuation_result)
    }

    @VisibleForTesting
    internal fun processPost() {
        // The view model is told about the click before validation, whatever the outcome.
        viewModel.onNextClicked()
        if (priceInputView.validate()) {
            // The keyboard is hidden and focus is cleared only on successful validation, and only
            // if some view in the activity holds focus.
            val focusedView = activity?.currentFocus
            if (focusedView != null) {
                focusedView.hideKeyboard()
                focusedView.clearFocus()
            }
            val price = priceInputView.getValue().orEmpty().replace(" ", "").toLongOrNull() ?: ZERO_PRICE
            viewModel.onPriceValidated(price, exchangeCheckboxView.getValue(), tabView.getValue().toStringOrEmpty())
        } else {
            priceInputView.getValidationError()?.let { validationError ->
                viewModel.onValidationFailed(validationError.take(MAX_DATA_LENGTH))
            }
        }
    }

    @VisibleForTesting
    internal fun handleNavigation(navigation: Navigation) {
        when (navigation) {
            is Navigation.Forward -> {
                // The shared view model is notified for every Forward event, even when the target
                // screen is blank or unrecognised.
                postAdvertViewModel.onNextClicked()
                when {
                    // Screen values other than "photos" and "description" also lead to no
                    // navigation.
                    navigation.screen.isNullOrBlank() -> {
                        // No target screen, nothing to navigate to
                    }
                    navigation.screen == "photos" -> {
                        // Only the photo flow fragment is added with a tag, so it can be found by
                        // that tag later.
                        navigateTo(postAdvertPhotoFlowRouter.createFragment(), FRAGMENT_PHOTO_FLOW_TAG)
                    }
                    navigation.screen == "description" -> {
                        navigateTo(postAdvertDescriptionRouter.createFragment(), null)
                    }
                }
            }
            else -> Unit
        }
    }

    private fun navigateTo(fragment: Fragment, tag: String?) {
        // The next fragment is added on top of this one instead of replacing it. An unnamed back
        // stack entry lets Back pop it using the reverse animations.
        parentFragmentManager.commit {
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            add(R.id.activity_post_advert_container, fragment, tag)
            addToBackStack(null)
        }
    }

    @VisibleForTesting
    internal fun handleScreenViewData(viewData: PriceScreenViewData) {
        priceInputView.setData(viewData.textInputViewData)
        // Tab data is optional. When it is null, the tab view is neither configured nor made
        // visible here, and no tab listener is set.
        viewData.tabViewData?.run {
            tabView.setData(data = this)
            tabView.setTabChangeListener(tabViewChangeListener = this@PostAdvertPriceFragment)
            tabView.visible()
        }
        // The text listener is registered only when a hint is available, so without one, typing
        // never reaches onTextInputValueChanged.
        if (viewData.isPriceHintAvailable) {
            priceInputView.setInputTextValueListener(listener = this)
            priceHintTextView.visible()
        }
        titleTextView.setText(viewData.screenTitle)
        // The exchange checkbox container is shown and filled only when exchange data is present.
        viewData.exchangeAvailableViewData?.run {
            exchangeCheckboxContainer.show()
            exchangeCheckboxView.setData(this)
        }
    }

    @VisibleForTesting
    internal fun handleEvaluatedPrice(evaluatedPrice: String) {
        // The evaluated price is formatted twice: first with the tenge symbol, then into the full
        // sentence. Only the price part is clickable, and a click is reported to the view model.
        val priceString = getString(
            R.string.price_with_tenge_symbol,
            evaluatedPrice
        )
        val completePriceString = getString(
            R.string.fragment_post_advert_price_valuation_result,
            priceString
        )
        valuationResultTextView.configureClickableText(
            completePriceString,
            priceString
        ) {
            viewModel.onEvaluatedPriceClicked()
        }
        valuationResultTextView.show()
    }

    @VisibleForTesting
    internal fun handlePriceHint(priceHintData: Pair<String, String>) {
        val priceStringPart = priceHintData.second
        val wholePriceString = priceHintData.first
        if (priceStringPart.isNotEmpty() && wholePriceString.isNotEmpty()) {
            priceHintTextView.configureClickableText(
                wholePriceString,
                priceStringPart
            ) {}
            priceHintTextView.visible()
        } else {
            priceHintTextView.gone()
        }
    }

    companion object {

        private const val FRAGMENT_PHOTO_FLOW_TAG = "photo_flow_fragment"

        /**
         * Price used whenever the input is empty or cannot be parsed as a Long.
         */
        private const val ZERO_PRICE = 0L

        private const val MAX_DATA_LENGTH = 100
    }
}

private const val EMPTY_VALUE = ""
private const val NO_SPACE = ""
private const val SPACE = " "
