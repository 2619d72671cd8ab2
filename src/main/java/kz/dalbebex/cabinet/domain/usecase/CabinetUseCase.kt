/*
 * Single type joining the user authentication and advert counter use cases.
 */
package kz.dalbebex.cabinet.domain.usecase

interface CabinetUseCase : UserAuthUseCase, AdvertCountersUseCase
