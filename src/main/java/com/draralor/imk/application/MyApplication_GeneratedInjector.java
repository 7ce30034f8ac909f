/*
 * Hilt entry point, installed in the singleton component, through which the generated base class
 * injects dependencies into MyApplication.
 */
package com.draralor.imk.application;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = MyApplication.class)
@GeneratedEntryPoint
public interface MyApplication_GeneratedInjector {

  void injectMyApplication(MyApplication _application);
}
