package kz.dalbebex.post.domain.address
