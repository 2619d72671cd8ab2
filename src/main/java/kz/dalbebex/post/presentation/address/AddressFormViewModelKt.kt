package kz.dalbebex.post.presentation.address
