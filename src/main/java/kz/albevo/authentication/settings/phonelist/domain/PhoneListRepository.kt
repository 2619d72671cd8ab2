/*
 * Declares the data operations behind the phone-list screens: reading contacts, requesting and
 * confirming an SMS code for a phone change, and removing a phone. Each returns a Response holding
 * a result or an Exception.
 */
package kz.albevo.authentication.settings.phonelist.domain

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phonelist.domain.model.Contacts
import kz.albevo.sdk.util.model.Response

internal interface PhoneListRepository {

    fun getPhoneNumbers(): Response<Contacts, Exception>

    fun requestChangePhoneSms(oldPhone: String, newPhone: String, isMainPhone: Boolean): Response<CodeAuthInfo, Exception>

    /**
     * Takes the same phones and main flag as requestChangePhoneSms, plus the code the user
     * received.
     */
    fun confirmChangePhone(oldPhone: String, newPhone: String, code: String, isMainPhone: Boolean): Response<Unit, Exception>

    fun removePhoneNumber(phone: Phone): Response<Unit, Exception>
}
