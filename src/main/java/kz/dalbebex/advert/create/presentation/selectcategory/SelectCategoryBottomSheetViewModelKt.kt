package kz.dalbebex.advert.create.presentation.selectcategory

/**
 * Section ids compared against Category.id; they must not clash with numeric category ids.
 */
const val SELL_SECTION_KEY = "sell"

const val RENT_SECTION_KEY = "rent"
