/*
 * Adapts an Android Handler into an Executor: each executed Runnable is posted to the handler and
 * runs on its looper thread.
 */
package com.algolia.search.saas.a;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
  private Handler a;

  public a_2(Handler handler) {
    this.a = handler;
  }

  @Override
  public final void execute(Runnable command) {
    a.post(command);
  }
}
