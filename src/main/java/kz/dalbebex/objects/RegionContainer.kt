/*
 * Pairs one region with a list of its child regions.
 */
package kz.dalbebex.objects

data class RegionContainer(
    val region: Region,
    val childRegions: List<Region>
)
