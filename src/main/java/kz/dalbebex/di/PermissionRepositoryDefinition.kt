/*
 * Koin definition that binds PermissionRepository to DefaultPermissionRepository, using the
 * application object as its context so that no Activity is held.
 */
package kz.dalbebex.di

import kz.dalbebex.permissions.data.DefaultPermissionRepository
import kz.dalbebex.permissions.domain.PermissionRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

internal val PermissionRepositoryDefinition: Definition<PermissionRepository> = {
    DefaultPermissionRepository(context = androidApplication())
}
