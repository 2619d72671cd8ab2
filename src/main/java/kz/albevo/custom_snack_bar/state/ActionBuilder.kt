package kz.albevo.custom_snack_bar.state

/**
 * [ActionBuilder] is used to assign values to [ActionState]'s fields, based on DSL
 */
@StateMarker
class ActionBuilder {

    lateinit var text: String

    lateinit var clickListener: () -> Unit

    var shouldDismissOnClick: Boolean = false

    /**
     * Both lateinit fields must be assigned before build(), otherwise reading them throws
     * UninitializedPropertyAccessException.
     */
    fun build(): ActionState =
        ActionState(
            text = text,
            clickListener = clickListener,
            shouldDismissOnClick = shouldDismissOnClick
        )
}
