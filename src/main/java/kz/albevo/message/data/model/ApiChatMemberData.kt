/*
 * Jackson model for a chat member. Each field is bound by its JsonProperty name and is nullable,
 * so missing keys become null. Unknown keys are ignored instead of failing deserialization.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiChatMemberData(
    @JsonProperty("user_id")
    val userId: String?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("profileLogo")
    val profileLogo: String?,
    @JsonProperty("support_guide_link")
    val supportGuideLink: String?,
    @JsonProperty("bot")
    val bot: Boolean?,
    @JsonProperty("defaultLogo")
    val defaultLogo: Boolean?,
    @JsonProperty("canChat")
    val canChat: Boolean?
)
