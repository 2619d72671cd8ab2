/*
 * Collects optional snack bar parts as state objects set through the DSL, then builds a
 * CustomSnackBar and lets each state configure the shared view. The content is inflated once, when
 * the builder is created, so every state and the bar itself work on the same view instance. Parts
 * left null are skipped, and the core colour state always runs first, followed by the parts in
 * declaration order.
 */
package kz.albevo.custom_snack_bar

import android.view.ViewGroup

import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.custom_snack_bar.state.ActionState
import kz.albevo.custom_snack_bar.state.AnchorState
import kz.albevo.custom_snack_bar.state.CoreCardState
import kz.albevo.custom_snack_bar.state.CountDownTimerState
import kz.albevo.custom_snack_bar.state.DescriptionState
import kz.albevo.custom_snack_bar.state.IconState
import kz.albevo.custom_snack_bar.state.StateMarker
import kz.albevo.custom_snack_bar.state.TitleState
import kz.albevo.custom_snack_bar.view.CustomSnackBarView
import kz.albevo.sdk.util.extension.view.inflate

@StateMarker
class CustomSnackBarBuilder(
    private val root: ViewGroup,
    private val customDuration: SnackBarDuration,
    private val colorTheme: SnackBarColorTheme,
) {
    /**
     * The view is inflated without attaching it, since BaseTransientBottomBar places the content
     * inside its own wrapper under root.
     */
    private val content = root.inflate(
        R.layout.layout_custom_snack_bar,
        attachToRoot = false,
    ) as CustomSnackBarView
    private val coreColor = CoreCardState()

    var title: TitleState? = null
    var description: DescriptionState? = null
    var icon: IconState? = null
    var action: ActionState? = null
    var countDownTimer: CountDownTimerState? = null
    var anchor: AnchorState? = null

    /**
     * Returns the bar without showing it, so callers decide when to call show.
     */
    fun build(): CustomSnackBar {
        val snackBar = CustomSnackBar(root, content, customDuration)
        listOfNotNull(
            coreColor,
            title,
            description,
            icon,
            action,
            countDownTimer,
            anchor,
        )
            .forEach { state ->
                state.execute(colorTheme, content, snackBar)
            }
        return snackBar
    }
}
