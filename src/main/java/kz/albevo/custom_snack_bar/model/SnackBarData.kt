/*
 * Common supertype under which every snack bar data variant is passed.
 */
package kz.albevo.custom_snack_bar.model

abstract class SnackBarData
