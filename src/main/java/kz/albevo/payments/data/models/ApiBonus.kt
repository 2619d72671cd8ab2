/*
 * Describes one bonus tier read from JSON: a minimum value with two float multipliers, with
 * unknown keys ignored.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * These strings must match the JSON field names exactly, since Jackson binds each constructor
 * parameter by them.
 */
private const val MIN_VALUE = "minValue"
private const val BONUS_MULTIPLIER = "bonusMultiplier"
private const val KASPI_BONUS_MULTIPLIER = "kaspiBonusMultiplier"

/**
 * Bonus model class for API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiBonus(
    @JsonProperty(MIN_VALUE)
    val minValue: Int,
    @JsonProperty(BONUS_MULTIPLIER)
    val bonusMultiplier: Float,
    @JsonProperty(KASPI_BONUS_MULTIPLIER)
    val kaspiBonusMultiplier: Float
)
