/*
 * Builds a white horizontal row of TextInputView fields from a list of TextInputViewData and acts
 * as one post-parameter group over them. setData creates the children with weights and edge
 * padding, then equalizes label heights once every label has reported a layout. validate runs each
 * child's own check, then requires the "flat.floor" value not to exceed the "house.floor_num"
 * value. getParameters and getValidationError just collect from the children.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import kotlin.math.max
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.dalbebex.R
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.utils.toSafeInt

class TextInputGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostParameterValidatable, PostParameterContainer {

    private var data: List<TextInputViewData>? = null

    /**
     * Shared with the label callback: the height sync runs when doOnLayoutCallsCount reaches this
     * count, applying the tallest height kept in labelTextViewMaxHeight.
     */
    private var childElementsCount: Int = 0
    private var doOnLayoutCallsCount = 0
    private var labelTextViewMaxHeight = 0

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
    }

    override fun validate(): Boolean {
        // The first failing child ends validation, so later children and the floor check are
        // skipped in that pass.
        getChildViews()
            .filterIsInstance<PostParameterValidatable>().forEach {
                if (it.validate().not()) {
                    return false
                }
            }

        val children = getChildViews()
        val fromView = children.filterIsInstance<TextInputView>()
            .firstOrNull { it.getIdentifier() == "flat.floor" }

        val toView = children.filterIsInstance<TextInputView>()
            .firstOrNull { it.getIdentifier() == "house.floor_num" }

        val toFloorValue = toView?.getValue()
        val fromFloorValue = fromView?.getValue()

        // Values are compared via toSafeInt(0). For example, flat.floor "7" against
        // house.floor_num "5" fails with an error on the floor field, while a missing or empty
        // field passes.
        return if (fromView != null && !fromFloorValue.isNullOrEmpty()
            && !toFloorValue.isNullOrEmpty()
            && fromFloorValue.toSafeInt(0) > toFloorValue.toSafeInt(0)
        ) {
            val errorMessage = resources.getString(
                R.string.floor_error_validation_text
            )

            fromView.setErrorText(errorMessage)
            return false
        } else {
            // Clears a floor error left by an earlier failed pass once the values agree.
            fromView?.hideError()
            true
        }

    }

    override fun getValidationError(): String {
        var errorMessage = ""

        // Messages are joined with no separator and only TextInputView children count; the result
        // is empty when none reports an error.
        getChildViews()
            .filterIsInstance<TextInputView>().forEach {
                it.getValidationError()?.let { childErrorMessage ->
                    errorMessage += childErrorMessage
                }
            }

        return errorMessage
    }

    override fun getParameters(): List<PostParameter> {
        return getChildViews().filterIsInstance<PostParameter>()
    }

    /**
     * [TextInputViewData.weight] sets each child's share of the row; without it the row is split evenly.
     * @see TextInputViewData
     */
    fun setData(data: List<TextInputViewData>) {
        this.data = data
        childElementsCount = data.count()

        val padding16x = resources.getDimensionPixelOffset(R.dimen.padding_16x)
        val padding5x = resources.getDimensionPixelOffset(R.dimen.padding_5x)
        val padding8x = resources.getDimensionPixelOffset(R.dimen.padding_8x)

        // Once every child has been laid out, give all labels the tallest label's height
        val labelTextViewDoOnLayout: (View) -> Unit = { view ->
            labelTextViewMaxHeight = max(view.height, labelTextViewMaxHeight)

            doOnLayoutCallsCount += 1
            if (doOnLayoutCallsCount == childElementsCount) {
                // Example: labels of 40, 60 and 40 px reach a max of 60 on the third report, so
                // all three labels become 60.
                getChildViews().forEach { child ->
                    if (child is TextInputView) {
                        child.setLabelTextViewHeight(labelTextViewMaxHeight)
                    }
                }
            }
        }

        data.forEachIndexed { index, inputData ->
            val textInputView = TextInputView(context)

            val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            // A single child takes this branch, getting 16x padding on the left but only 5x on the
            // right.
            if (index == 0) {
                textInputView.setPadding(padding16x, padding8x, padding5x, padding8x)
            } else if (index == data.lastIndex) {
                textInputView.setPadding(padding5x, padding8x, padding16x, padding8x)
            } else {
                textInputView.setPadding(padding5x, padding8x, padding5x, padding8x)
            }

            // Integer division: with three children each default is 10 / 3 = 3, so weights 4,
            // null, null become 4, 3, 3. The zero width lets the weight alone set each child's
            // width.
            layoutParams.weight = (inputData.weight ?: (TOTAL_WEIGHT / data.size)).toFloat()
            textInputView.layoutParams = layoutParams

            textInputView.setData(inputData)
            textInputView.setLabelTextViewDoOnLayoutListener(labelTextViewDoOnLayout)

            addView(textInputView)
        }
    }
}

private const val TOTAL_WEIGHT = 10
