package kz.dalbebex.valuation.presentation
