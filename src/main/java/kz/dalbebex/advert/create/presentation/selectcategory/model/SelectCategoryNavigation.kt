/*
 * Two navigation targets keyed by category id: one for a saved advert, one for a new post.
 */
package kz.dalbebex.advert.create.presentation.selectcategory.model

sealed class SelectCategoryNavigation {
    data class SavedAdvert(val categoryId: Int) : SelectCategoryNavigation()

    data class NewPost(val categoryId: Int) : SelectCategoryNavigation()
}
