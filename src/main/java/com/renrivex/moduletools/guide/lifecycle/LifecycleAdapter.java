/*
 * Gives LifecycleListener empty default methods, so implementers override only the callbacks they
 * need.
 */
package com.renrivex.moduletools.guide.lifecycle;

public abstract class LifecycleAdapter implements LifecycleListener{
  @Override
  public void onDestroy() {

  }

  @Override
  public void onDestroyView() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }
}
