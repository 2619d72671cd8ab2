package kz.albevo.payments.presentation.balancefill

/**
 * Значение бонусов, когда нужно показывать 100% заполнение бонусного статуса
 */
private const val HUNDRED_PERCENT = 100

/** Число, инкапсулирующее отсутствие цены */
const val NO_AMOUNT = 0L
