/*
 * Picks a drawable placeholder for a message photo from a numeric section id, with one shared
 * mapping used for both the photo and conversation-photo cases. Ids are grouped so that rent and
 * sell variants of the same property kind share an icon. Any id not listed, including null, falls
 * back to the no-photo drawable. The category-based lookup does not use this mapping and always
 * returns the no-photo drawable.
 */
package kz.dalbebex.message.data

import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.dalbebex.R

private const val RENT_HOUSE_CATEGORY_ID = 4L
private const val SELL_HOUSE_CATEGORY_ID = 3L
private const val RENT_DACHA_CATEGORY_ID = 6L
private const val SELL_DACHA_CATEGORY_ID = 5L
private const val RENT_OFFICE_CATEGORY_ID = 13L
private const val SELL_OFFICE_CATEGORY_ID = 12L
private const val RENT_PLACEMENT_CATEGORY_ID = 45L
private const val SELL_PLACEMENT_CATEGORY_ID = 44L
private const val RENT_BUILDING_CATEGORY_ID = 8L
private const val SELL_BUILDING_CATEGORY_ID = 7L
private const val RENT_MAGAZINE_CATEGORY_ID = 11L
private const val SELL_MAGAZINE_CATEGORY_ID = 10L
private const val RENT_INDUSTRIAL_CATEGORY_ID = 16L
private const val SELL_INDUSTRIAL_CATEGORY_ID = 15L
private const val AREA_CATEGORY_ID = 14L
private const val RENT_OTHER_CATEGORY_ID = 18L
private const val SELL_OTHER_CATEGORY_ID = 17L

/**
 * Photo placeholder factory implementation
 */
class DalbebexPhotoPlaceholderFactory : MessagePhotoPlaceHolderFactory {

    /**
     * Delegates to the same mapping as the conversation variant, so a change to getPlaceholder
     * affects both.
     */
    override fun getPhotoPlaceHolderResIdBySection(section: Long?): Int {
        return getPlaceholder(section)
    }

    override fun getConversationPhotoPlaceHolderResIdBySection(section: Long?): Int {
        return getPlaceholder(section)
    }

    /**
     * Ignores its argument and returns the same drawable for every category, including null.
     */
    override fun getConversationPlaceHolderResIdByCategory(category: Long?): Int {
        return R.drawable.ic_no_photo
    }

    /**
     * Matches on exact Long values, so 45L gives ic_commerce and 46L gives ic_no_photo.
     */
    private fun getPlaceholder(section: Long?) =
            when (section) {
                // These four literal ids have no named constants, and each maps to the flat icon.
                1L, 2L, 57L, 58L -> {
                    R.drawable.ic_flat
                }
                RENT_HOUSE_CATEGORY_ID, SELL_HOUSE_CATEGORY_ID -> {
                    R.drawable.ic_house
                }
                RENT_DACHA_CATEGORY_ID, SELL_DACHA_CATEGORY_ID -> {
                    R.drawable.ic_dacha
                }
                AREA_CATEGORY_ID -> {
                    R.drawable.ic_area
                }
                RENT_OFFICE_CATEGORY_ID, SELL_OFFICE_CATEGORY_ID,
                RENT_PLACEMENT_CATEGORY_ID, SELL_PLACEMENT_CATEGORY_ID,
                RENT_BUILDING_CATEGORY_ID, SELL_BUILDING_CATEGORY_ID,
                RENT_MAGAZINE_CATEGORY_ID, SELL_MAGAZINE_CATEGORY_ID,
                RENT_INDUSTRIAL_CATEGORY_ID, SELL_INDUSTRIAL_CATEGORY_ID -> {
                    R.drawable.ic_commerce
                }
                RENT_OTHER_CATEGORY_ID, SELL_OTHER_CATEGORY_ID -> {
                    R.drawable.ic_other
                }
                else -> {
                    // This branch is reached for null and for any section that is not listed
                    // above.
                    R.drawable.ic_no_photo
                }
            }
}
