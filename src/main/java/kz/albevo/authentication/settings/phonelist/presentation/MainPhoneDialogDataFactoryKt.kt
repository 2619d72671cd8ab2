/*
 * Ids of the main-phone bottom-menu actions; they must stay distinct.
 */
@file:JvmName("MainPhoneDialogDataFactoryKt")

package kz.albevo.authentication.settings.phonelist.presentation

const val MAIN_PHONE_DIALOG_MODIFY = 1

const val MAIN_PHONE_DIALOG_DELETE = 2
