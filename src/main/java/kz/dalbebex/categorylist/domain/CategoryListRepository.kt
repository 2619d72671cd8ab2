/*
 * Contract for suspending loading of a category list JSON component and checking whether that
 * component is empty.
 */
package kz.dalbebex.categorylist.domain

import kz.albevo.bff.json.JsonComponent
import kz.dalbebex.api.response.Response

interface CategoryListRepository {

    suspend fun loadCategoryList(): Response<JsonComponent>

    fun isCategoryListComponentEmpty(): Boolean
}
