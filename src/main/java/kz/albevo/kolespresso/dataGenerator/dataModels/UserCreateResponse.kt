package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.authentication.data.model.ApiUser

/**
 * Response model with every field nullable and unknown keys ignored; toResult then demands data,
 * password, defaultBalance and phone, leaving message optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserCreateResponse(
    @JsonProperty("data")
    val data: ApiUser?,

    @JsonProperty("password")
    val password: String?,

    @JsonProperty("defaultBalance")
    val defaultBalance: String?,

    @JsonProperty("phone")
    val phone: List<String>?,

    @JsonProperty("message")
    val message: String?
)
