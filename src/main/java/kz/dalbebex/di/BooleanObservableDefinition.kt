/*
 * Koin definition that answers requests for an Observable of Boolean with a DefaultObservable.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.definition.Definition

internal val BooleanObservableDefinition: Definition<Observable<Boolean>> = { DefaultObservable() }
