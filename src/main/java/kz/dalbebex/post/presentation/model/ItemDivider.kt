/*
 * A stateless Parameter case with one shared instance, so its equality is identity, unlike the
 * data-class cases.
 */
package kz.dalbebex.post.presentation.model

object ItemDivider : Parameter()
