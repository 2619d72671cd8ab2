/*
 * Groups a titled list of parameter items with the block type that chooses how they are drawn.
 */
package kz.dalbebex.advert.details.presentation.component.advertparams

import kz.dalbebex.advert.details.domain.model.AdvertParameterBlockType

data class AdvertParametersComponentViewData(
  val title: String,
  val advertParameterBlockType: AdvertParameterBlockType,
  val parameters: List<AdvertParameterItemViewData>,
)
