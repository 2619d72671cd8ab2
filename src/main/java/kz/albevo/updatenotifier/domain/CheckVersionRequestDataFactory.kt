package kz.albevo.updatenotifier.domain

interface CheckVersionRequestDataFactory {
    /**
     * A null result means no request data could be built.
     */
    fun create(): MutableMap<String, Any>?
}
