/*
 * Top-level entry points that create a builder rooted at an activity's or a bottom sheet's root
 * view, run the caller's DSL block on it and return the built bar without showing it.
 */
@file:JvmName("CustomSnackBarKt")

package kz.albevo.custom_snack_bar

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.extension.rootView

fun customSnackBar(
    activity: FragmentActivity,
    duration: SnackBarDuration,
    colorTheme: SnackBarColorTheme,
    block: CustomSnackBarBuilder.() -> Unit,
): CustomSnackBar {
    return CustomSnackBarBuilder(activity.rootView, duration, colorTheme)
        .apply(block)
        .build()
}

/**
 * Works like the activity variant, but the root comes from the bottom sheet fragment's rootView
 * extension.
 */
fun customSnackBar(
    bottomSheetDialog: BottomSheetDialogFragment,
    duration: SnackBarDuration,
    colorTheme: SnackBarColorTheme,
    block: CustomSnackBarBuilder.() -> Unit,
): CustomSnackBar {
    return CustomSnackBarBuilder(bottomSheetDialog.rootView, duration, colorTheme)
        .apply(block)
        .build()
}
