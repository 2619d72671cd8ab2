package kz.dalbebex.post.presentation.saved
