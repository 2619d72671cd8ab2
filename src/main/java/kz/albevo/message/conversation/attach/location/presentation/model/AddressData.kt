/*
 * Either an address name or an Error marker with no details.
 */
package kz.albevo.message.conversation.attach.location.presentation.model

sealed class AddressData {

    data class Address(val name: String) : AddressData()

    object Error : AddressData()
}
