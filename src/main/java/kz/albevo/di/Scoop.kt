package kz.albevo.di

import org.koin.core.scope.Scope

/**
 * A dependency the host app supplies lazily: run in the resolving Koin [Scope] when the type is
 * first asked for.
 */
typealias Scoop<T> = Scope.() -> T

/**
 * Like [Scoop], with one extra argument given at resolution time.
 */
typealias Scoop2<A, T> = Scope.(A) -> T

/**
 * Like [Scoop], with two extra arguments given at resolution time.
 */
typealias Scoop3<A, B, T> = Scope.(A, B) -> T
