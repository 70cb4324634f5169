/*
 * Forwards a host fragment's destroy, destroy-view, start and stop events to one settable
 * LifecycleListener, always after the Fragment superclass has handled each event.
 */
package com.renrivex.moduletools.guide.lifecycle;

import androidx.fragment.app.Fragment;

import com.renrivex.moduletools.common.log.Logger;

public class ListenerFragment extends Fragment {
  /**
   * Null until setListener runs, and each callback checks for null, so events before then are
   * dropped; a second setListener replaces the first.
   */
  LifecycleListener listener;

  public void setListener(LifecycleListener listener) {
    this.listener = listener;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log("onDestroy: ");
    if (listener != null) {
      listener.onDestroy();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (listener != null) {
      listener.onDestroyView();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.log("onStart: ");
    if (listener != null) {
      listener.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (listener != null) {
      listener.onStop();
    }
  }
}
