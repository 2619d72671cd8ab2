/*
 * Two duration choices for a toast, short or long.
 */
package kz.albevo.message.common.domain.model

enum class ToastDuration {

    Short,
    Long,
}
