/*
 * Sealed base that gives Header, Item and Title an integer itemId, plus a Region-to-Item
 * conversion.
 */
package kz.dalbebex.region.domain.model

import kz.dalbebex.objects.Region

sealed class RegionItem(val itemId: Int)

fun Region.toItem(): Item {
    /**
     * parentTitle is always null here.
     */
    return Item(id, name, null, hasChilds)
}
