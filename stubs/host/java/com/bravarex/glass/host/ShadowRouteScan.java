package com.bravarex.glass.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part under Robolectric: ARouter.init finds its index classes (ARouter$$Root$$...,
 * ARouter$$Providers$$..., ARouter$$Interceptors$$...) by listing one package of the APK's dex
 * files. The JVM has no dex, so this lists that package from the class path instead.
 */
@Implements(ClassUtils.class)
public class ShadowRouteScan {

  @Implementation
  protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
    String dir = packageName.replace('.', '/') + "/";
    Set<String> names = new HashSet<>();
    Enumeration<URL> roots = ShadowRouteScan.class.getClassLoader().getResources(dir);
    while (roots.hasMoreElements()) {
      URL root = roots.nextElement();
      if ("file".equals(root.getProtocol())) {
        String[] files = new File(root.toURI()).list();
        for (String f : files != null ? files : new String[0]) {
          if (f.endsWith(".class")) names.add(packageName + "." + f.substring(0, f.length() - 6));
        }
      } else if ("jar".equals(root.getProtocol())) {
        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
          String n = e.nextElement().getName();
          if (n.startsWith(dir) && n.endsWith(".class") && n.indexOf('/', dir.length()) < 0) {
            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
          }
        }
      }
    }
    return names;
  }
}
