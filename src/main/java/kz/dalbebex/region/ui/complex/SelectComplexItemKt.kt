package kz.dalbebex.region.ui.complex
