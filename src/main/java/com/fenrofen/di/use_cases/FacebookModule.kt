/*
 * Supplies the Facebook SDK's login and callback managers, and the FacebookRepository built on
 * them, once per ViewModel. Since both managers are ViewModel-scoped, the repository and anything
 * else injected in that ViewModel share the same pair.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByFacebookTask
import com.alrarix.repository.LoginDataRepository
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.fenrofen.data.repository.onboarding.FacebookRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

/** Facebook's sign-in: the SDK's login manager and callback manager, and the repository over them. */
@Module
@InstallIn(ViewModelComponent::class)
object FacebookModule {
    /**
     * Returns the SDK's process-wide login manager from LoginManager.getInstance().
     */
    @Provides
    @ViewModelScoped
    fun provideFacebookLoginManagerInstance(): LoginManager = LoginManager.getInstance()

    @Provides
    @ViewModelScoped
    fun provideFacebookRepository(
        loginTask: LoginByFacebookTask,
        loginManager: LoginManager,
        callbackManager: CallbackManager,
        musicManager: RequestMusicManager,
        loginDataRepository: LoginDataRepository
    ): FacebookRepository = FacebookRepository(loginTask, loginManager, callbackManager, musicManager, loginDataRepository)

    /**
     * Creates a new callback manager for each ViewModel; the SDK delivers sign-in results to the
     * callbacks registered on this object.
     */
    @Provides
    @ViewModelScoped
    fun providesFacebookCallBackManager(): CallbackManager = CallbackManager.Factory.create()
}
