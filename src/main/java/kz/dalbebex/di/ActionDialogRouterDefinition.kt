/*
 * Koin definition that builds an ActionDialogRouter, which needs no dependencies.
 */
package kz.dalbebex.di

import kz.dalbebex.ui.dialog.action.ActionDialogRouter
import org.koin.core.definition.Definition

internal val ActionDialogRouterDefinition: Definition<ActionDialogRouter> = { ActionDialogRouter() }
