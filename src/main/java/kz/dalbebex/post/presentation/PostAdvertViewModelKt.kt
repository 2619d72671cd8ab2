package kz.dalbebex.post.presentation
