/*
 * Drives the price step of advert posting, holding the price input, the exchange checkbox, the
 * price-type tabs and a price hint. On creation, if the origin is valuation, the stored evaluated
 * price is formatted and published. Then the screen parameters are loaded on the IO dispatcher,
 * turned into view data, and the stored price is posted. Each text change recalculates the hint,
 * and a validated price is written to the repository before navigating on. The keys "price",
 * "has_change" and "rent.square" are shared by the SavedStateHandle and the repository, and the
 * saved state wins when both hold a value.
 */
package kz.dalbebex.post.presentation.price

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.parameters.Parameter
import kz.dalbebex.post.domain.parameters.ParameterType
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.ui.widget.forms.CheckboxData
import kz.dalbebex.ui.widget.forms.TabViewData
import kz.dalbebex.ui.widget.forms.TextInputViewData
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.convertToBoolean
import kz.dalbebex.utils.toSafeLongOrNull

/**
 * A price equal to this text counts as no price, so the hint is cleared instead of calculated.
 */
private const val DEFAULT_PRICE_VALUE = "0"

private const val EMPTY_VALUE = ""

/**
 * postAdvertOrigin is a plain parameter, not a property, so it is only read during init.
 */
class PostAdvertPriceViewModel(
    postAdvertOrigin: PostAdvertOrigin?,
    private val savedStateHandle: SavedStateHandle,
    private val advertRepository: LocalAdvertRepository,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val postParametersRepository: PostParametersRepository,
    private val parameterViewFactory: ParameterViewFactory,
    private val priceHintFactory: PostAdvertPriceHintFactory,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val screenViewData = TorvilioMutableLiveData<PriceScreenViewData>()
    private val priceLiveData = MutableLiveData<Long>()
    /**
     * Wrapped in Event so each hint pair is consumed once by the observer.
     */
    private val priceHintLiveData = MutableLiveData<Event<Pair<String, String>>>()
    private val evaluatedPriceLiveData = MutableLiveData<String>()
    private val navigationLiveData = MutableLiveData<Event<Navigation>>()

    val screenViewDataLiveData: LiveData<PriceScreenViewData> = screenViewData

    fun getPriceLiveData(): LiveData<Long> = priceLiveData

    fun getPriceHintLiveData(): LiveData<Event<Pair<String, String>>> = priceHintLiveData

    fun getEvaluatedPriceLiveData(): LiveData<String> = evaluatedPriceLiveData

    fun getNavigationLiveData(): LiveData<Event<Navigation>> = navigationLiveData

    init {
        // The evaluated price is published before the screen data, and only for the valuation
        // flow.
        if (postAdvertOrigin == PostAdvertOrigin.VALUATION) {
            loadEvaluatedPrice()
        }
        setUpScreenViewData()
    }

    /**
     * Writes to the SavedStateHandle only, so the values survive recreation but do not reach the
     * repository.
     */
    fun saveStates(price: Long, hasExchange: Int, priceType: String) {
        savedStateHandle["price"] = price
        savedStateHandle["has_change"] = hasExchange
        savedStateHandle["rent.square"] = priceType
    }

    /**
     * Runs in its own IO coroutine, so callers are not suspended until the write finishes.
     */
    fun saveValues(price: Long, hasExchange: Int, priceType: String) {
        viewModelScope.launch(ioDispatcher) {
            val values = mapOf(
                "price" to price,
                "has_change" to hasExchange,
                "rent.square" to priceType
            )
            advertRepository.saveParameters(values.filterNotNullValues())
        }
    }

    fun onNextClicked() {
        createAdvertEventLogger.sendNextButtonClickEvent("price")
    }

    fun onPriceValidated(price: Long, hasExchange: Int, priceType: String) {
        // saveValues only launches another coroutine, so navigateFurther starts without waiting
        // for the save to complete.
        viewModelScope.launch {
            saveValues(price, hasExchange, priceType)
            navigateFurther()
        }
    }

    fun onValidationFailed(errorDescription: String) {
        createAdvertEventLogger.sendValidationErrorEvent("price", errorDescription)
    }

    fun onEvaluatedPriceClicked() {
        // If no valuation result is stored or it does not parse as a whole number, this returns
        // and the current price stays unchanged.
        priceLiveData.value = evaluatedPrice?.let { it } ?: return
    }

    fun onTextInputValueChanged(price: String, priceType: String) {
        setUpHintPrice(price, priceType)
    }

    private fun setUpHintPrice(price: String, priceType: String) {
        // Empty or "0" input sets the value directly on the main thread, so the hint is cleared at
        // once.
        if (price.isEmpty() || price == DEFAULT_PRICE_VALUE) {
            priceHintLiveData.value = Event(Pair(EMPTY_VALUE, EMPTY_VALUE))
            return
        }

        viewModelScope.launch(ioDispatcher) {
            // Text that does not parse posts nothing, so the previous hint stays visible.
            price.toSafeLongOrNull()?.let {
                val priceHintPair = priceHintFactory.getPriceHint(it, priceType)
                priceHintLiveData.postValue(Event(priceHintPair))
            }
        }
    }

    private fun loadEvaluatedPrice() {
        val evaluatedPrice = evaluatedPrice
        if (evaluatedPrice != null) {
            evaluatedPriceLiveData.value = Utils.formatDecimalSpace(evaluatedPrice)
        }
    }

    /**
     * Read from the repository on each access, so later valuation results are picked up. A value
     * such as "12.5" fails toLongOrNull and gives null.
     */
    private val evaluatedPrice: Long?
        get() = advertRepository.getValuationResultParameter("evaluated_price")?.toLongOrNull()

    private suspend fun navigateFurther() {
        // Back on the caller's main context after withContext, so setting value directly is
        // allowed.
        val descriptionScreenData = withContext(ioDispatcher) {
            postParametersRepository.getDescriptionScreenData()
        }
        // Without description screen data the flow skips straight to photos
        val target = if (descriptionScreenData == null) "photos" else "description"
        navigationLiveData.value = Event(Navigation.Forward(target))
    }

    private fun setUpScreenViewData() {
        viewModelScope.launch(ioDispatcher) {
            // Without price screen data, neither the view data nor the price is posted.
            val priceParameters = postParametersRepository.getPriceScreenData() ?: return@launch
            val viewData = createPriceScreenViewData(priceParameters)

            screenViewData.postValue(viewData)
            // The stored price is posted only after screen data exists.
            setUpPrice()
        }
    }

    private fun createPriceScreenViewData(priceParametersScreenData: ScreenData): PriceScreenViewData {
        // Only the text input and tabs use the group-resolved list. The checkbox and hint flag
        // search the top-level parameters.
        val priceScreenParams = getPriceScreenParams(priceParametersScreenData.params)

        return PriceScreenViewData(
            screenTitle = priceParametersScreenData.title,
            textInputViewData = getTextInputViewData(priceScreenParams),
            exchangeAvailableViewData = getExchangeAvailableViewData(priceParametersScreenData.params),
            tabViewData = getTabViewData(priceScreenParams),
            isPriceHintAvailable = isPriceHintAvailable(priceParametersScreenData.params)
        )
    }

    private fun getPriceScreenParams(params: List<Parameter>): List<Parameter> {
        // When a GROUP parameter exists, its elements replace the flat list; otherwise the list is
        // used as given.
        val group = params.firstOrNull { it.type == ParameterType.GROUP }
        return group?.elements ?: params
    }

    private fun getExchangeAvailableViewData(priceParameters: List<Parameter>): CheckboxData? {
        // If several parameters are named "has_change", the last one supplies the label.
        val checkParameterParam = priceParameters.lastOrNull { it.name == "has_change" }
        val params = checkParameterParam ?: return null

        val value = savedStateHandle.get<Int>("has_change")
            ?: advertRepository.getInt("has_change")

        return CheckboxData(
            "has_change",
            params.label,
            value.toString().convertToBoolean()
        )
    }

    private fun setUpPrice() {
        // Saved state takes priority: a saved 5000 is shown even if the repository holds 4000.
        val fromSavedStates = savedStateHandle.get<Long>("price")
        val value = fromSavedStates ?: advertRepository.getLong("price")
        priceLiveData.postValue(value)
    }

    private fun getTextInputViewData(priceParameters: List<Parameter>): TextInputViewData {
        // Missing price parameter falls back to a bare input keyed "price" without the currency
        // icon.
        val priceParameter = priceParameters.lastOrNull { it.name == "price" }
        return priceParameter?.let {
            parameterViewFactory.createPriceInputViewData(
                priceParameter,
                R.drawable.ic_tenge_black
            )
        } ?: TextInputViewData("price")
    }

    private fun getTabViewData(priceParameters: List<Parameter>): TabViewData? {
        // The first select-toggle parameter is taken whatever its name. Its selection comes from
        // saved state, otherwise from the repository.
        val rentSquareParam = priceParameters.firstOrNull { it.type == ParameterType.SELECTTOGGLE }
        rentSquareParam ?: return null

        val fromSavedStates = savedStateHandle.get<String?>("rent.square")
        val value = fromSavedStates ?: advertRepository.getString("rent.square")

        return parameterViewFactory.createTabViewData(rentSquareParam, value)
    }

    private fun isPriceHintAvailable(priceParameters: List<Parameter>): Boolean {
        // Checked against the top-level parameters, so a hint parameter nested inside a group is
        // not found.
        return priceParameters.any { it.type == ParameterType.PRICEHINTCALCULATION }
    }
}
