/*
 * Base for Android buttons drawn with Compose that can be placed in XML or in code. The label, the
 * button state and the click callback are held in Compose state objects. Those objects are handed
 * to the subclass's ButtonComponent inside TorvilioMaterialTheme. XML attributes are read once,
 * during construction, to pick a ButtonContent variant. View-style setters write into the same
 * state, so the composable recomposes when they change.
 */
package kz.albevo.compose.kolesadesign.buttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import kz.albevo.compose.kolesadesign.R
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent
import kz.albevo.compose.kolesadesign.buttons.model.ButtonState
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme

abstract class DefaultButtonView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs = attrs) {

    /**
     * Starts as a Default with an empty title until initAttrs or a caller replaces it.
     */
    private val contentState = mutableStateOf<ButtonContent>(
        ButtonContent.Default(title = "")
    )
    private val buttonStateState = mutableStateOf<ButtonState>(ButtonState.Normal)
    private val onClickListenerState = mutableStateOf<(() -> Unit)>({})

    var content: ButtonContent
        get() = contentState.value
        set(value) {
            contentState.value = value
        }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the state fields.
     * If it ran earlier, the content setter would write to a contentState not yet created.
     */
    init {
        initAttrs()
    }

    @Composable
    override fun Content() {
        TorvilioMaterialTheme {
            // The MutableState holders are passed rather than their values, so ButtonComponent can
            // read them and recompose on change.
            ButtonComponent(
                contentState = contentState,
                buttonState = buttonStateState,
                onClickListener = onClickListenerState
            )
        }
    }

    /**
     * A null listener leaves a callback that does nothing, and the view passed on is this button.
     * The listener is not handed to the View superclass.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListenerState.value = {
            listener?.onClick(this)
        }
    }

    /**
     * Enabling always resets to Normal, replacing any state set through setState.
     */
    override fun setEnabled(enabled: Boolean) {
        buttonStateState.value = if (enabled) {
            ButtonState.Normal
        } else {
            ButtonState.Disabled
        }
    }

    fun setState(state: ButtonState) {
        buttonStateState.value = state
    }

    /**
     * Only Normal counts as enabled, and every other state reports false.
     */
    override fun isEnabled(): Boolean = buttonStateState.value == ButtonState.Normal

    @Composable
    abstract fun ButtonComponent(
        contentState: MutableState<ButtonContent>,
        buttonState: MutableState<ButtonState>,
        onClickListener: MutableState<(() -> Unit)>
    )

    private fun initAttrs() {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DefaultButton,
            0,
            0
        )
        typedArray.let {
            val contentTypeInt = it.getInt(R.styleable.DefaultButton_buttonContentType, -1)
            // A missing attribute yields -1 and falls back to Default. Otherwise the integer
            // indexes ContentType's declaration order, for example 3 gives TwoLines.
            val contentType = if (contentTypeInt >= 0) ContentType.values()[contentTypeInt] else ContentType.Default
            val title = it.getString(R.styleable.DefaultButton_title)
            val subtitle = it.getString(R.styleable.DefaultButton_subtitle)
            // 0 means no icon resource.
            val drawableResId = it.getResourceId(R.styleable.DefaultButton_icon, 0)
            val hasBigSpacer = it.getBoolean(R.styleable.DefaultButton_hasBigSpacer, false)

            content = when (contentType) {
                // A missing title or subtitle becomes empty text.
                ContentType.Default -> ButtonContent.Default(title = title.orEmpty())
                ContentType.TextAndIcon -> ButtonContent.TextAndIcon(
                    title = title.orEmpty(),
                    iconRes = drawableResId,
                    hasBigSpacer = hasBigSpacer
                )
                ContentType.Icon -> ButtonContent.Icon(iconRes = drawableResId)
                ContentType.TwoLines -> ButtonContent.TwoLines(
                    title = title.orEmpty(),
                    subTitle = subtitle.orEmpty()
                )
                ContentType.Small -> ButtonContent.Small(title = title.orEmpty())
                ContentType.SmallTextAndIcon -> ButtonContent.SmallTextAndIcon(
                    title = title.orEmpty(),
                    iconRes = drawableResId,
                    hasBigSpacer = hasBigSpacer
                )
                ContentType.SmallIcon -> ButtonContent.SmallIcon(iconRes = drawableResId)
                ContentType.Micro -> ButtonContent.Micro(title = title.orEmpty())
            }
            // Releases the TypedArray once all values are read, so it must not be used afterwards.
            it.recycle()
        }
    }

    /**
     * The declaration order must match the integer values of buttonContentType, because the index
     * maps straight onto it.
     */
    private enum class ContentType {
        Default, TextAndIcon, Icon, TwoLines, Small, SmallTextAndIcon, SmallIcon, Micro
    }
}
