/*
 * Jackson-serialisable body for the link-card request; every field, including amount and flags, is
 * a String.
 */
package kz.albevo.kolespresso.pay.dataModels

import com.fasterxml.jackson.annotation.JsonProperty

data class LinkCardRequestData(
    @get:JsonProperty("token")
    var token: String,

    @get:JsonProperty("amount")
    var amount: String,

    @get:JsonProperty("service")
    var service: String,

    @get:JsonProperty("identifiers")
    var identifiers: String,

    @get:JsonProperty("rememberCard")
    var rememberCard: String,

    @get:JsonProperty("cardNumber")
    var cardNumber: String,

    @get:JsonProperty("expDateMonth")
    var expDateMonth: String,

    @get:JsonProperty("expDateYear")
    var expDateYear: String,

    @get:JsonProperty("cvv")
    var cvv: String
)
