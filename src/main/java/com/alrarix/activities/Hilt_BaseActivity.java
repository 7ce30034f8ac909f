package com.alrarix.activities;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class BaseActivity (written in the generated style: no Hilt processor runs in this build). Its
 * view models come from the application's component.
 */
public abstract class Hilt_BaseActivity extends AppCompatActivity {

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        DaggerMyApplication_HiltComponents_SingletonC component = (DaggerMyApplication_HiltComponents_SingletonC)
                ((GeneratedComponentManagerHolder) getApplication()).generatedComponent();
        return component.viewModelFactory(super.getDefaultViewModelProviderFactory());
    }
}
