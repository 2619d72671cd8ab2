/*
 * Places a label text view above one main content child in a vertical LinearLayout and limits how
 * many children can be added. During construction the label is inflated, styled from the labelText
 * and isNeedToShowLabel attributes, and added as child 0; the content child comes later from
 * layout XML or code. Every addView overload runs the count check before adding. Subclasses add
 * views by overriding the limit and the main child position. The content child is read by position
 * and type through getMainChildElement or its nullable variant.
 */
package kz.dalbebex.customviews.labellayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflate
import kz.dalbebex.extensions.visible

// 2 т.к. в LabelLayout всегда должно быть 2 дочерних элемента (LabelTextView и MainChildElement)
private const val CHILD_LIMIT_FOR_LABEL_LAYOUT = 2 - 1

// 1 т.к. элемент с лэйблом - первый в списке
private const val MAIN_CHILD_ELEMENT_POSITION = 1

/**
 * *Кастомная вью для заголовка и основного содержимого.
 */
open class LabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var labelTextView: TextView

    private var mainChildElement: Any? = null

    init {
        inflateLabelTextView()
        initStyledAttributes(attrs)
        initView()
    }

    override fun addView(child: View?) {
        checkChildLimitCount()
        super.addView(child)
    }

    override fun addView(child: View, index: Int) {
        checkChildLimitCount()
        super.addView(child, index)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        checkChildLimitCount()
        super.addView(child, params)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        checkChildLimitCount()
        super.addView(child, index, params)
    }

    /**
     * Позиция основного дочернего элемента во views на случай, если в LabelLayout будет ещё:
     * например, иконка слева, по умолчанию 1.
     */
    open fun getMainChildElementPosition(): Int = MAIN_CHILD_ELEMENT_POSITION

    /** Лимит кол-во дочерних элементов для добавления в LabelLayout. */
    open fun childLimitCount(): Int = CHILD_LIMIT_FOR_LABEL_LAYOUT

    /** Метод для установки текста лэйбла. */
    fun setLabel(label: String) {
        // Here visibility comes from emptiness: an empty string hides the label, but a blank one
        // such as a single space keeps it visible.
        val isNeedToShowLabel: Boolean = label.isNotEmpty()
        setupLabelData(label, isNeedToShowLabel)
    }

    /** Метод для получения представления вью основного содержимого. */
    fun <T> getMainChildElement(clazz: Class<T>): T {
        return getMainChildElementOrNull(clazz) ?: throw IllegalArgumentException()
    }

    /** Метод для получения представления nullable вью основного содержимого. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> getMainChildElementOrNull(clazz: Class<T>): T? {
        // When nothing was cached at init, the child is looked up again by position on each call.
        // A missing child, or one of another type, gives null, because isInstance is false for
        // null.
        val child: Any? = mainChildElement ?: getChildAt(getMainChildElementPosition())
        return if (clazz.isInstance(child)) child as T else null
    }

    private fun initView() {
        orientation = VERTICAL
        addView(labelTextView)
        // Only the label is attached at this point, so a child is cached only if one already sits
        // at the main position; otherwise the field stays null and lookups go by position.
        mainChildElement = getChildAt(getMainChildElementPosition())
    }

    private fun checkChildLimitCount() {
        // The check runs before the add, so with a limit of 1, adds at 0 and 1 children pass and a
        // third add, at 2 children, throws.
        if (this.childCount > childLimitCount()) {
            throw IllegalStateException(this::class.java.simpleName +
                " can host only ${childLimitCount()} direct child/s")
        }
    }

    private fun inflateLabelTextView() {
        labelTextView =
            inflate(R.layout.customview_form_holder_view_label_text_view, false) as TextView
    }

    private fun initStyledAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.LabelLayout, 0, 0).apply {
            try {
                val labelText: String? = getStringOrResId(context, R.styleable.LabelLayout_labelText)
                val isNeedToShowLabel: Boolean = getBoolean(
                    R.styleable.LabelLayout_isNeedToShowLabel,
                    true
                )

                setupLabelData(labelText, isNeedToShowLabel)
            } finally {
                recycle()
            }
        }
    }

    private fun setupLabelData(labelText: String?, isNeedToShowLabel: Boolean) {
        if (isNeedToShowLabel) {
            labelTextView.visible()
        } else {
            labelTextView.gone()
        }

        labelTextView.text = labelText
    }
}
