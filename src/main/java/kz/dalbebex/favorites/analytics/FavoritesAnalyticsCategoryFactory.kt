package kz.dalbebex.favorites.analytics

class FavoritesAnalyticsCategoryFactory {

    // Adverts of category 52 are reported as layouts
    fun getCategory(advertCategoryId: Int?): String {
        // A null category id is reported as "advert".
        return if (advertCategoryId == 52) {
            "layout"
        } else {
            "advert"
        }
    }
}
