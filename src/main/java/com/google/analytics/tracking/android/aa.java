/*
 * TimerTask that, when it fires, calls i() on its owner u, and only while the owner's b field
 * equals y.CONNECTING.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

final class aa extends TimerTask {
  final u a;

  private aa(u owner) {
    this.a = owner;
  }

  aa(u owner, byte marker) {
    this(owner);
  }

  @Override
  public final void run() {
    if (this.a.b == y.CONNECTING) {
      this.a.i();
    }
  }
}
