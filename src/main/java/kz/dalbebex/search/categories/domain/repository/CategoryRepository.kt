package kz.dalbebex.search.categories.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.CategoryResponse

/**
 * Репозиторий для действий с категорией
 */
internal interface CategoryRepository {
  /**
   * Получение категории
   *
   * @param categoryId идентификатор категории
   */
  fun getCategory(categoryId: String): Response<CategoryResponse, Exception>
}
