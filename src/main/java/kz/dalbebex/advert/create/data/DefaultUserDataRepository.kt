/*
 * Collects the parameters the user enters while filling in an advert in a LiveData map keyed by
 * each parameter's key, so observers see every change.
 */
package kz.dalbebex.advert.create.data

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

/**
 * Содержит данные в процессе заполнения пользователем данных объявления
 */
internal class DefaultUserDataRepository : UserDataRepository {

    override val userDataLiveData: MutableLiveData<Map<String, CreateAdvertParameter<*>>> = MutableLiveData()

    override fun updateParameter(parameter: CreateAdvertParameter<*>) {
        // Builds a new map instead of changing the current one, so observers receive a new value;
        // an earlier parameter with the same key is replaced, and a null current value counts as
        // empty.
        val updatedMap = mutableMapOf<String, CreateAdvertParameter<*>>().apply {
            putAll(userDataLiveData.value ?: emptyMap())
            put(parameter.key, parameter)
        }

        // LiveData value assignment has to happen on the main thread.
        userDataLiveData.value = updatedMap
    }

    override fun clearState() {
        userDataLiveData.value = emptyMap()
    }

}
