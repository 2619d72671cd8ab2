/*
 * Supplies the app's Storage of DalbebexApiUser. It builds a CurrentUserStorage from the user
 * SharedPreferences and the scope's Jackson ObjectMapper.
 */
package kz.dalbebex.cabinet.di

import android.content.SharedPreferences

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.sdk.util.domain.global.application.Storage
import kz.dalbebex.cabinet.data.CurrentUserStorage
import kz.dalbebex.user.DalbebexApiUser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CurrentUserStorageFactory : Function2<Scope, ParametersHolder, Storage<DalbebexApiUser>> {

    override fun invoke(scope: Scope, params: ParametersHolder): Storage<DalbebexApiUser> {
        // SharedPreferences is registered under several qualifiers, such as this one and
        // prefs_shared_preferences used for logout. The name picks the user file.
        val sharedPreferences = scope.get<SharedPreferences>(named("user_shared_preferences"))
        val objectMapper = scope.get<ObjectMapper>()
        return CurrentUserStorage(sharedPreferences, objectMapper)
    }
}
