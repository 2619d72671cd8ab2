/*
 * Builds a scrollable form of advert-creation parameter views from the parameter list stored in
 * the fragment arguments, and links those views to two view models. Views are created in
 * onCreateView and stacked in a vertical LinearLayout inside a NonFocusingScrollView. onStart
 * attaches a lifecycle observer to each FormView so value changes reach
 * CreateAdvertParametersViewModel. Validation errors return through onFormViewError, which shows
 * the message and scrolls to the field. LiveData from the view model restores earlier values once
 * and enables or locks the year and rent period fields; the arguments must be set, as newInstance
 * does, before onCreate runs.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters

import android.animation.LayoutTransition
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.databind.ObjectMapper

import kotlin.collections.ArrayList

import org.json.JSONException

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.deeplink.model.ScreenData
import kz.albevo.sdk.util.extension.getParcelableArrayListNotNull
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.albevo.sdk.util.extension.view.iterator
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.CheckBoxGroupFormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.EditableForm
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView.OnFormValueChangeListener
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView.OnFormViewErrorListener
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormViewLifecycleObserver
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormViewRestoreDelegate
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.LabelView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.ParameterViewFactory
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.SpinnerFormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.SwitchFormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.TextInputFormView
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.NonFocusingScrollView
import kz.dalbebex.utils.getFromHtml
import kz.dalbebex.utils.newLinesToHtml
import kz.albevo.archextension.extensions.observeNonNull
import kz.dalbebex.web.WebRouter

/**
 * Фрагмент с параметрами создания объявления
 */
class CreateAdvertParametersFragment : BaseDalbebexFragment(), OnFormViewErrorListener, OnFormValueChangeListener, EditableForm {
    /**
     * Root view returned from onCreateView; its scrollY is saved in onSaveInstanceState and
     * reapplied after recreation.
     */
    private lateinit var parentLayout: NonFocusingScrollView
    /**
     * Vertical container holding the spacer and every parameter view; all lookups by name search
     * only its direct children.
     */
    private lateinit var childLayout: LinearLayout

    /**
     * Filled in onCreate from the arguments, so it is ready before createView reads it in
     * onCreateView.
     */
    private lateinit var parameters: List<CategoryParameterResponse>
    private val viewModel: CreateAdvertParametersViewModel by viewModel()
    private val createAdvertViewModel: CreateAdvertViewModel by sharedViewModel()
    private val validationErrorFactory: ValidationErrorFactory by inject()
    private val webRouter: WebRouter by inject()
    private val objectMapper: ObjectMapper by inject()

    //флаг, блокирующий повторный скролл к полю с ошибкой, пока не истечёт SCROLL_ANIMATION_TIME
    private var needToScroll = true

    /**
     * Kept so setOnValueChangeListener can detach the previous observers before attaching new ones
     * when onStart runs again.
     */
    private val formViewObservers = mutableListOf<FormViewLifecycleObserver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataFromExtra()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scrollY = savedInstanceState?.getInt(KEY_SCROLL_Y) ?: 0
        restoreScrollPosition(scrollY)
        // Reports this screen as step 0 once its view exists; setUserVisibleHint reports the same
        // step when the page becomes visible again.
        createAdvertViewModel.onScreenOpened(0)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, because childLayout and its form views are rebuilt whenever the
        // view is recreated.
        setOnValueChangeListener(this)
        observeViewModel()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isAdded is checked because the hint can be set before the fragment is attached, when the
        // shared view model cannot be resolved.
        if (isVisibleToUser && isAdded) {
            createAdvertViewModel.onScreenOpened(0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SCROLL_Y, parentLayout.scrollY)
    }


    override fun onFormValueChange(parameter: CreateAdvertParameter<*>) {
        viewModel.setParameter(parameter)
    }

    override fun onFormViewError(exception: CreateAdvertValidationException) {
        // Errors for a field with no matching view on this screen are dropped without being shown.
        val view = findFormView(exception.field) ?: return
        showErrorMessage(exception, view)
        scrollToViewIfNeed(view as View)
    }

    /** Заполяем данные по параметрам из объявления с сервера  */
    override fun fillParamsWithAdvert(advert: AdvertDetail) {
        val data = advert.data

        // Only direct children of childLayout are checked, and views that are not FormView, such
        // as the spacer and labels, are skipped.
        for (viewItem in childLayout.getChildViews()) {
            if (viewItem !is FormView) {
                continue
            }

            val parameterView = viewItem as FormView

            val dataValue: String

            val name = parameterView.getName()

            try {
                // A lookup that throws JSONException skips only this view, so fields missing from
                // the advert keep their current value.
                dataValue = data.get(name).toString()
            } catch (e: JSONException) {
                continue
            }

            if (parameterView is TextInputFormView) {
                // Newlines are converted before HTML parsing so that line breaks in the stored
                // text survive getFromHtml.
                val text = dataValue.newLinesToHtml()
                val spanned = text.getFromHtml()

                parameterView.setSpannedText(spanned)

            } else if (parameterView is SwitchFormView) {
                // For example "1" or "true" checks the switch, and "0", "false" or any other
                // string unchecks it.
                val isChecked = dataValue == "true" || dataValue == "1"
                parameterView.setChecked(isChecked)
            } else if (parameterView is SpinnerFormView) {
                parameterView.setSelection(dataValue)
            } else if (parameterView is CheckBoxGroupFormView) {
                parameterView.setSelectedValue(dataValue)
            }
        }

    }

    /**
     * Инициализация данных, полученных из бандла
     */
    private fun initDataFromExtra() {
        val arguments = arguments
        // A missing arguments bundle fails fast here, because createView needs the parameter list.
        if (arguments == null) {
            throw IllegalArgumentException("You should provide required arguments")
        } else {
            parameters = arguments.getParcelableArrayListNotNull(PARAMETERS_TAG)
        }
    }

    private fun createView(): View {
        parentLayout = NonFocusingScrollView(requireContext())
        parentLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        parentLayout.setBackgroundResource(R.color.activity_advert_create_background)

        childLayout = LinearLayout(context)
        childLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        childLayout.setBackgroundResource(R.color.white)
        childLayout.orientation = LinearLayout.VERTICAL
        // Animates the adding and removing of child views inside the form.
        childLayout.layoutTransition = LayoutTransition()
        childLayout.removeAllViews()

        parentLayout.addView(childLayout)


        // The spacer goes in before the parameter views, so index 0 of childLayout is never a
        // FormView.
        addSpaceView(childLayout, R.dimen.view_medium_margin, R.color.white)
        addParameterViews(childLayout, parameters)

        return parentLayout
    }

    private fun observeViewModel() {
        // restoreFormViews removes this observer after its first non-null value, so the restore
        // runs only once.
        observeNonNull(viewModel.changedParamsLiveData, this, ::restoreFormViews)
        viewModel.isYearInputEnabled.observe(viewLifecycleOwner, ::disableYearInput)
        viewModel.isRentPeriodEditableLiveData.observe(viewLifecycleOwner, ::setIsRentPeriodEditable)
    }

    private fun disableYearInput(isEnabled: Boolean?) {
        if (isEnabled == null) {
            return
        }

        // Sets the year field's enabled state to the emitted value; a null value leaves the field
        // unchanged.
        childLayout
                .getChildViews()
                .filterIsInstance<TextInputFormView>()
                .find { it.getName() == PARAMETER_YEAR }
                ?.setIsEnabled(isEnabled)
    }

    private fun setIsRentPeriodEditable(isEditable: Boolean?) {
        // Only an explicit false locks the field; null or true leaves the spinner as it is.
        if (isEditable == null || isEditable) {
            return
        }

        val spinner = childLayout
                .getChildViews()
                .filterIsInstance<SpinnerFormView>()
                .find { it.getName() == PARAMETER_RENT_PERIOD } ?: return

        spinner.disableSpinner()
        // The error appears 1500 ms after the spinner is disabled, and the isAdded and context
        // checks stop getString from running once the fragment has detached during that delay.
        spinner.postDelayed({
            if (isAdded && context != null) {
                val errorText = getString(R.string.fragment_advert_parameters_error_edit_rent_period)
                spinner.showError(errorText)
            }
        }, ERROR_MESSAGE_SHOW_TIME)
    }

    private fun removeObservers() {
        viewModel.changedParamsLiveData.removeObservers(this)
    }

    /**
     * Установить слушатель значения всем [FormView], находящимся в основном [ViewGroup].
     */
    private fun setOnValueChangeListener(listener: OnFormValueChangeListener) {
        // Without clearing, every restart would add another observer per view, and each value
        // change would reach the view model more than once.
        formViewObservers.forEach { lifecycle.removeObserver(it) }
        formViewObservers.clear()
        childLayout.getChildViews().filterIsInstance<FormView>().forEach { formView ->
            val observer = FormViewLifecycleObserver(formView, listener)
            formViewObservers.add(observer)
            lifecycle.addObserver(observer)
        }
    }

    /**
     * Восстановить состояния форм после повторного открытия
     */
    fun restoreFormViews(params: Map<String, CreateAdvertParameter<*>>) {
        // An empty map means nothing was saved, so restoring is skipped, but the observer is still
        // removed so later emissions are ignored.
        if (params.isNotEmpty()) {
            val delegate = FormViewRestoreDelegate(params)
            delegate.restore(childLayout)
        }
        removeObservers()
    }

    /**
     * Добавление вью с параметрами в контейнер
     */
    private fun addParameterViews(layout: LinearLayout, parameters: List<CategoryParameterResponse>) {
        val context = layout.context
        val factory = ParameterViewFactory(context, objectMapper)

        parameters.forEachIndexed { position, parameter ->
            val view = factory.createView(position, parameter)
            if (view != null) {
                // The terms label gets a spannable text with a clickable part, and
                // LinkMovementMethod is needed for a ClickableSpan to receive taps.
                if (parameter.name == PARAMETER_TERMS_OF_SERVICE) {
                    val termsText = (view as? LabelView)
                    termsText?.setText(termsOfService)
                    termsText?.movementMethod = LinkMovementMethod.getInstance()
                }
                layout.addView(view as View)
            }
        }
    }

    private fun addSpaceView(viewGroup: ViewGroup, dimenRes: Int, colorRes: Int) {
        val view = View(viewGroup.context)

        // The dimension is converted to whole pixels and used as the spacer's fixed height.
        val dimension = view.context.resources.getDimensionPixelSize(dimenRes)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dimension)
        view.layoutParams = layoutParams
        view.setBackgroundResource(colorRes)

        viewGroup.addView(view)
    }

    private fun scrollToViewIfNeed(view: View) {
        // The first error scrolls, and further errors during the next 1000 ms do not; for example,
        // errors at 0 ms and 400 ms scroll only to the first field, and one at 1200 ms scrolls
        // again.
        if (!needToScroll) return

        needToScroll = false
        scrollToView(view)
        Handler().postDelayed({ needToScroll = true }, SCROLL_ANIMATION_TIME)
    }

    private fun scrollToView(view: View) {
        // The child's y is measured within childLayout, which is the scroll view's only child, so
        // it matches the scroll offset that brings the field to the top.
        parentLayout.scrollTo(0, view.y.toInt())
    }

    /** Поиск Form-вью по имени  */
    private fun findFormView(name: String): FormView? {
        return childLayout.getChildViews()
                .filterIsInstance<FormView>()
                .find { it.getName() == name }
    }

    private fun showErrorMessage(e: CreateAdvertValidationException, formView: FormView) {
        val errorMessage = validationErrorFactory.createErrorText(e.validatorName)
        formView.showError(errorMessage)
    }

    private fun restoreScrollPosition(newScrollY: Int) {
        //на каждой раскладке возвращаем сохранённую позицию скролла,
        //слушатель снимается через RESTORE_SCROLL_TIMEOUT
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            parentLayout.scrollTo(0, newScrollY)
        }

        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // The listener is removed after the timeout so that scrolling by the user afterwards is
        // not undone by later layouts.
        parentLayout.postDelayed({
            parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }, RESTORE_SCROLL_TIMEOUT)
    }

    /**
     * Copies into an ArrayList because Bundle.putParcelableArrayList accepts only that type.
     */
    private fun List<Parcelable>.toParcelableArrayList(): ArrayList<Parcelable> {
        val arrayList = ArrayList<Parcelable>()
        arrayList.addAll(this)
        return arrayList
    }

    private val termsOfService: SpannableString get() {
        val fullText = getString(R.string.create_advert_parameters_terms_of_service_text)
        val toBeClickable = getString(R.string.create_advert_parameters_terms_of_service_subtext)
        // For example, with the full text "Accept the rules" and subtext "rules", the start is 11
        // and the end is 16, so only "rules" becomes clickable.
        val startIndex = fullText.indexOf(toBeClickable)
        val endIndex = startIndex + toBeClickable.length

        return SpannableString(fullText).also { spannableString ->
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    navigateToTermsOfService()
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    // The default styling is kept and only the colour is changed to the accent
                    // colour.
                    super.updateDrawState(textPaint)
                    textPaint.color = ResourcesCompat.getColor(resources, R.color.dalbebex_yellow_accent, null)
                }
            }

            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun navigateToTermsOfService() {
        val title = getString(R.string.create_advert_parameters_terms_of_service_title)
        // Opens the terms page inside the app's web screen, with the title taken from resources.
        val screenData: ScreenData = webRouter.createScreenData(TERMS_OF_SERVICE_URL, title)
        val intent = webRouter.createIntent(requireContext(), screenData, false)
        startActivity(intent)
    }

    companion object {
        private const val PARAMETERS_TAG = "key_parameters"
        private const val KEY_SCROLL_Y = "key_scroll_y"
        private const val SCROLL_ANIMATION_TIME = 1000L
        private const val RESTORE_SCROLL_TIMEOUT = 1000L
        private const val ERROR_MESSAGE_SHOW_TIME = 1500L
        private const val TERMS_OF_SERVICE_URL = "https://realty-portal.example/content/special/info/regulations"
        private const val PARAMETER_YEAR = "house.year"
        private const val PARAMETER_RENT_PERIOD = "rent.period"
        private const val PARAMETER_TERMS_OF_SERVICE = "terms_of_service"

        @JvmStatic
        fun newInstance(parameters: List<CategoryParameterResponse>): Fragment {
            val fragment = CreateAdvertParametersFragment()
            val args = Bundle()
            // toParcelableArrayList is a private extension declared inside the class, so
            // with(fragment) supplies the instance it needs as receiver.
            args.putParcelableArrayList(PARAMETERS_TAG, with(fragment) { parameters.toParcelableArrayList() })
            fragment.arguments = args
            return fragment
        }
    }
}

private const val KEY_PARAMS = "key_parameters"

private const val SCROLL_TO_VIEW_INTERVAL = 1000L
private const val REMOVE_SCROLL_LISTENER_DELAY_MS = 1000L
