/*
 * Holds the data for one complex advert so it can appear in a list through ComplexListBaseItem.
 * Only isFavorite can change after construction, and most text fields default to empty strings.
 */
package kz.dalbebex.complex.domain.model

data class ComplexAdvert(
    var isFavorite: Boolean = false,
    val userId: Long?,
    val url: String? = "",
    val layoutsUrl: String? = "",
    val address: String? = "",
    val regionId: Long?,
    val phoneButtonsVisible: Boolean = false,
    val name: String? = "",
    val alias: String? = "",
    val customFlatPlan: Boolean = false,
    val priceFrom: String? = "",
    val priceSquareFrom: String? = "",
    val stateLabel: String? = "",
    val ipoteka: Boolean = false,
    val installment: Boolean = false,
    val baspana72025: Boolean = false,
    val mainPhotoUrl: String? = "",
    val phone: String? = "",
    val totalFlatPlansNumber: Int? = 0,
    val seeAllFlatPlansButtonVisible: Boolean = false,
    val flatPlans: List<ComplexFlatPlan>?,
    val complexPhotos: MutableList<ComplexPhoto>,
    val isVideoVisible: Boolean = false,
    val isPaid: Boolean,
    val priceHint: String,
) : ComplexListBaseItem {
    /**
     * Uses the generated data-class equality, so every constructor property must match, including
     * the mutable isFavorite and the photo list contents; an item of any other class never
     * matches.
     */
    override fun isContentTheSame(listItem: ComplexListBaseItem): Boolean {
        return this == listItem
    }
}
