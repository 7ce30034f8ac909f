/*
 * Supplies EmailTextFieldEvalUseCaseImpl objects. The use case takes no constructor arguments, so
 * a single factory instance is reused.
 */
package com.fenrofen.domain.usecase.email;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailTextFieldEvalUseCaseImpl_Factory implements Factory<EmailTextFieldEvalUseCaseImpl> {
  @Override
  public EmailTextFieldEvalUseCaseImpl get() {
    return newInstance();
  }

  public static EmailTextFieldEvalUseCaseImpl_Factory create() {
    // Returns the lazily created factory held in InstanceHolder. The factory has no fields, so one
    // instance serves all callers, while get() still returns a new use case each time.
    return InstanceHolder.INSTANCE;
  }

  public static EmailTextFieldEvalUseCaseImpl newInstance() {
    return new EmailTextFieldEvalUseCaseImpl();
  }

  public static final class InstanceHolder {
    private static final EmailTextFieldEvalUseCaseImpl_Factory INSTANCE = new EmailTextFieldEvalUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
