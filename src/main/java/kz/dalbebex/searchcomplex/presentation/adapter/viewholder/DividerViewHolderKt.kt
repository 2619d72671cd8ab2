package kz.dalbebex.searchcomplex.presentation.adapter.viewholder
