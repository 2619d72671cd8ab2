/*
 * DSL extensions that fill the builder's optional parts, plus convenience functions that build and
 * immediately show a bar. Each part function creates a fresh sub-builder, runs the block on it and
 * stores the result, so calling one twice replaces the earlier part. The show functions differ
 * only in where the root, duration and theme come from. Fragments use their host activity's root
 * view, and the data-class overloads read duration and theme from the data object.
 */
@file:JvmName("CustomSnackBarBuilderExtensionKt")

package kz.albevo.custom_snack_bar.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import kz.albevo.custom_snack_bar.CustomSnackBarBuilder
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.custom_snack_bar.state.ActionBuilder
import kz.albevo.custom_snack_bar.state.AnchorBuilder
import kz.albevo.custom_snack_bar.state.CountDownTimerBuilder
import kz.albevo.custom_snack_bar.state.DescriptionBuilder
import kz.albevo.custom_snack_bar.state.IconBuilder
import kz.albevo.custom_snack_bar.state.TitleBuilder
import kz.albevo.sdk.util.extension.rootView

// Title
fun CustomSnackBarBuilder.title(block: TitleBuilder.() -> Unit) {
    // Assigning the built state makes it non-null, so build will apply it to this bar.
    this.title = TitleBuilder().apply(block).build()
}

// Description
fun CustomSnackBarBuilder.description(block: DescriptionBuilder.() -> Unit) {
    this.description = DescriptionBuilder().apply(block).build()
}

// Icon
fun CustomSnackBarBuilder.icon(block: IconBuilder.() -> Unit) {
    this.icon = IconBuilder().apply(block).build()
}

// Action
fun CustomSnackBarBuilder.action(block: ActionBuilder.() -> Unit) {
    this.action = ActionBuilder().apply(block).build()
}

// CountDownTimer
fun CustomSnackBarBuilder.countDownTimer(block: CountDownTimerBuilder.() -> Unit) {
    this.countDownTimer = CountDownTimerBuilder().apply(block).build()
}

// Anchor
fun CustomSnackBarBuilder.anchor(block: AnchorBuilder.() -> Unit) {
    this.anchor = AnchorBuilder().apply(block).build()
}

/**
 * requireActivity throws IllegalStateException when the fragment is not attached, so call this
 * only while it is attached.
 */
fun Fragment.showCustomSnackbar(
    snackBarData: SingleLineSnackBarData,
    block: CustomSnackBarBuilder.() -> Unit,
) {
    CustomSnackBarBuilder(
        root = requireActivity().rootView,
        customDuration = snackBarData.duration,
        colorTheme = snackBarData.theme,
    )
        .apply(block)
        .build()
        .show()
}

/**
 * Identical to the single-line overload; only the data type differs, and any other fields it
 * carries are not read here.
 */
fun Fragment.showCustomSnackbar(
    snackBarData: MultiLineSnackBarData,
    block: CustomSnackBarBuilder.() -> Unit,
) {
    CustomSnackBarBuilder(
        root = requireActivity().rootView,
        customDuration = snackBarData.duration,
        colorTheme = snackBarData.theme,
    )
        .apply(block)
        .build()
        .show()
}

/**
 * Builds and shows in one step, so no reference to the bar is returned for keeping or dismissing
 * it.
 */
fun FragmentActivity.showCustomSnackbar(
    duration: SnackBarDuration,
    colorTheme: SnackBarColorTheme,
    block: CustomSnackBarBuilder.() -> Unit,
) {
    CustomSnackBarBuilder(
        root = rootView,
        customDuration = duration,
        colorTheme = colorTheme,
    )
        .apply(block)
        .build()
        .show()
}

fun Fragment.showCustomSnackbar(
    duration: SnackBarDuration,
    colorTheme: SnackBarColorTheme,
    block: CustomSnackBarBuilder.() -> Unit,
) {
    CustomSnackBarBuilder(
        root = requireActivity().rootView,
        customDuration = duration,
        colorTheme = colorTheme,
    )
        .apply(block)
        .build()
        .show()
}
