/*
 * Describes an icon as a BffSerializable value named by a string identifier.
 */
package kz.albevo.bff.image

import kz.albevo.bff.utilities.BffSerializable

interface BffIcon : BffSerializable {
    val identifier: String
}
