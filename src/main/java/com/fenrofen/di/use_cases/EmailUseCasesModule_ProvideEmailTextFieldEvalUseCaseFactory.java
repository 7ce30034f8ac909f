/*
 * Supplies EmailTextFieldEvalUseCase instances, which need no dependencies, by sending each get()
 * to EmailUseCasesModule. The factory itself has no state and is shared through one lazily created
 * instance.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.domain.email.EmailTextFieldEvalUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory implements Factory<EmailTextFieldEvalUseCase> {
  @Override
  public EmailTextFieldEvalUseCase get() {
    return provideEmailTextFieldEvalUseCase();
  }

  public static EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory create() {
    // Every call returns the same shared factory, since a factory without state gains nothing from
    // separate copies.
    return InstanceHolder.INSTANCE;
  }

  public static EmailTextFieldEvalUseCase provideEmailTextFieldEvalUseCase() {
    return Preconditions.checkNotNullFromProvides(EmailUseCasesModule.INSTANCE.provideEmailTextFieldEvalUseCase());
  }

  /**
   * Holder-class idiom: INSTANCE is built when this class is first initialized, on the first
   * create() call, and JVM class initialization makes that happen exactly once even under
   * concurrent calls.
   */
  public static final class InstanceHolder {
    private static final EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory INSTANCE = new EmailUseCasesModule_ProvideEmailTextFieldEvalUseCaseFactory();

    private InstanceHolder() {
    }
  }
}
