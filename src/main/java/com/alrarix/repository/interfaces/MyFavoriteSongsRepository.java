package com.alrarix.repository.interfaces;

/** The user's favourite songs. */
public interface MyFavoriteSongsRepository {
}
