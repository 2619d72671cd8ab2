/*
 * Two block-button origins, each object carrying a fixed string value.
 */
package kz.albevo.message.conversation.presentation.model

sealed class BlockButton(val value: String) {
    object FirstMessage : BlockButton("first_message")
    object OptionMenu : BlockButton("dialog_menu")
}
