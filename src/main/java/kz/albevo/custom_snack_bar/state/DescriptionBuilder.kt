package kz.albevo.custom_snack_bar.state

/**
 * [DescriptionBuilder] is used to assign values to [DescriptionState]'s fields, based on DSL
 */
@StateMarker
class DescriptionBuilder {

    lateinit var text: String

    /**
     * text must be assigned before build(), otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    fun build(): DescriptionState =
        DescriptionState(
            text = text
        )
}
