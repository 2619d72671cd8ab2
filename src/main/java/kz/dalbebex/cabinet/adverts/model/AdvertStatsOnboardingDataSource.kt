/*
 * Contract for recording and checking whether the advert statistics onboarding has been passed.
 */
package kz.dalbebex.cabinet.adverts.model

interface AdvertStatsOnboardingDataSource {

    fun setOnboardingPassed()

    fun isOnboardingPassed(): Boolean
}
