/*
 * Intent extra key that the router and the activity share for the image.
 */
package kz.dalbebex.imageviewer

const val IMAGE_KEY = "image"
