package kz.albevo.permissions.controller

/**
 * Permission listener
 */
interface OnPermissionResultListener {

    /**
     * Method for making decisions on the result of choice permission dialog
     */
    fun onPermissionDialogResult(accepted: Boolean)

    /**
     * Method for making decisions on the result of choice system permission dialog
     */
    fun onPermissionSystemResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    )
}
