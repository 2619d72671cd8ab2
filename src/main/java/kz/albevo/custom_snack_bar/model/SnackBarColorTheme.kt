/*
 * Defines the fixed color palettes a snack bar can use. Each theme is a singleton object that
 * passes its own resource ids to the sealed base class. Code holding a SnackBarColorTheme reads
 * the ids through the base properties, and a when over the type can be exhaustive.
 */
package kz.albevo.custom_snack_bar.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kz.albevo.custom_snack_bar.R

/**
 * Every value is an Android resource id, not a resolved color. Most are color ids, but
 * countDownProgressBarColorRes is annotated and assigned as a drawable id.
 */
sealed class SnackBarColorTheme(
    @ColorRes open val bgColorRes: Int,
    @ColorRes open val titleColorRes: Int,
    @ColorRes open val descriptionColorRes: Int,
    @ColorRes open val actionButtonColorRes: Int,
    @DrawableRes open val countDownProgressBarColorRes: Int,
    @ColorRes open val countDownProgressTextColorRes: Int,
) {
    /**
     * A new theme needs five color resources and one progress drawable, as each object here
     * supplies.
     */
    object White : SnackBarColorTheme(
        bgColorRes = R.color.white_snack_bar,
        titleColorRes = R.color.white_snack_bar_title,
        descriptionColorRes = R.color.white_snack_bar_description,
        actionButtonColorRes = R.color.white_snack_bar_action,
        countDownProgressBarColorRes = R.drawable.bg_white_snack_bar_count_down_progress_view,
        countDownProgressTextColorRes = R.color.white_snack_bar_count_down_progress,
    )

    object Red : SnackBarColorTheme(
        bgColorRes = R.color.red_snack_bar,
        titleColorRes = R.color.red_snack_bar_title,
        descriptionColorRes = R.color.red_snack_bar_description,
        actionButtonColorRes = R.color.red_snack_bar_action,
        countDownProgressBarColorRes = R.drawable.bg_red_snack_bar_count_down_progress_view,
        countDownProgressTextColorRes = R.color.red_snack_bar_count_down_progress,
    )

    object Grey : SnackBarColorTheme(
        bgColorRes = R.color.grey_snack_bar,
        titleColorRes = R.color.grey_snack_bar_title,
        descriptionColorRes = R.color.grey_snack_bar_description,
        actionButtonColorRes = R.color.grey_snack_bar_action,
        countDownProgressBarColorRes = R.drawable.bg_grey_snack_bar_count_down_progress_view,
        countDownProgressTextColorRes = R.color.grey_snack_bar_count_down_progress,
    )

    object Green : SnackBarColorTheme(
        bgColorRes = R.color.green_snack_bar,
        titleColorRes = R.color.green_snack_bar_title,
        descriptionColorRes = R.color.green_snack_bar_description,
        actionButtonColorRes = R.color.green_snack_bar_action,
        countDownProgressBarColorRes = R.drawable.bg_red_snack_bar_count_down_progress_view,
        countDownProgressTextColorRes = R.color.green_snack_bar_count_down_progress,
    )
}
