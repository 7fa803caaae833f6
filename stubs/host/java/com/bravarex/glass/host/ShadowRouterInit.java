package com.bravarex.glass.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Host part under Robolectric: every test starts the app as a new process, with a new
 * Application, but ARouter keeps its state in statics of the one JVM. So each ARouter.init first
 * drops what the last process left (its context, route tables, providers and interceptors), then
 * initialises as on a real start. FileProvider's paths, cached in a static per authority, are
 * dropped with them: they name the last process's folders.
 */
@Implements(ARouter.class)
public class ShadowRouterInit {

  @Implementation
  protected static void init(Application application) {
    ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    Class<?> inner = ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter");
    ReflectionHelpers.setStaticField(inner, "hasInit", false);
    ReflectionHelpers.setStaticField(inner, "interceptorService", null);
    ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
        "com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
    ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
        "com.alibaba.android.arouter.core.Warehouse"), "clear");
    ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    reflector(RouterReflector.class).init(application);
  }

  @ForType(ARouter.class)
  interface RouterReflector {
    @Static
    @Direct
    void init(Application application);
  }
}
