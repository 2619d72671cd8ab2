/*
 * Holds one level record read from JSON by Jackson. Every field is nullable, so keys absent from
 * the payload come out as null, and unknown keys are skipped rather than making deserialization
 * fail.
 */
package kz.dalbebex.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Level(

    @JsonProperty("contribution")
    val contribution: Int?,
    @JsonProperty("discount")
    val discount: Int?,
    @JsonProperty("nextId")
    val nextId: String?,
    @JsonProperty("nextLeft")
    val nextLeft: Int?,
    @JsonProperty("lower")
    val lower: Int?,

    @JsonProperty("upper")
    val upper: Int?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("id")
    val id: String?
)
