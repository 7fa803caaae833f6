package com.bravarex.glass.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host part under Robolectric: ARouter initialises once per JVM and keeps the first test's
 * Application as the context it starts pages and shows toasts with when the app's code navigates
 * without one. Each test's app calls ARouter.init again; this hands ARouter that test's
 * Application before the (then skipped) init.
 */
@Implements(ARouter.class)
public class ShadowRouterContext {

  @Implementation
  protected static void init(Application application) {
    ReflectionHelpers.setStaticField(
        ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
        "mContext", application);
    reflector(RouterReflector.class).init(application);
  }

  @ForType(ARouter.class)
  interface RouterReflector {
    @Static
    @Direct
    void init(Application application);
  }
}
