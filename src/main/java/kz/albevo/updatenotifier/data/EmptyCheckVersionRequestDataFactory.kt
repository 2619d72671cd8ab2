/*
 * Supplies no request parameters, so the version check sends nothing extra.
 */
package kz.albevo.updatenotifier.data

import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory

/**
 * [CheckVersionRequestDataFactory] always creates [emptyMap]
 * */
class EmptyCheckVersionRequestDataFactory : CheckVersionRequestDataFactory {

    override fun create() = emptyMap<String, Any>()
}
