/*
 * Delivers a possibly null Throwable to handleException on the receiver fragment, with the super
 * call recording arity, owner, name and JVM descriptor.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class HandleExceptionRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "handleException",
        "handleException(Ljava/lang/Throwable;)V",
        0
    ),
    Function1<Throwable?, Any?> {
    override fun invoke(p1: Throwable?) {
        (receiver as ComplexMapFragment).handleException(p1)
    }
}
