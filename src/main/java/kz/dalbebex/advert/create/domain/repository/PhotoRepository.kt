package kz.dalbebex.advert.create.domain.repository

import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.IOException
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter
import kz.dalbebex.utils.Event

/**
 * Предоставляет методы взаимодействия с фотографиями для дальнейшего сохранения на сервере
 */
interface PhotoRepository {

    /**
     * Emits a newly created temp file once per Event, for camera capture.
     */
    val tempFileLiveData: MutableLiveData<Event<File>>

    /**
     * Выполняет предварительную обработку фотографии и возвращает путь к сохраненной версии фотографии
     *
     * @param path Путь к фотографии для предварительной обработки
     */
    @Throws(IOException::class)
    fun getProcessedPhoto(path: String): Photo

    /**
     * Выполняет предварительную обработку фотографий
     *
     * @param paths Материал для генерации фотографий
     * @param photoAttachPresenter Слушатель завершения обработки фотографий
     *
     * @return Пути обработанных фотографий
     */
    fun storeAndGetProcessedPhotos(
        paths: List<String>,
        photoAttachPresenter: PhotoAttachPresenter? = null
    ): List<Photo>

    /**
     * Создает во временном хранилище файл для записи сырого изображения с камеры
     */
    fun createTempFile()

    /**
     * Очищает хранилище фотографий
     */
    fun clearPhotoStorage()

}
