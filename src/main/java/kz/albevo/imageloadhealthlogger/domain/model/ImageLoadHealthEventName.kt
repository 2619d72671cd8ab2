/*
 * Maps each image-load health event to the string name it is reported under in log parameters.
 */
package kz.albevo.imageloadhealthlogger.domain.model

enum class ImageLoadHealthEventName(val value: String) {
    SuccessDownloadTime("totalTime"),
    FailedDownloadTime("errorTime"),
    TotalDownloadsCount("totalPhotos"),
    FailedDownloadsCount("loadPhotosErrors"),
    FailedOfTotalPercent("percentPhotosErrors")
}
