/*
 * Joins the page progress and full-screen video callbacks so one object can receive both.
 */
package kz.dalbebex.read.presentation

interface RssWebViewController : ProgressController, VideoViewController
