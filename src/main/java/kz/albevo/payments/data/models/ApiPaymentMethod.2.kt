package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * These keys must match the server's JSON spelling exactly, including camel case such as cardType
 * and isDisabled.
 */
private const val NAME = "name"
private const val TAG = "tag"
private const val TYPE = "type"
private const val NUMBER = "number"
private const val CARD_TYPE = "cardType"
private const val URL = "url"
private const val PAYMENT_URL = "paymentUrl"
private const val DIRECT_URL = "directUrl"
private const val ACTION = "action"
private const val FORM_URL = "formUrl"
private const val DATA = "data"
private const val SUCCESS_URL = "successUrl"
private const val ERROR_URL = "errorUrl"
private const val LABEL = "label"
private const val PRICE = "price"
private const val GOOGLE_SKU = "googleSku"
private const val PRODUCT_ID = "productId"
private const val INFO = "info"
private const val AMOUNT = "amount"
private const val IS_DISABLED = "isDisabled"

/**
 * Field names in JSON come from the constants above, so renaming a Kotlin property leaves the wire
 * format unchanged. Unknown keys are skipped. Only name, number, googleSku, productId, info and
 * amount are nullable; with the Kotlin module, a missing or null value for any other String, the
 * Boolean or the Int price fails the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPaymentMethod(
    @JsonProperty(NAME)
    val name: String?,
    @JsonProperty(TAG)
    val tag: String,
    @JsonProperty(TYPE)
    val type: String,
    @JsonProperty(NUMBER)
    val number: String?,
    @JsonProperty(CARD_TYPE)
    val cardType: String,
    @JsonProperty(URL)
    val url: String,
    @JsonProperty(PAYMENT_URL)
    val paymentUrl: String,
    @JsonProperty(DIRECT_URL)
    val directUrl: String,
    @JsonProperty(ACTION)
    val action: String,
    @JsonProperty(FORM_URL)
    val formUrl: String,
    @JsonProperty(DATA)
    val data: String,
    @JsonProperty(IS_DISABLED)
    val isDisabled: Boolean,
    @JsonProperty(SUCCESS_URL)
    val successUrl: String,
    @JsonProperty(ERROR_URL)
    val errorUrl: String,
    @JsonProperty(LABEL)
    val label: String,
    @JsonProperty(PRICE)
    val price: Int,
    @JsonProperty(GOOGLE_SKU)
    val googleSku: String?,
    @JsonProperty(PRODUCT_ID)
    val productId: String?,
    @JsonProperty(INFO)
    val info: String?,
    @JsonProperty(AMOUNT)
    val amount: Double?
)
