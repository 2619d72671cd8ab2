/*
 * Hosts the primary blue button composable inside a classic Android view. The ButtonComponent
 * override reads the current value of each of its three MutableState holders and passes them to
 * the top-level composable of the same name, so a change to any holder recomposes the button.
 */
package kz.albevo.compose.kolesadesign.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState

class DefaultPrimaryBlueButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : DefaultButtonView(context, attrs) {

    @Composable
    override fun ButtonComponent(
        contentState: MutableState<ButtonContent>,
        buttonStateState: MutableState<ButtonState>,
        onClickListenerState: MutableState<() -> Unit>
    ) {
        // The named arguments content, state and onClick do not fit this class's constructor, so
        // this call resolves to the top-level composable function.
        DefaultPrimaryBlueButton(
            content = contentState.value,
            state = buttonStateState.value,
            onClick = onClickListenerState.value
        )
    }

}
