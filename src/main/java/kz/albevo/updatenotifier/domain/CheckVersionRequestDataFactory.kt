/*
 * Contract for building a string-keyed map of request data for a version check.
 */
package kz.albevo.updatenotifier.domain

interface CheckVersionRequestDataFactory {
    fun create(): Map<String, Any>
}
