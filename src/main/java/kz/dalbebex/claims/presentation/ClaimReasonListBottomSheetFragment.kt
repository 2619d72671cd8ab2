package kz.dalbebex.claims.presentation

/**
 * Fragment manager tag for finding the comment dialog.
 */
private const val CLAIM_COMMENT_DIALOG_FRAGMENT_TAG = "claim_comment_dialog_fragment"
