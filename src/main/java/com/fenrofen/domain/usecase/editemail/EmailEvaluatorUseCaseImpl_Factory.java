/*
 * Supplies EmailEvaluatorUseCaseImpl objects, which need no dependencies, so one shared factory
 * serves every request.
 */
package com.fenrofen.domain.usecase.editemail;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailEvaluatorUseCaseImpl_Factory implements Factory<EmailEvaluatorUseCaseImpl> {
  @Override
  public EmailEvaluatorUseCaseImpl get() {
    return newInstance();
  }

  public static EmailEvaluatorUseCaseImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailEvaluatorUseCaseImpl newInstance() {
    return new EmailEvaluatorUseCaseImpl();
  }

  /**
   * The JVM creates INSTANCE on first access to this holder class, so create() always returns the
   * same factory. get() still builds a new use case on each call.
   */
  public static final class InstanceHolder {
    private static final EmailEvaluatorUseCaseImpl_Factory INSTANCE = new EmailEvaluatorUseCaseImpl_Factory();

    private InstanceHolder() {
    }
  }
}
