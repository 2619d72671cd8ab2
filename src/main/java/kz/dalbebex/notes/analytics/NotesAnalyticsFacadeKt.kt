package kz.dalbebex.notes.analytics
