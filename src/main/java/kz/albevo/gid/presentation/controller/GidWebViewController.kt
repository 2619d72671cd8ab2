/*
 * Adds nothing beyond ProgressController's three page-load callbacks.
 */
package kz.albevo.gid.presentation.controller

internal interface GidWebViewController : ProgressController
