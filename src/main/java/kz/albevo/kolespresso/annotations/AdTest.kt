/*
 * Marker annotation with no parameters, kept at runtime and allowed only on classes.
 */
package kz.albevo.kolespresso.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AdTest
