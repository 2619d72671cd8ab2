/*
 * A Parameter case with no data and one shared instance, used as a divider between blocks.
 */
package kz.dalbebex.post.presentation.model

object BlockDivider : Parameter()
