package kz.dalbebex.advert.create.domain.repository

import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.CategoryItem

/**
 * Предоставляет информацию (данные о параметрах) о категории редактируемого или создаваемого объявления
 */
interface AdvertCategoryRepository {

    /**
     * Возвращает категорию по ее идентификатору
     */
    suspend fun getCategory(categoryId: String): Response<CategoryItem>

    /**
     * Возвращает информацию о параметрах категории
     */
    suspend fun getCategoryParameters(categoryId: String): Response<List<CategoryParameterResponse>>

    /**
     * Возвращает параметры из ранее полученной информации о категории
     */
    val paramList: MutableList<CategoryParameterResponse>

    /**
     * Возвращает список ключей параметров категории, значения которых редактируются пользователем
     * в приложении и отправляются на модерацию
     */
    val paramKeysForModeration: MutableList<String>

    /**
     * Drops the cached paramList and paramKeysForModeration before another advert is loaded.
     */
    fun clearState()

}
