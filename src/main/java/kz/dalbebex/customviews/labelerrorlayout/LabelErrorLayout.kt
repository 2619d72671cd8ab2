/*
 * Adds an error text view between the label and the main content, and lets that content react to
 * errors when it implements ErrorView. The parent's init adds the label at index 0 and this init
 * adds the error text at index 1, so children from the layout XML start at index 2. The errorText
 * attribute decides whether the error shows at first. Later, showError and hideError toggle the
 * text and pass the change to the ErrorView child, which is looked up only in onFinishInflate.
 */
package kz.dalbebex.customviews.labelerrorlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.customviews.labellayout.LabelLayout
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflate
import kz.dalbebex.extensions.visible

/**
 * Adds are checked before they happen and throw when childCount exceeds this value: adds at 0, 1
 * and 2 children pass (label, error text, main child), and a fourth add, at 3 children, throws.
 */
private const val CHILD_LIMIT_FOR_LABEL_ERROR_LAYOUT = 2

private const val MAIN_CHILD_ELEMENT_POSITION = 2

/**
 * *Кастомная вью для заголовка, основного содержимого и текста ошибки.
 */
class LabelErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LabelLayout(context, attrs, defStyleAttr) {

    private lateinit var errorTextView: TextView

    private var childErrorView: ErrorView? = null

    init {
        // Must run before initStyledAttributes, which writes to errorTextView.
        inflateErrorTextView()
        initStyledAttributes(attrs)
        initView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Основной дочерний элемент из разметки доступен только после её инфлейта.
        childErrorView = getMainChildElementOrNull(ErrorView::class.java)
    }

    override fun getMainChildElementPosition(): Int = MAIN_CHILD_ELEMENT_POSITION

    /** Лимит кол-во дочерних элементов для добавления в LabelErrorLayout. */
    override fun childLimitCount(): Int = CHILD_LIMIT_FOR_LABEL_ERROR_LAYOUT

    /** Метод для отображения ошибки с сообщением [errorMessage]. */
    fun showError(errorMessage: String) {
        errorTextView.visible()
        errorTextView.text = errorMessage
        childErrorView?.onShowError()
    }

    /** Метод для скрытия ошибки. */
    fun hideError() {
        errorTextView.gone()
        childErrorView?.onHideError()
    }

    private fun initStyledAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.LabelErrorLayout, 0, 0).apply {
            try {
                setupErrorData(getStringOrResId(context, R.styleable.LabelErrorLayout_errorText))
            } finally {
                recycle()
            }
        }
    }

    private fun setupErrorData(errorText: String) {
        val isNeedToShowError: Boolean = !errorText.isBlank()
        if (isNeedToShowError) {
            errorTextView.visible()
            errorTextView.text = errorText
        } else {
            errorTextView.gone()
        }
    }

    private fun inflateErrorTextView() {
        errorTextView =
            inflate(R.layout.customview_form_holder_view_error_text_view, false) as TextView
    }

    private fun initView() {
        addView(errorTextView)
    }
}
