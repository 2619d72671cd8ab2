/*
 * Supplies category data and category parameters for advert creation, reading the local category
 * database first and requesting the API only on a miss. A successful API response is serialized
 * with objectMapper and stored under the category id, so later calls for the same id are answered
 * from the cache. getCategory turns the response into a CategoryItem by re-serializing it and
 * handing the JSON to ApiParser, while getCategoryParameters returns only its parameters list. The
 * repository registers itself as a cache observer when constructed, so a cache-clear event deletes
 * the whole category database.
 */
package kz.dalbebex.advert.create.data

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.api.ApiParser
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.SortType
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.db.DBCategories
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.domain.ClearCacheObserver
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.CategoryItem
import org.json.JSONObject
import kz.albevo.sdk.util.model.Response as SdkResponse

/**
 * Репозиторий для получения категорий недвижимости и их парамаетров
 *
 * @param apiSource арi для запросов
 * @param cacheSource кеш для категорий
 * @param objectMapper парсинг объекта ответа api
 * @param exceptionFactory парсинг ошибок
 * @param clearCacheNotifier оповещение об очистки кеша
 */
class DefaultAdvertCategoryRepository(
    private val apiSource: DalbebexApi,
    private val cacheSource: DBCategories,
    private val objectMapper: ObjectMapper,
    private val exceptionFactory: AbstractExceptionFactory,
    clearCacheNotifier: ClearCacheNotifier
) : AdvertCategoryRepository, ClearCacheObserver {

    override val paramList = mutableListOf<CategoryParameterResponse>()

    override val paramKeysForModeration = mutableListOf("email", "phone")

    init {
        // Subscribing in init means the database wipe in onCacheCleared is active from the moment
        // the repository is created.
        clearCacheNotifier.addObserver(this)
    }

    override fun clearState() {
        paramList.clear()
    }

    override fun onCacheCleared() {
        cacheSource.deleteDB()
    }

    override suspend fun getCategory(categoryId: String): Response<CategoryItem> {
        // A cache hit returns at once without any network call.
        cacheSource.getCategory(categoryId)?.also {
            return Response(it)
        }

        val categoryResponse = requestCategoryAndCache(categoryId)
        // Failures resolve in this order: if serializing the result yields null, an IOException
        // response is returned; if the request failed, its exception is returned, or a bare
        // Throwable when that exception is null.
        return categoryResponse
            .takeIf { it.isSuccess }
            ?.let { response ->
                objectMapper.writeValueAsStringSafely(response.result)
                    ?.let { Response(ApiParser.parseCategory(JSONObject(it))) }
                    ?: Response(IOException())
            } ?: Response(categoryResponse.exception ?: Throwable())
    }

    override suspend fun getCategoryParameters(categoryId: String): Response<List<CategoryParameterResponse>> {
        // The stored string is read back as a CategoryResponse; if parsing fails, the result is a
        // successful empty list rather than a new request. The value 3 must match the one passed
        // to setCategory below.
        cacheSource.getParams(categoryId, 3)?.also {
            return Response(objectMapper.readValueSafely(it, CategoryResponse::class.java)?.parameters ?: emptyList())
        }

        val categoryResponse = requestCategoryAndCache(categoryId)
        return categoryResponse
            .takeIf { it.isSuccess }
            ?.let { Response(it.result?.parameters ?: emptyList()) }
            ?: Response(categoryResponse.exception ?: Throwable())
    }

    private fun requestCategoryAndCache(categoryId: String): Response<CategoryResponse> {
        // Only a Success writes to the cache; an Error is passed on unchanged and leaves the cache
        // as it was.
        return when (val response = apiSource.getCategoryById(SortType.FOR_CREATE, categoryId)
            .executeSafely(exceptionFactory)) {
            is SdkResponse.Success -> {
                cacheSource.setCategory(categoryId, 3, objectMapper.writeValueAsStringSafely(response.result))
                Response(response.result)
            }
            is SdkResponse.Error -> Response(response.error)
        }
    }
}
