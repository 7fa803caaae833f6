package com.bravarex.glass.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Rect;
import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part under Robolectric: the soft keyboard. Robolectric has no input method window; it gives
 * a window's visible display frame as the display's size. While a test sets {@link #height}, that
 * frame ends that much higher, as an open keyboard makes it; the next layout reports it. Tests
 * close it again when they close their screens.
 */
@Implements(Display.class)
public class ShadowKeyboard extends ShadowDisplay {

  /** Height in pixels of the open keyboard, 0 while it is closed. */
  public static int height;

  @RealObject private Display display;

  @Implementation
  protected void getRectSize(Rect outSize) {
    reflector(DisplayReflector.class, display).getRectSize(outSize);
    outSize.bottom -= height;
  }

  @ForType(Display.class)
  interface DisplayReflector {
    @Direct
    void getRectSize(Rect outSize);
  }
}
