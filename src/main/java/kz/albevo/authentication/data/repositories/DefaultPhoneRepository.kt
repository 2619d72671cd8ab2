/*
 * Keeps a deduplicated list of digits-only phone numbers in SharedPreferences under a single key,
 * stored as one string. The injected mappers turn the list into that string and back. addTempPhone
 * reads the saved list through getTempPhones, merges in the new number and writes the result back.
 * clearTempPhones removes the key.
 */
package kz.albevo.authentication.data.repositories

import android.content.SharedPreferences
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.mapper.PhonesStringMapper
import kz.albevo.authentication.domain.mapper.StringPhonesMapper
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.Mapper

private const val EMPTY = ""
private const val PHONE_PATTERN = "[^0-9]"
private const val TEMP_PHONES = "temp_phones"

class DefaultPhoneRepository(
    private val sharedPreferences: SharedPreferences,
    private val phonesStringMapper: Mapper<List<Phone>, String> = PhonesStringMapper(),
    private val stringPhonesMapper: Mapper<String, List<Phone>> = StringPhonesMapper()
) : PhoneRepository {

    override suspend fun addTempPhone(phone: Phone) {
        // The merge starts from the stored list, so each call adds to the phones already saved.
        val tempPhones: List<Phone> = getTempPhones()
        val cleanedPhoneNumber = getCleanedPhoneNumber(phone.number)
        // union builds an ordered set, so existing entries keep their order and the new phone is
        // appended unless an equal Phone is already present; "+7 (701) 000" is stored as
        // "7701000".
        val updatedPhones = tempPhones.union(listOf(Phone(cleanedPhoneNumber))).toList()

        with(sharedPreferences.edit()) {
            putString(TEMP_PHONES, phonesStringMapper.map(updatedPhones))
            // apply() commits in memory at once and writes to disk in the background, so a read
            // right after sees the new list.
            apply()
        }
    }

    override suspend fun getTempPhones(): List<Phone> {
        // When the key is absent the EMPTY default is handed to the mapper, so what an empty store
        // yields depends on StringPhonesMapper.
        val saved = sharedPreferences.getString(TEMP_PHONES, EMPTY)
        return saved?.run {
            stringPhonesMapper.map(saved)
        } ?: emptyList()
    }

    override suspend fun clearTempPhones() {
        with(sharedPreferences.edit()) {
            remove(TEMP_PHONES)
            apply()
        }
    }

    private fun getCleanedPhoneNumber(phone: String): String {
        // Keeps only the digits of the number
        return phone.replace(Regex(PHONE_PATTERN), EMPTY)
    }
}
