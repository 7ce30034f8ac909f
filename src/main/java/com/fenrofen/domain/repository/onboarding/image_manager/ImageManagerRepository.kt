package com.fenrofen.domain.repository.onboarding.image_manager

/** The app's images (ImageManager). */
interface ImageManagerRepository
