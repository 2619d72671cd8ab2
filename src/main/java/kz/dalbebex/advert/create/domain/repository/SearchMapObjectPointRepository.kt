package kz.dalbebex.advert.create.domain.repository

/**
 * Предоставляет методы взаимодействия с геометрией объекта карты и получения точек на карте
 */
interface SearchMapObjectPointRepository : MapGeometryRepository, MapPointRepository
