package com.fenrofen.presentation.onboarding;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class OnBoardingActivity (written in the generated style: no Hilt processor runs in this build).
 * Its view models come from the application's component, those of hiltViewModel() in its
 * navigation destinations too.
 */
public abstract class Hilt_OnBoardingActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

    @Override
    public Object generatedComponent() {
        return DaggerMyApplication_HiltComponents_SingletonC.of(this).activityComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DaggerMyApplication_HiltComponents_SingletonC.of(this).viewModelFactory(super.getDefaultViewModelProviderFactory());
    }
}
