/*
 * Shared fallback values for the adapter: view type 0 and an empty component model for blank rows.
 */
package kz.dalbebex.cabinet.adverts.view

import kz.albevo.bff.components.sources.DefaultBffComponentModel
import kz.albevo.bff.utilities.BffIdentifier

internal const val EMPTY_VIEW_TYPE = 0

internal val emptyBffComponentModel = DefaultBffComponentModel("empty_id", BffIdentifier("default:view"))
