/*
 * Builds a fake photo-parameters map from a photo count and a moderated count. The result has
 * three keys: dotted service_data paths for the id array and the last-checked count, and a Files
 * map. For photoCount 2, the ids are [1, 2] and Files maps "1" and "2" to path maps holding
 * "1-full.webp" and "2-full.webp".
 */
package kz.albevo.kolespresso.data

object FakePhotoParametersData {

    fun getPhotoParametersMap(photoCount: Int, moderatedPhotoCount: Int): Map<String, Any> {
        return mapOf(
            PHOTO_LAST_CHECKED to moderatedPhotoCount,
            PHOTO_IDS to getPhotoIds(photoCount),
            FILES to getFilesMap(photoCount)
        )
    }

    @Suppress("SameParameterValue")
    private fun getFilesMap(photosCount: Int): Map<String, Any> {
        val finalMap = mutableMapOf<String, Any>()
        // A count of zero or less leaves the range empty and gives an empty map.
        for (index in 1..photosCount) {
            finalMap[index.toString()] = getImagePathMap(path = index.toString() + PATH_VALUE)
        }
        return finalMap
    }

    private fun getImagePathMap(path: String): Map<String, Any> {
        return mapOf(PATH to path)
    }

    private fun getPhotoIds(photosCount: Int): IntArray =
        IntArray(photosCount) { index -> index + 1 }
}

private const val SERVICE_DATA_KEY = "service_data"
private const val PHOTO_IDS_KEY = "photo_ids"
private const val PHOTO_IDS = "$SERVICE_DATA_KEY.$PHOTO_IDS_KEY"
private const val PHOTO_LAST_CHECKED_KEY = "photo_last_checked"
private const val PHOTO_LAST_CHECKED = "$SERVICE_DATA_KEY.$PHOTO_LAST_CHECKED_KEY"
private const val FILES = "Files"
private const val PATH_VALUE = "-full.webp"
private const val PATH = "path"
