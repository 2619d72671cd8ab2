package kz.dalbebex.post.presentation.contacts.presentation.details
