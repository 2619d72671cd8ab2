/*
 * Models a payment method read from JSON, where every top-level field is optional and isDisabled
 * falls back to false when absent. The nested Data block carries card, amount, URL and product
 * details. Unknown keys are ignored at both levels, so extra server fields never break parsing.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a plain class, not a data class, so it has no generated copy and instances compare by
 * reference; Data below is a data class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApiPaymentMethod(
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("label")
    val label: String? = null,
    @JsonProperty("tag")
    val tag: String? = null,
    @JsonProperty("data")
    val data: Data? = null,
    @JsonProperty("isDisabled")
    val isDisabled: Boolean = false,
    @JsonProperty("info")
    val info: String? = null,
    @JsonProperty("price")
    val price: Int? = null
) {

    /**
     * Every Data field is nullable, so a missing key becomes null; methods lets one entry hold
     * further ApiPaymentMethod entries, nesting to any depth.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty("cardType")
        val cardType: String?,
        @JsonProperty("amount")
        val amount: String?,
        @JsonProperty("action")
        val action: String?,
        @JsonProperty("googleSku")
        val googleSku: String?,
        @JsonProperty("paymentUrl")
        val paymentUrl: String?,
        @JsonProperty("formUrl")
        val formUrl: String?,
        @JsonProperty("successUrl")
        val successUrl: String?,
        @JsonProperty("errorUrl")
        val errorUrl: String?,
        @JsonProperty("number")
        val number: String?,
        @JsonProperty("label")
        val label: String?,
        @JsonProperty("url")
        val url: String?,
        @JsonProperty("directUrl")
        val directUrl: String?,
        @JsonProperty("methods")
        val methods: List<ApiPaymentMethod>?,
        @JsonProperty("productId")
        val productId: String?
    )
}
