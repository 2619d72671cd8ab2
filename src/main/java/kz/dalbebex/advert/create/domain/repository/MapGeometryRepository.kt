package kz.dalbebex.advert.create.domain.repository

import kz.dalbebex.map.domain.model.MapGeometry

/**
 * Предоставляет методы взаимодействия с геометрией объекта карты
 */
interface MapGeometryRepository {

    /**
     * Keeps the geometry until cleanMapGeometry removes it.
     */
    fun saveMapGeometry(geometry: MapGeometry)

    /**
     * Удаляет из хранилища ранее сохраненную геометрию
     */
    fun cleanMapGeometry()

}
