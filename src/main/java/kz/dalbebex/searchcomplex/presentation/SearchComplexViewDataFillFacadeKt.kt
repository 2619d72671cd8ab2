package kz.dalbebex.searchcomplex.presentation
