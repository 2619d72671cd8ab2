package kz.dalbebex.advert.create.domain.repository

import kz.dalbebex.api.response.Response
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.Region

/**
 * Предоставляет методы взаимодействия с точками на карте
 */
interface MapPointRepository {

    /**
     * Запрашивает у сервера точку на карте по поисковому запросу в указанном регионе
     *
     * @param query Поисковый запрос
     * @param region Регион поиска
     */
    suspend fun requestMapObjectPoint(
        query: String,
        region: Region
    ): Response<GeoPoint>

}
