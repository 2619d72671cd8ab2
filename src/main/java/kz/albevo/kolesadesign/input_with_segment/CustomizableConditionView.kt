package kz.albevo.kolesadesign.input_with_segment

/**
 * An interface that describes classes that has any conditioned view that can be customized
 *
 * Current interface intended to use for any conditioned views like hintText, warningText, etc
 */
interface CustomizableConditionView {

    /**
     * Shows the given text as a condition hint under the view.
     */
    fun setConditionView(conditionText: String)
}
