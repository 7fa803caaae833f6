package com.bravarex.glass.host;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part under Robolectric: on Android, Retrofit hands the answers of enqueued calls to the
 * main thread; here the JVM is not Dalvik, so Retrofit would answer on OkHttp's threads. This
 * gives Retrofit the main-thread executor it has on Android.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

  @Implementation
  protected Executor defaultCallbackExecutor() {
    final Handler main = new Handler(Looper.getMainLooper());
    return new Executor() {
      @Override
      public void execute(Runnable command) {
        main.post(command);
      }
    };
  }
}
