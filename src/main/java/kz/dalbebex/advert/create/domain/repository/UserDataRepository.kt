/*
 * Exposes the advert's user data as a MutableLiveData map from string keys to parameters, which
 * updateParameter changes and beside which clearState is declared.
 */
package kz.dalbebex.advert.create.domain.repository

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

/**
 * Возвращает данные о пользователе редактируемого или создаваемого объявления
 */
interface UserDataRepository {

    val userDataLiveData: MutableLiveData<Map<String, CreateAdvertParameter<*>>>

    fun updateParameter(parameter: CreateAdvertParameter<*>)

    fun clearState()

}
