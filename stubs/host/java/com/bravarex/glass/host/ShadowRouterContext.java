package com.bravarex.glass.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host part under Robolectric: ARouter initialises once per JVM and keeps the first test's
 * Application as the context it starts pages and shows toasts with when the app's code navigates
 * without one, and the providers it made (module applications, routers) with that context. Each
 * test's app calls ARouter.init again, as a new process would; this hands ARouter that test's
 * Application and lets it make its providers anew, before the (then skipped) init.
 */
@Implements(ARouter.class)
public class ShadowRouterContext {

  @Implementation
  protected static void init(Application application) {
    ClassLoader loader = ARouter.class.getClassLoader();
    ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
    ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.core.LogisticsCenter"), "mContext", application);
    Map<?, ?> providers = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.core.Warehouse"), "providers");
    providers.clear();
    reflector(RouterReflector.class).init(application);
  }

  @ForType(ARouter.class)
  interface RouterReflector {
    @Static
    @Direct
    void init(Application application);
  }
}
