package kz.dalbebex.advert.create.data

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import java.io.File
import kz.dalbebex.advert.create.domain.PhotoProcessor
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter
import kz.dalbebex.utils.Event

class DefaultPhotoRepository(
    private val photoProcessor: PhotoProcessor,
    fileStorage: FileStorageRepository<in Bitmap>
) : PhotoRepository {

    /**
     * The cast drops the `in` projection so the storage can be used with its plain Bitmap type.
     */
    private val fileStorage = fileStorage as FileStorageRepository<Bitmap>

    override val tempFileLiveData = MutableLiveData<Event<File>>()

    override fun createTempFile() {
        // postValue lets this run off the main thread. Wrapping the file in Event lets observers
        // handle it once. Nothing is posted when no temp file could be made.
        fileStorage.getTempFile()?.let { tempFileLiveData.postValue(Event(it)) }
    }

    /**
     * Обрабатывает переданные пути фото
     * Сохраняет во внутреннюю папку
     */
    override fun storeAndGetProcessedPhotos(
        paths: List<String>,
        photoAttachPresenter: PhotoAttachPresenter?
    ): List<Photo> {
        // Paths that cannot be stored are skipped silently. Processing errors go to the presenter
        // and the loop continues, so the result may be shorter than paths.
        val photoList = arrayListOf<Photo>()
        paths.forEach { path ->
            val file = fileStorage.storeFile(path) ?: return@forEach

            try {
                photoList.add(getProcessedPhoto(file))
            } catch (e: Exception) {
                photoAttachPresenter?.onPhotoAttachError(e)
            }
        }
        return photoList
    }

    /**
     * Обрабатывает фото
     * Сохраняет его во внутреннюю папку
     * @param path путь файла
     */
    override fun getProcessedPhoto(path: String): Photo {
        val bitmap = photoProcessor.processImage(path)
        val resultPhotoPath = fileStorage.storeFile(bitmap, path)
        val photo = Photo(resultPhotoPath)
        // Recycled only after storeFile has written it; from here on the bitmap must not be used.
        bitmap.recycle()
        return photo
    }

    override fun clearPhotoStorage() {
        fileStorage.clearStorage()
    }
}
