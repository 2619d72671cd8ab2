/*
 * Forwards each MoveCameraPositionData to handleCameraPosition on its ComplexMapFragment receiver;
 * the super call records arity, owner, name and JVM descriptor, and a receiver of another type
 * throws ClassCastException only when invoked.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData

internal class HandleCameraPositionRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "handleCameraPosition",
        "handleCameraPosition(Lkz/dalbebex/post/presentation/address/model/MoveCameraPositionData;)V",
        0
    ),
    Function1<MoveCameraPositionData, Any?> {
    override fun invoke(p1: MoveCameraPositionData) {
        (receiver as ComplexMapFragment).handleCameraPosition(p1)
    }
}
