package kz.albevo.kolesadesign.input

/**
 * Contract for views that show an error or a warning; clearError removes whichever of the two was
 * set last.
 */
interface ValidatableView {

    /**
     * Sets an error message.
     *
     * @param errorMessage Error message to set
     */
    fun setError(errorMessage: String)

    /**
     * Sets a warning message.
     *
     * @param warningMessage Warning message to set
     */
    fun setWarning(warningMessage: String)

    /** Clears errors previously set by [setError] or [setWarning] */
    fun clearError()
}
