/*
 * Push processing stages, each mapped to a fixed string value.
 */
package kz.albevo.pushsubscriber.domain.model

internal enum class PushProcessType(val value: String) {
    Dismissed("push_dismissed"),
    Received("push_received"),
    Read("push_read");
}
