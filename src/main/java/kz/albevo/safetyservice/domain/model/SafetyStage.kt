/*
 * Lists the two stages at which a safety check can run.
 */
package kz.albevo.safetyservice.domain.model

enum class SafetyStage {
    IntegrityApi,
    WebViewRecaptcha;
}
