package kz.albevo.custom_snack_bar.state

/**
 * [TitleBuilder] is used to assign values to [TitleState]'s fields, based on DSL
 */
@StateMarker
class TitleBuilder {

    lateinit var text: String

    /**
     * text must be assigned before build(), otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    fun build(): TitleState =
        TitleState(
            text = text
        )
}
