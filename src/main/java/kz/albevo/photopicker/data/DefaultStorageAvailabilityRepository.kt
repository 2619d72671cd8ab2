/*
 * Reports storage as available only when the first MediaStore photo can be opened through its URL
 * and decoded to a bitmap. Any exception along the way, including having no photos, yields false.
 */
package kz.albevo.photopicker.data

import android.graphics.BitmapFactory
import java.net.URL
import kz.albevo.photopicker.domain.StorageAvailabilityRepository

internal class DefaultStorageAvailabilityRepository(
    private val photoLocalDataSource: PhotoLocalDataSource) : StorageAvailabilityRepository {

    override fun isStorageAvailable(): Boolean {
        return try {
            val url = photoLocalDataSource.getAnyPhoto().url
            val imageStream = URL(url).openStream()
            BitmapFactory.decodeStream(imageStream) != null
        } catch (exception: Exception) {
            false
        }
    }
}
