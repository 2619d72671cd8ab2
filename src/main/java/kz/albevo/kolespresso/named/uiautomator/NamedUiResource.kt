/*
 * Pairs a display name, returned by toString, with a resource name.
 */
package kz.albevo.kolespresso.named.uiautomator

class NamedUiResource(val name: String, private val resourceName: String) {

    fun getResourceName() = resourceName

    override fun toString(): String = name
}
