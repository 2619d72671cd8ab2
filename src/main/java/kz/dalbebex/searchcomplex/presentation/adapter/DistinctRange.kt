package kz.dalbebex.searchcomplex.presentation.adapter

/**
 * This is the same as a Range items but here is the explanation:
 * RangeViewType identifies the view with EditTexts with digital keypad
 * and with value increase and decrease.
 * But we have different view which would be similar to RangeViewType,
 * but it should contain a title on top of it.
 * This view has exactly the same layout as RegionViewType
 * but it should implement different logic.
 * This is why we need to separate complete new component from the existing one.
 */
object DistinctRange: SearchFormViewHolderType(12)
