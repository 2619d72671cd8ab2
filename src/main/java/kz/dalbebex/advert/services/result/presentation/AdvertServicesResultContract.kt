package kz.dalbebex.advert.services.result.presentation

import androidx.lifecycle.LiveData
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.model.AdvertStatusViewData

/**
 * Contract between the services result screen and its view model.
 */
interface AdvertServicesResultContract {

    /**
     * State the screen observes: the advert status to draw and deeplinks to open.
     */
    interface LiveDataProvider {
        /**
         * Возвращает livedata с объектом [AdvertStatusViewData], на основе которого будет происходить отрисовка статуса объявления.
         */
        val advertStatusViewDataLiveData: LiveData<AdvertStatusViewData>

        /**
         * Возвращает livedata с deeplink меняющим таб Личного кабинета.
         */
        val deeplinkLiveData: LiveData<String>
    }

    /**
     * User and lifecycle events the screen forwards to the view model.
     */
    interface Controller {
        /**
         * Вызывается при создании вью модели.
         * @param advertServicesResultViewData объект [AdvertServicesResultViewData] с данными объявления.
         */
        fun onStart(advertServicesResultViewData: AdvertServicesResultViewData)

        /**
         * Вызывается при нажатии на кнопку "Попробовать".
         */
        fun onContinue()

        /**
         * Вызывается при нажатии на кнопку "На главную".
         */
        fun onBackToMainClicked()
    }

}
