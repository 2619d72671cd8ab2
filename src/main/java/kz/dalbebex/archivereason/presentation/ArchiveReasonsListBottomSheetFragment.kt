/*
 * Holds only a file-private tag for the archive comment dialog.
 */
package kz.dalbebex.archivereason.presentation

private const val ARCHIVE_REASON_COMMENT_FRAGMENT_TAG = "archive_reason_comment_fragment"
