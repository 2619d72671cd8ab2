/*
 * Maps a user JSON object onto the shared ApiUser base through Jackson. The base gets an email
 * that is never null, because a missing email becomes an empty string, and one phones list:
 * verified personal phones first, then verified company phones, with each missing list treated as
 * empty. A missing userId falls back to EMPTY_USER_ID. Level, identification, bonus, old balance,
 * company and additional info stay only on this class.
 */
package kz.dalbebex.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.authentication.data.model.ApiUser

/**
 * JSON properties with no matching field are skipped, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DalbebexApiUser(
    @JsonProperty("id") override val id: Long,
    @JsonProperty("localProjectId") override val localId: Long,
    @JsonProperty("email") val userEmail: String?,
    @JsonProperty("name") override val name: String,
    @JsonProperty("createdAt") override val createdAt: String,
    @JsonProperty("isActivated") override val isActivated: Boolean,
    @JsonProperty("verifiedPhones") val userPhones: List<String>?,
    @JsonProperty("balance") override val balance: String?,
    @JsonProperty("activatedAt") val activatedAt: String?,
    @JsonProperty("additionalInfo") val additionalInfo: ApiAdditionalInfo?,
    @JsonProperty("verifiedCompanyPhones") val companyPhones: List<String>?,
    @JsonProperty("companyInfo") val companyInfo: ApiCompanyInfo?,
    @JsonProperty("userId") override val userId: Long = EMPTY_USER_ID,
    @JsonProperty("level") val userLevel: Level?,
    @JsonProperty("identification") val identificationStatus: IdentificationStatusResponse?,
    @JsonProperty("mainPhone") override val mainPhone: String?,
    @JsonProperty("balanceBonus") val bonusBalance: String?,
    @JsonProperty("oldBalance") val oldBalance: String?
) : ApiUser(
    id = id, localId = localId, userId = userId,
    email = userEmail ?: "",
    name = name, createdAt = createdAt, isActivated = isActivated,
    phones = (userPhones ?: emptyList()) + (companyPhones ?: emptyList()),
    balance = balance, mainPhone = mainPhone
) {
    /**
     * Output follows the caller's mapper configuration, and mapper exceptions propagate to the
     * caller.
     */
    fun asString(objectMapper: ObjectMapper): String = objectMapper.writeValueAsString(this)
}
