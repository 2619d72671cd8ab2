/*
 * Marker annotation with no parameters, kept at runtime and allowed only on functions.
 */
package kz.albevo.kolespresso.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RegressionTest
