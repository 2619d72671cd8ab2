/*
 * Holds one parameter's display text and icon URL; both are optional.
 */
package kz.dalbebex.advert.details.presentation.component.advertparams

data class AdvertParameterItemViewData(
  val text: String? = null,
  val iconUrl: String? = null,
)
