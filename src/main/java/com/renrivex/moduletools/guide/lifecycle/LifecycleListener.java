/*
 * Callbacks that ListenerFragment forwards from its own fragment lifecycle.
 */
package com.renrivex.moduletools.guide.lifecycle;

public interface LifecycleListener {

  void onDestroy();
  void onDestroyView();
  void onStart();
  void onStop();
}
