/*
 * Maps numeric advert keys and category ids to Android resource ids: a rent title string and a
 * placeholder drawable for adverts without photos.
 */
package kz.dalbebex.utils

import kz.dalbebex.R

fun getRentTakeTitle(key: Int): Int {
    // Only keys 1 to 13 have titles, and any other key yields R.string.empty rather than failing.
    return when (key) {
        1 -> R.string.take_rent_apartment
        2 -> R.string.take_rent_house
        3 -> R.string.take_rent_office
        4 -> R.string.take_rent_placement
        5 -> R.string.take_rent_area
        6 -> R.string.take_rent_dacha
        7 -> R.string.take_rent_shop
        8 -> R.string.take_rent_butik
        9 -> R.string.take_rent_cafe
        10 -> R.string.take_rent_car_wash
        11 -> R.string.take_rent_azs
        12 -> R.string.take_rent_bakery
        13 -> R.string.take_rent_billiard
        else -> R.string.empty
    }
}

/**
 * The same placeholder for call sites that hold the category id.
 */
@JvmName("getPhotoPlaceholderResIdOf")
fun Int?.getPhotoPlaceholderResId(): Int = getPhotoPlaceholderResId(this)

/**
 * A nullable id is accepted, and null falls to the else branch like any unlisted id.
 */
fun getPhotoPlaceholderResId(categoryId: Int?): Int {
    // For example, 52 gives the flat placeholder, 14 gives the land placeholder, and 7 or null
    // gives ic_no_photo.
    return when (categoryId) {
        15, 16, 59, 60 -> {
            R.drawable.ic_placeholder_category_commercial
        }
        1, 2, 52, 57, 58 -> {
            R.drawable.ic_placeholder_category_flat
        }
        3, 4, 53 -> {
            R.drawable.ic_placeholder_category_house
        }
        5, 6 -> {
            R.drawable.ic_placeholder_category_dacha
        }
        17, 18, 43, 55, 56 -> {
            R.drawable.ic_placeholder_category_other
        }
        14 -> {
            R.drawable.ic_placeholder_category_land
        }
        else -> {
            R.drawable.ic_no_photo
        }
    }
}
