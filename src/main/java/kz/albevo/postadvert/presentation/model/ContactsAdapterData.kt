/*
 * Row kinds of the contacts list. Only a confirmed phone carries data; the other three are
 * singletons.
 */
package kz.albevo.postadvert.presentation.model

sealed class ContactsAdapterData {
    data class ConfirmedPhone(val phone: String, val isSelected: Boolean) : ContactsAdapterData()
    object AddPhoneButton : ContactsAdapterData()
    object AddPhoneField : ContactsAdapterData()
    object Divider : ContactsAdapterData()
}
