package kz.albevo.kolesadesign.input_with_segment

/**
 * An interface that describes classes that can listen to edit text changes
 */
interface OnInputWithSegmentTextChangedListener {

    /**
     * A function that handles text changes
     */
    fun onTextChanged(text: String)
}
