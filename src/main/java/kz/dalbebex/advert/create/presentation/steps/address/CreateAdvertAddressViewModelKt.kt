@file:JvmName("CreateAdvertAddressViewModelKt")

package kz.dalbebex.advert.create.presentation.steps.address

private const val OBJECT_POINT_DELAY = 500L
