package kz.albevo.custom_snack_bar.state

/**
 * [IconBuilder] is used to assign values to [IconState]'s fields, based on DSL
 */
@StateMarker
class IconBuilder {

    /**
     * Holds -1 until the DSL sets a resource, and build() passes -1 to setImageResource unchanged.
     */
    var res: Int = -1

    fun build(): IconState =
        IconState(
            res = res
        )
}
