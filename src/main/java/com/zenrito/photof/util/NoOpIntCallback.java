/*
 * Kotlin one-argument function that ignores its integer argument and returns Unit.
 * AppUpdateChecker passes it in place of a result callback.
 */
package com.zenrito.photof.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class NoOpIntCallback extends Lambda implements Function1 {

  public static final NoOpIntCallback instance = new NoOpIntCallback();

  NoOpIntCallback() {
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    // Unboxes any Number so the generic call reaches the int overload.
    invoke(((Number) o).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(int it) {}
}
