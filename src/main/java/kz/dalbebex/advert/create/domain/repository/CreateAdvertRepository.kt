package kz.dalbebex.advert.create.domain.repository

import java.io.IOException
import kz.albevo.sdk.util.model.Response as SdkResponse
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.api.response.AdvertEditResponse
import kz.dalbebex.api.response.AdvertResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.post.domain.presenter.PhotoUploadPresenter
import org.json.JSONException

/**
 * Предстваляет методы для ведения диалога с сервером
 */
interface CreateAdvertRepository {

    /**
     * Флаг того, редактируется или создается объявление в данных момент
     */
    var isArchiveStorage: Boolean

    /**
     * Идентификатор категории объявления
     */
    var advertCategoryId: Int

    /**
     * Идентификатор диалога при редактировании объявления
     */
    var editingAdvertId: String?

    /**
     * Идентификатор хранилища при редактировании объявления
     */
    var editingAdvertStorageId: String?

    /**
     * Количество фотографий редактируемого объявления
     */
    var editingAdvertPhotoCount: Int?

    /**
     * Идентификатор geo для редактируемого объявления
     */
    var editingAdvertGeoId: Int?

    /**
     * Фотографии, которые не удалось загрузить
     */
    fun getFailedPhotos(): List<Photo>

    /**
     * Создает во временном архиве загрузочное хранилище для создаваемого объявления
     *
     * @param categoryId Идентификатор категории редактируемого или создаваемого объявления
     */
    @Throws(IOException::class)
    suspend fun createTempAdvert(categoryId: Int): AdvertResponse?

    /**
     * Предоставляет информацию о редактируемом объявлении
     * @param advertId Идентификатор объявления
     */
    @Throws(JSONException::class, IOException::class)
    suspend fun getAdvert(advertId: String): AdvertDetail?

    /**
     * Предоставляет информацию о редактируемом объявлении
     * @param advertId Идентификатор объявления
     */
    fun getAdvertForEdit(advertId: String): Response<AdvertDetail>

    /**
     * Обновляет диалог с сервером для редактирования
     *
     * @param advertId Идентификатор редактируемого диалога
     * @param params Параметры редактирования диалога
     */
    fun editAdvert(
        advertId: String,
        params: Map<String, String>
    ): Response<AdvertEditResponse>

    /**
     * Обновляет диалог с сервером
     *
     * @param storageId Идентификатор загрузочного хранилища
     * @param advertId Идентификатор редактируемого диалога
     * @param params Параметры обновления диалога
     */
    @Throws(IOException::class)
    suspend fun updateAdvert(
        storageId: String,
        advertId: String,
        params: Map<String, String>
    ): AdvertResponse?

    /**
     * Sends the advert held in the upload storage for moderation. The result wraps a failure in
     * place of throwing it.
     */
    @Throws(IOException::class)
    suspend fun setModerateStatusForAdvert(
        storageId: String,
        advertId: String
    ): SdkResponse<AdvertResponse, Exception>

    /**
     * Looks up where a housing complex is located by its id. A failure comes back in the response.
     */
    suspend fun getComplexLocationById(complexId: String): SdkResponse<ComplexLocation, out Exception>

    /**
     * Выгружает фотографии на сервер
     *
     * @param storageId Идентификатор загрузочного хранилища
     * @param advertId Идентификатор редактируемого диалога
     * @param photos Фотографии для сохранения на сервере
     * @param photoUploadPresenter Слушатель загрузки фотографий на сервер
     *
     * @return The photos in the same order, each uploaded one with the image id the server gave it
     */
    @Throws(IOException::class)
    suspend fun uploadPhotos(
        storageId: String,
        advertId: String,
        photos: List<Photo>,
        photoUploadPresenter: PhotoUploadPresenter? = null
    ): List<Photo>

    /**
     * Удаляет фотографии с сервера
     *
     * @param storageId Идентификатор загрузочного хранилища
     * @param advertId Идентификатор редактируемого диалога
     * @param photos Фотографии для удаления с сервера
     */
    @Throws(IOException::class)
    suspend fun removePhotos(storageId: String, advertId: String, photos: List<Photo>)

    /**
     * Обновляет порядок фотографий на сервере
     *
     * @param storageId Идентификатор загрузочного хранилища
     * @param advertId Идентификатор редактируемого диалога
     * @param photos Фотографии для обновления порядка на сервере
     */
    @Throws(IOException::class)
    suspend fun sortPhotos(storageId: String, advertId: String, photos: List<Photo>)

    /**
     * Полная очистка данных в репозитории
     */
    fun clearState()

}
