package kz.albevo.custom_snack_bar.state

import android.view.View

/**
 * [AnchorBuilder] is used to assign values to [AnchorState]'s fields, based on DSL
 */
@StateMarker
class AnchorBuilder {

    var anchorView: View? = null

    /**
     * A null anchorView is passed through unchanged, so the snackbar keeps no anchor.
     */
    fun build(): AnchorState =
        AnchorState(
            anchorView = anchorView
        )
}
