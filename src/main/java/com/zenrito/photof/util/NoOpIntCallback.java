package com.zenrito.photof.util;

import g.c0.c.l_2;
import g.c0.d.m;
import g.u;

final class NoOpIntCallback extends m implements l_2 {

  public static final NoOpIntCallback instance = new NoOpIntCallback();

  NoOpIntCallback() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    // Unboxes the argument to int, so a non-number argument throws ClassCastException.
    invoke(((Number) o).intValue());
    return u.a;
  }

  public final void invoke(int it) {}
}
