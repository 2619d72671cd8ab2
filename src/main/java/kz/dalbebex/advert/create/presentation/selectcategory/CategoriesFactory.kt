/*
 * Builds the fixed category lists for creating an advert, turning each entry's string resource
 * into a display name through ResourceManager. getSections supplies the top level. Its sell and
 * rent ids are the keys the view model matches to open getSellCategories or getRentCategories, and
 * any other id is handled as a plain selection. Ids are numeric strings that the view model parses
 * to integers, except the rent apartment parent, whose blank id and extraData mark a group whose
 * children come from getRentFlatCategories. Every call builds fresh lists and reads the strings
 * again.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category

class CategoriesFactory(
    private val resourceManager: ResourceManager
) {

    /**
     * The first two ids are the shared section keys; the third is numeric, so selecting it skips
     * both section branches in onCategorySelected.
     */
    fun getSections(): List<Category> =
        listOf(
            Category(
                id = SELL_SECTION_KEY,
                name = getString(R.string.to_sale)
            ),
            Category(
                id = RENT_SECTION_KEY,
                name = getString(R.string.to_rent)
            ),
            Category(
                id = "43",
                name = getString(R.string.to_lease)
            )
        )

    fun getSellCategories(): List<Category> =
        listOf(
            Category(
                id = "1",
                name = getString(R.string.new_adv_titles_apartment)
            ),
            Category(
                id = "3",
                name = getString(R.string.new_adv_titles_house)
            ),
            Category(
                id = "14",
                name = getString(R.string.new_adv_titles_area)
            ),
            Category(
                id = "5",
                name = getString(R.string.new_adv_titles_dacha)
            ),
            Category(
                id = "59",
                name = getString(R.string.new_adv_titles_commercial)
            ),
            Category(
                id = "61",
                name = getString(R.string.new_adv_titles_business)
            ),
            Category(
                id = "15",
                name = getString(R.string.new_adv_titles_stocks)
            ),
            Category(
                id = "17",
                name = getString(R.string.new_adv_titles_others)
            )
        )

    /**
     * Only the apartment entry has children, so selecting it opens its child list under
     * childrenTitleResId instead of saving a category; its blank id is what lets the view model
     * log advert_section and advert_category from extraData.
     */
    fun getRentCategories(): List<Category> =
        listOf(
            Category(
                id = "",
                name = getString(R.string.new_adv_titles_apartment),
                childrenTitleResId = R.string.new_adv_titles_apartment_rent,
                extraData = mapOf(
                    "advert_section" to RENT_SECTION_KEY,
                    "advert_category" to "flat"
                ),
                children = getRentFlatCategories()
            ),
            Category(
                id = "4",
                name = getString(R.string.new_adv_titles_house)
            ),
            Category(
                id = "60",
                name = getString(R.string.new_adv_titles_commercial)
            ),
            Category(
                id = "16",
                name = getString(R.string.new_adv_titles_stocks)
            ),
            Category(
                id = "9",
                name = getString(R.string.new_adv_titles_room)
            ),
            Category(
                id = "6",
                name = getString(R.string.new_adv_titles_dacha)
            ),
            Category(
                id = "18",
                name = getString(R.string.new_adv_titles_others)
            )
        )

    /**
     * Each rental period is its own leaf category; its rent.period value makes the view model send
     * a rent-period analytics event instead of the plain category event, for example id "58" logs
     * rent period "4".
     */
    private fun getRentFlatCategories(): List<Category> =
        listOf(
            Category(
                id = "2",
                name = resourceManager.getString(R.string.rent_period_mesach),
                extraData = mapOf(
                    "rent.period" to "2"
                )
            ),
            Category(
                id = "57",
                name = resourceManager.getString(R.string.rent_period_sutoch),
                extraData = mapOf(
                    "rent.period" to "1"
                )
            ),
            Category(
                id = "58",
                name = resourceManager.getString(R.string.rent_period_chasov),
                extraData = mapOf(
                    "rent.period" to "4"
                )
            )
        )

    /**
     * Shorthand used by the public lists; the period names call resourceManager directly with the
     * same result.
     */
    private fun getString(stringResId: Int): String = resourceManager.getString(stringResId)
}
