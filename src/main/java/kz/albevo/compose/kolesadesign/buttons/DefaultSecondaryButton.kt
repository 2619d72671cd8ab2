/*
 * Wraps the DefaultSecondaryButton composable in a view class built on DefaultButtonView, so the
 * button can be created from a Context and optional XML attributes.
 */
package kz.albevo.compose.kolesadesign.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState

class DefaultSecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DefaultButtonView(context, attrs) {

    /**
     * Reads each MutableState's value during composition, so Compose recomposes the button
     * whenever the content, state or click listener held there changes. The named arguments
     * resolve to the top-level composable, not to this class's constructor.
     */
    @Composable
    override fun ButtonComponent(
        contentState: MutableState<ButtonContent>,
        buttonStateState: MutableState<ButtonState>,
        onClickListenerState: MutableState<() -> Unit>
    ) = DefaultSecondaryButton(
        content = contentState.value,
        state = buttonStateState.value,
        onClick = onClickListenerState.value
    )
}
