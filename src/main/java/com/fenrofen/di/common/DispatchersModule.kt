/*
 * Exposes Dispatchers.IO across the app under the IODispatcher qualifier, so classes can inject a
 * CoroutineDispatcher for blocking work without referring to Dispatchers directly.
 */
package com.fenrofen.di.common

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Qualifier

/** The dispatcher of blocking work: the disk and the database. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IODispatcher

@Module
@InstallIn(SingletonComponent::class)
object DispatchersModule {
    /**
     * Injection sites must carry the qualifier, because an unqualified CoroutineDispatcher does
     * not match this binding.
     */
    @IODispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
