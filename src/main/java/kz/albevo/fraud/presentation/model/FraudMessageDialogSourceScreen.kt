/*
 * Links each screen the fraud dialog can be opened from to a Screen value.
 */
package kz.albevo.fraud.presentation.model

enum class FraudMessageDialogSourceScreen(val screen: Screen) {
    AdvertView(Screen.Advertisement),
    Conversation(Screen.Dialog),
    AdvertPhoto(Screen.AdvertPhoto)
}
