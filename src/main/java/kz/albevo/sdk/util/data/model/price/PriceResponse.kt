/*
 * Base JSON price model that Jackson deserializes polymorphically, using the "@class" property to
 * choose one of three registered types.
 */
package kz.albevo.sdk.util.data.model.price

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

private const val PROPERTY_NAME = "@class"

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = PROPERTY_NAME,
    use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes(
    JsonSubTypes.Type(
        value = PriceResponse::class,
        name = "kz.albevo.sdk.util.data.model.price.PriceResponse"
    ),
    JsonSubTypes.Type(
        value = CurrencyPriceResponse::class,
        name = "kz.albevo.sdk.util.data.model.price.CurrencyPriceResponse"
    ),
    JsonSubTypes.Type(
        value = MultiCurrencyPriceResponse::class,
        name = "kz.albevo.sdk.util.data.model.price.MultiCurrencyPriceResponse"
    )
)
open class PriceResponse(
    @JsonProperty("value")
    open val value: Long
)
