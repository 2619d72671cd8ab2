package kz.dalbebex.settings.presentation
