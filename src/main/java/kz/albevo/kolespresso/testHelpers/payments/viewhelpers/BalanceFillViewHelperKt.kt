package kz.albevo.kolespresso.testHelpers.payments.viewhelpers

/**
 * Fixed fill amount as a string, declared at file level for this file only.
 */
private const val CONTAINER_FILL_AMOUNT = "15000"

/**
 * Creates a [BalanceFillViewHelper] and runs [func] on it
 */
fun balanceFillScreen(func: BalanceFillViewHelper.() -> Unit) =
    BalanceFillViewHelper().apply {
        // A new helper is created on every call, so no state carries over between blocks.
        func()
    }
