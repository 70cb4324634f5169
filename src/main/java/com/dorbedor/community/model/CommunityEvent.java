/*
 * Simple holder pairing an integer value with an enabled flag.
 */
package com.dorbedor.community.model;

public class CommunityEvent {
  public int value;
  public boolean enabled;

  public CommunityEvent(int value, boolean enabled) {
    this.value = value;
    this.enabled = enabled;
  }
}
