/*
 * Koin definition that constructs DBRegions with no arguments so it can be injected.
 */
package kz.dalbebex.di

import kz.dalbebex.db.DBRegions
import org.koin.core.definition.Definition

internal val DBRegionsDefinition: Definition<DBRegions> = { DBRegions() }
