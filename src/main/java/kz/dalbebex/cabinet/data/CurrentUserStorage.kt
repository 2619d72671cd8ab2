package kz.dalbebex.cabinet.data

import android.content.SharedPreferences

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.network.extension.convertStringValue
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.Storage
import kz.albevo.sdk.util.extension.getStringNotNull
import kz.dalbebex.user.DalbebexApiUser

class CurrentUserStorage(
    private val sharedPreferences: SharedPreferences,
    private val objectMapper: ObjectMapper
): Storage<DalbebexApiUser> {
    /**
     * A missing key reads as an empty string, so conversion fails; the error is logged and result
     * returned as the converter gave it.
     */
    override fun read(key: String): DalbebexApiUser? {
        val stringUser = sharedPreferences.getStringNotNull(key, EMPTY_VALUE)
        val response = objectMapper.convertStringValue(
            stringUser,
            DalbebexApiUser::class.java
        )
        response.exception?.let { ex -> Logger.e(TAG, ex.localizedMessage, ex) }
        return response.result
    }

    /**
     * A null value stores a null string, so the next read sees the empty default.
     */
    override fun write(key: String, value: DalbebexApiUser?) {
        sharedPreferences
            .edit()
            .putString(key, value?.asString(objectMapper))
            .apply()
    }
}
