package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys must match the server payload exactly; unknown keys are ignored, but these non-null fields
 * fail deserialization when absent.
 */
private const val BONUSES = "bonuses"
private const val PRESETS = "presets"
private const val SHOW_BONUS_TIP_AT = "showBonusTipAt"
private const val DEFAULT_VALUE = "defaultValue"

/**
 * Balance filling screen data model class
 *
 * @property bonuses list of bonuses for amounts of tenge
 * @property presets list of presets for specific amounts of tenge
 * @property showBonusTipAt threshold for showing the bonus tip
 * @property defaultValue default number of tenge
 * @property minValue minimum allowed number of tenge for adding balance
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiBalanceFillScreenData(
    @JsonProperty(BONUSES) val bonuses: List<ApiBonus>,
    @JsonProperty(PRESETS) val presets: List<ApiAmountPreset>,
    @JsonProperty(SHOW_BONUS_TIP_AT) val showBonusTipAt: Float,
    @JsonProperty(DEFAULT_VALUE) val defaultValue: Long,
    @JsonProperty("minValue") val minValue: Long?
)
