package kz.albevo.photopicker.domain

/**
 * Tells whether the photos of the device storage can be read.
 */
interface StorageAvailabilityRepository {
    fun isStorageAvailable(): Boolean
}
