/*
 * Applies constraints described by loosely typed data (maps and nested lists) to a
 * ConstraintLayout's children, which are looked up by tag in viewsByTag. configureConstraints
 * walks a map from tags to constraint lists, and configureConstraint dispatches each inner list to
 * a helper chosen by its first element. Each helper clones the layout into a new ConstraintSet,
 * changes one aspect and applies it back, so the changes accumulate in list order. Numeric
 * parameters arrive as untyped values and are converted through toString parsing, casts or the
 * toSafe helpers.
 */
@file:JvmName("BffConstraintLayoutExtensionKt")

package kz.albevo.bff.ui

import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import kz.albevo.bff.utilities.toSafeFloat
import kz.albevo.bff.utilities.toSafeInt

/**
 * All index constants below refer to positions after the leading type name has been removed from a
 * constraint list.
 */
private const val BIAS_VALUE_INDEX = 0

private const val CONNECT_START_SIDE_INDEX = 0
private const val CONNECT_END_SIDE_INDEX = 1
private const val CONNECT_MARGIN_INDEX = 2

private const val GONE_MARGIN_ANCHOR_INDEX = 0
private const val GONE_MARGIN_VALUE_INDEX = 1

private const val DEFAULT_MARGIN = 0

private const val CHAIN_START_INDEX = 0
private const val CHAIN_END_INDEX = 1
private const val CHAIN_VIEWS_INDEX = 2
private const val CHAIN_PARAMS_MIN_SIZE = 3
private const val DEFAULT_CHAIN_ELEMENT_WEIGHT = 0.5F

private const val BARRIER_DIRECTION = 0
/**
 * Passed to createBarrier as the margin, so every barrier gets a margin of 0.
 */
private const val BARRIER_MARGIN_INDEX = 0

private const val CONSTRAINT_TYPE_INDEX = 0

private const val DEFAULT_HEIGHT_SIZE_INDEX = 0
private const val DEFAULT_WIDTH_SIZE_INDEX = 0

fun ConstraintLayout.configureConstraints(
    viewsByTag: Map<String, View>,
    constraintsByViews: Any,
    componentIdentifier: String
) {
    // Input that is not a map is ignored.
    val paramsMap = constraintsByViews as? Map<*, *> ?: return

    for ((key, value) in paramsMap) {
        if (value !is List<*>) continue

        // A tag that has no view ends the whole loop, so later map entries are not applied either.
        val componentId = viewsByTag[componentIdentifier]?.id ?: return
        val constraintComponentId = viewsByTag[key]?.id ?: return

        // The view for componentIdentifier becomes the first id and the view for the map key
        // becomes the second id.
        configureConstraint(viewsByTag, componentId, constraintComponentId, value)
    }
}

fun ConstraintLayout.configureConstraint(
    viewsByTag: Map<String, View>,
    firstViewId: Int,
    secondViewId: Int,
    constraints: List<*>
) {
    // Each inner list has the form [type, params...]; non-list items are dropped and unknown type
    // names do nothing. For example, ["connect","top","bottom",16.0] attaches the first view's top
    // to the second view's bottom with a margin of 16.
    constraints.filterIsInstance<List<*>>().forEach { constraintParams ->
        when (constraintParams[CONSTRAINT_TYPE_INDEX]) {
            "connect" -> {
                val connectParams = constraintParams.subList(1, constraintParams.size)
                connect(connectParams, firstViewId, secondViewId)
            }
            "barrier" -> {
                val barrierParams = constraintParams.subList(1, constraintParams.size)
                // Params are [direction, tags...], and the second view's id becomes the barrier's
                // own id.
                barrier(barrierParams, secondViewId, viewsByTag)
            }
            "gone_margin" -> {
                val goneParams = constraintParams.subList(1, constraintParams.size)
                goneMargin(goneParams, secondViewId)
            }
            "horizontal_bias" -> {
                val biasParams = constraintParams.subList(1, constraintParams.size)
                // Bias, width and height changes apply to the second view only.
                horizontalBias(biasParams, secondViewId)
            }
            "vertical_bias" -> {
                val biasParams = constraintParams.subList(1, constraintParams.size)
                verticalBias(biasParams, secondViewId)
            }
            "width" -> {
                val widthParams = constraintParams.subList(1, constraintParams.size)
                width(widthParams, secondViewId)
            }
            "height" -> {
                val heightParams = constraintParams.subList(1, constraintParams.size)
                height(heightParams, secondViewId)
            }
            "horizontal_chain_spread" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                // Chain types ignore both view ids and read every tag from their own params.
                horizontalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_SPREAD)
            }
            "horizontal_chain_spread_inside" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                horizontalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_SPREAD_INSIDE)
            }
            "horizontal_chain_packed" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                horizontalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_PACKED)
            }
            "vertical_chain_spread" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                verticalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_SPREAD)
            }
            "vertical_chain_spread_inside" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                verticalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_SPREAD_INSIDE)
            }
            "vertical_chain_packed" -> {
                val chainParams = constraintParams.subList(1, constraintParams.size)
                verticalChain(chainParams, viewsByTag, ConstraintSet.CHAIN_PACKED)
            }
        }
    }
}

fun ConstraintLayout.width(
    params: List<*>,
    thisViewId: Int
) {
    ConstraintSet().apply {
        clone(this@width)
        constrainDefaultWidth(
            thisViewId,
            params[DEFAULT_WIDTH_SIZE_INDEX].toSafeInt(ConstraintSet.MATCH_CONSTRAINT_WRAP)
        )
        applyTo(this@width)
    }
}

fun ConstraintLayout.height(
    params: List<*>,
    thisViewId: Int
) {
    ConstraintSet().apply {
        clone(this@height)

        constrainDefaultHeight(
            thisViewId,
            params[DEFAULT_HEIGHT_SIZE_INDEX]?.toString()?.toDouble()?.toInt()
                ?: ConstraintSet.MATCH_CONSTRAINT_WRAP
        )
        applyTo(this@height)
    }
}

/**
 * The chain runs from the RIGHT side of the start view to the LEFT side of the end view.
 */
fun ConstraintLayout.horizontalChain(
    params: List<*>,
    viewsByTag: Map<String, View>,
    chainStyle: Int
) = chain(
    params,
    viewsByTag,
    chainStyle,
    ConstraintSet.RIGHT,
    ConstraintSet.LEFT
)

/**
 * The chain runs from the BOTTOM side of the start view to the TOP side of the end view.
 */
fun ConstraintLayout.verticalChain(
    params: List<*>,
    viewsByTag: Map<String, View>,
    chainStyle: Int
) = chain(
    params,
    viewsByTag,
    chainStyle,
    ConstraintSet.BOTTOM,
    ConstraintSet.TOP
)


private fun ConstraintLayout.chain(
    chainParams: List<*>,
    children: Map<String, View>,
    chainStyle: Int,
    firstSide: Int,
    lastSide: Int
) {
    // Params need a start tag, an end tag and at least one member entry. Member tags that aren't
    // found are skipped, and each member gets weight 0.5. For example, ["a","b","x","y"] chains x
    // and y between a and b with equal weights.
    if (chainParams.size < CHAIN_PARAMS_MIN_SIZE) return

    val firstChildId = children[chainParams[CHAIN_START_INDEX]]?.id ?: return
    val lastChildId = children[chainParams[CHAIN_END_INDEX]]?.id ?: return

    val arrayListId = arrayListOf<Int>()
    val arrayListWeight = arrayListOf<Float>()

    chainParams.subList(CHAIN_VIEWS_INDEX, chainParams.size).forEach { viewId ->
        children[viewId?.toString()]?.let { view ->
            arrayListId.add(view.id)
            arrayListWeight.add(DEFAULT_CHAIN_ELEMENT_WEIGHT)
        }

    }

    ConstraintSet().apply {
        clone(this@chain)

        // Top/bottom anchors describe a vertical chain
        if (firstSide == ConstraintSet.TOP || firstSide == ConstraintSet.BOTTOM) {
            createVerticalChain(
                firstChildId,
                firstSide,
                lastChildId,
                lastSide,
                arrayListId.toIntArray(),
                arrayListWeight.toFloatArray(),
                chainStyle
            )
        } else {
            createHorizontalChain(
                firstChildId,
                firstSide,
                lastChildId,
                lastSide,
                arrayListId.toIntArray(),
                arrayListWeight.toFloatArray(),
                chainStyle
            )
        }

        applyTo(this@chain)
    }
}

private fun ConstraintLayout.horizontalBias(
    horizontalBiasParams: List<*>,
    constraintViewId: Int
) {
    ConstraintSet().apply {
        clone(this@horizontalBias)
        // The first param is the bias, where 0 pushes the view to the start, 0.5 centers it and 1
        // pushes it to the end.
        setHorizontalBias(constraintViewId, horizontalBiasParams[BIAS_VALUE_INDEX].toSafeFloat())

        applyTo(this@horizontalBias)
    }
}

private fun ConstraintLayout.verticalBias(
    verticalBiasParams: List<*>,
    constraintViewId: Int
) {
    ConstraintSet().apply {
        clone(this@verticalBias)
        setVerticalBias(constraintViewId, verticalBiasParams[BIAS_VALUE_INDEX].toSafeFloat())

        applyTo(this@verticalBias)
    }
}

fun ConstraintLayout.connect(
    connectParams: List<*>,
    thisViewId: Int,
    constraintViewId: Int
) {
    ConstraintSet().apply {
        clone(this@connect)
        connect(
            thisViewId,
            getConnectConstraintSide(connectParams[CONNECT_START_SIDE_INDEX].toString()),
            constraintViewId,
            getConnectConstraintSide(connectParams[CONNECT_END_SIDE_INDEX].toString()),
            if (connectParams.size > CONNECT_MARGIN_INDEX) {
                // The margin is parsed as a Float and truncated, so "12.7" becomes 12.
                connectParams[CONNECT_MARGIN_INDEX].toString().toFloat().toInt()
            } else {
                DEFAULT_MARGIN
            }
        )
        applyTo(this@connect)
    }
}

fun ConstraintLayout.barrier(
    barrierParams: List<*>,
    constraintViewId: Int,
    viewsByTag: Map<String, View>
) {
    ConstraintSet().apply {
        clone(this@barrier)

        val viewDirection = getBarrierConstraintSide(
            barrierParams[BARRIER_DIRECTION].toString()
        )
        val referencedIds = barrierParams.subList(1, barrierParams.size).mapNotNull {
            // Referenced tags missing from viewsByTag are skipped.
            viewsByTag[it.toString()]?.id
        }.toIntArray()

        createBarrier(
            constraintViewId,
            viewDirection,
            BARRIER_MARGIN_INDEX,
            *referencedIds
        )

        applyTo(this@barrier)
    }
}

fun ConstraintLayout.goneMargin(
    goneMarginParams: List<*>,
    constraintViewId: Int
) {
    ConstraintSet().apply {
        clone(this@goneMargin)

        this.setGoneMargin(
            constraintViewId,
            getConnectConstraintSide(
                goneMarginParams[GONE_MARGIN_ANCHOR_INDEX].toString()
            ),
            (goneMarginParams[GONE_MARGIN_VALUE_INDEX] as Double).toInt()
        )

        applyTo(this@goneMargin)
    }
}

/**
 * Direction names are matched exactly, and unknown ones default to END.
 */
private fun getBarrierConstraintSide(key: String): Int {
    return when (key) {
        "top" -> Barrier.TOP
        "bottom" -> Barrier.BOTTOM
        "left" -> Barrier.LEFT
        "right" -> Barrier.RIGHT
        "start" -> Barrier.START
        "end" -> Barrier.END
        else -> Barrier.END
    }
}

/**
 * Matching is exact and case-sensitive, so "Top" or any unknown name resolves to LEFT.
 */
fun getConnectConstraintSide(key: String): Int {
    return when (key) {
        "top" -> ConstraintSet.TOP
        "bottom" -> ConstraintSet.BOTTOM
        "left" -> ConstraintSet.LEFT
        "right" -> ConstraintSet.RIGHT
        "start" -> ConstraintSet.START
        "end" -> ConstraintSet.END
        "baseline" -> ConstraintSet.BASELINE
        else -> ConstraintSet.LEFT
    }
}
