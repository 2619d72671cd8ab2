package kz.albevo.kolespresso.dataGenerator.domain

import kotlinx.coroutines.runBlocking
import kz.albevo.kolespresso.dataGenerator.data.TestDataChangeRepository
import kz.albevo.kolespresso.dataGenerator.data.TestDataCreateRepository
import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertRequestData
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertRequest
import kz.albevo.sdk.util.model.Response

/**
 * Класс для создания объявлений отправляя запрос на портал для создания тестового объявления
 * @property testDataCreateRepository - репозиторий для отправки запросов
 * @throws Exception - exception с описанием ошибки с портала
 */
public class TestAdvertDataFactory internal constructor(
    private val testDataCreateRepository: TestDataCreateRepository,
    private val testDataChangeRepository: TestDataChangeRepository
) {

    /**
     * @param catId - категория объявления
     * @param storageId - storage id
     * @param dataParameters - параметры объявления
     * @param systemDataParameters - системные параметры объявления
     * @return AdvertModel - объект с данным об ответе
     * @throws RetrofitError - ошибка с описанием ошибки с портала
     */
    public fun createTestAdvertWithParams(
        catId: Int,
        storageId: String = "live",
        dataParameters: Map<String, Any?> = emptyMap(),
        systemDataParameters: Map<String, Any?> = emptyMap()
    ): AdvertModel {
        // runBlocking blocks the calling thread until the request finishes, so this must not be
        // called from a thread that the repository call itself needs to resume on.
        return runBlocking {
            val request = AdvertRequestData(catId, storageId, dataParameters, systemDataParameters)
            // The when is exhaustive over Response, so the block always either yields the created
            // advert or throws.
            when (val response = testDataCreateRepository.createTestAdvert(request)) {
                is Response.Success -> {
                    response.result
                }
                is Response.Error -> {
                    // The portal's error is rethrown as is, so callers see the repository's
                    // exception type rather than a wrapped one.
                    throw response.error
                }
            }
        }
    }

    /**
     * @param advertId - id объявление
     * @param parameters - мапа с параметрами и значениями для их поиска.
     * @return объект с данными об изменении
     * @throws RetrofitError - ошибка с описанием ошибки с портала
     */
    public fun changeTestAdvertParams(
        advertId: Long,
        parameters: Map<String, Any?> = emptyMap()
    ): ChangeAdvertModel {
        // Blocks the caller like createTestAdvertWithParams; an empty parameters map is still sent
        // as a change request.
        return runBlocking {
            val request = ChangeAdvertRequest(advertId, parameters)
            when (val response = testDataChangeRepository.changeAdvertParameters(request)) {
                is Response.Success -> {
                    response.result
                }
                is Response.Error -> {
                    // Failure surfaces as the thrown repository error; no ChangeAdvertModel is
                    // returned in that case.
                    throw response.error
                }
            }
        }
    }
}
