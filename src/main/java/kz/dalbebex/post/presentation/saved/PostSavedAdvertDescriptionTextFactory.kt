/*
 * Builds a one-line summary of a saved advert from draft values in LocalAdvertRepository, choosing
 * a format by category id. Each branch reads the keys it needs. When a required value is missing,
 * it returns a category title string instead of a partial summary. The flat branch joins rooms,
 * square and optional floor text, and the land branch picks a format by its unit key.
 */
package kz.dalbebex.post.presentation.saved

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrNull

/**
 * Joins the flat's floor to the building's floor count, giving a value such as "3/9".
 */
private const val FLOOR_DIVIDER = "/"
/**
 * Values stored under "land.square_au" that pick the land format in getZavodDescription.
 */
private const val LAND_SQUARE_GA_KEY = "1"
private const val LAND_SQUARE_SOTOK_KEY = "2"

class PostSavedAdvertDescriptionTextFactory(
    val localAdvertRepository: LocalAdvertRepository,
    val resourceManager: ResourceManager,
) {
    /**
     * Any id not listed in the branch below, including an unknown one, gets the flat description.
     */
    fun getDescription(categoryId: Int): String {
        // Category ids: 15, 16 use the land description, 59, 60 the commercial one, 61 is business
        return when (categoryId) {
            15, 16 -> getZavodDescription()
            59, 60 -> getCommercialDescription()
            61 -> resourceManager.getString(R.string.new_adv_titles_business)
            else -> getFlatDescription()
        }
    }

    private fun getCommercialDescription(): String {
        // The elvis return exits early, so the format string is only built when a square value is
        // present.
        val square = localAdvertRepository
            .getString("com.square")
            ?.toStringOrNull() ?: return getCommercialCategoryText()

        return resourceManager.getString(
            R.string.layout_post_advert_template_block_view_commercial_description_fmt,
            square,
        )
    }

    private fun getZavodDescription(): String {
        val square = localAdvertRepository
            .getString("land.square_a")
            ?.toStringOrNull() ?: return getZavodCategoryText()

        val squareUnit = localAdvertRepository
            .getString("land.square_au")
            ?.toStringOrNull() ?: return getZavodCategoryText()

        // An unrecognised unit key falls back to the category title, even though a square value
        // was read.
        return when (squareUnit) {
            // The sotok format goes through plurals so the wording agrees with the number, while
            // the ga format takes the raw string.
            LAND_SQUARE_SOTOK_KEY -> resourceManager.getString(
                R.string.layout_post_advert_template_block_view_zavod_description_sotok_fmt,
                getSquareQuantity(square),
            )

            LAND_SQUARE_GA_KEY -> resourceManager.getString(
                R.string.layout_post_advert_template_block_view_zavod_description_ga_fmt,
                square,
            )

            else -> getZavodCategoryText()
        }
    }

    private fun getSquareQuantity(square: String): String {
        // The integer from toSafeInt only picks the plural form; the original square string is
        // what gets shown.
        return resourceManager.getQuantityString(
            R.plurals.land_square_units_fmt,
            square.toSafeInt(),
            square,
        )
    }

    private fun getFlatDescription(): String {
        val rooms = localAdvertRepository
            .getString("live.rooms")
            ?.toStringOrNull() ?: return getFlatCategoryText()

        val square = localAdvertRepository
            .getString("live.square")
            ?.toStringOrNull() ?: return getFlatCategoryText()

        // Floor values are optional and passed on raw, unlike rooms and square, whose absence
        // stops the whole summary.
        val floorAmount = localAdvertRepository.getString("flat.floor")
        val houseFloorAmount = localAdvertRepository.getString("house.floor_num")

        return resourceManager.getString(
            R.string.layout_post_advert_template_block_view_parameters,
            rooms,
            square,
            getFloorText(getFloorInfo(floorAmount, houseFloorAmount)),
        )
    }

    private fun getFloorInfo(floor: String?, houseFloorAmount: String?): String {
        // Floor "3" with house "9" gives "3/9", and floor "3" with a blank house value gives "3".
        // A blank floor gives "" even when the house count is present.
        return StringBuilder().apply {
            if (!floor.isNullOrBlank()) {
                append(floor)
                if (!houseFloorAmount.isNullOrBlank()) {
                    append(FLOOR_DIVIDER)
                    append(houseFloorAmount)
                }
            }
        }.toString()
    }

    private fun getFloorText(floorInfo: String): String {
        // An empty floor info is returned as "", so the parameters template receives an empty
        // third argument and no floor label.
        return if (floorInfo.isNotEmpty()) {
            resourceManager.getString(R.string.layout_post_advert_template_block_view_floor, floorInfo)
        } else {
            floorInfo
        }
    }

    private fun getFlatCategoryText(): String {
        return resourceManager.getString(R.string.layout_post_advert_template_block_view_default_category)
    }

    private fun getCommercialCategoryText(): String {
        return resourceManager.getString(R.string.commercial_title)
    }

    private fun getZavodCategoryText(): String {
        return resourceManager.getString(R.string.new_adv_titles_stocks)
    }
}
