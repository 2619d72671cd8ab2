/*
 * Lists the places a safety check can be started from, each paired with a fixed string value.
 */
package kz.albevo.safetyservice.domain.model

enum class SafetySource(val value: String) {
    Auth("auth"),
    Post("post"),
    AdvertPhones("advertPhones"),
    None("none"),
}
