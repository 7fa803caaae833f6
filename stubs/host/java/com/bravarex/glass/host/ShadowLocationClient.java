package com.bravarex.glass.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part under Robolectric: the device's location. The AMap location client asks the device's
 * GPS and networks and AMap's location service, none of which is here. This stand-in answers
 * startLocation on the main thread, through the listener the app set, with errorCode 0 and the fix
 * in location.properties beside it.
 */
@Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
public class ShadowLocationClient {

  static final File FIX = new File("stubs/host/java/com/bravarex/glass/host/location.properties");

  private AMapLocationListener listener;

  @Implementation
  protected void __constructor__(Context context) {
  }

  @Implementation
  protected void setLocationOption(AMapLocationClientOption option) {
  }

  @Implementation
  protected void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  @Implementation
  protected void startLocation() throws IOException {
    Properties fix = new Properties();
    try (Reader reader = Files.newBufferedReader(FIX.toPath(), StandardCharsets.UTF_8)) {
      fix.load(reader);
    }
    final AMapLocation location = new AMapLocation("lbs");
    location.setErrorCode(0);
    location.setLatitude(Double.parseDouble(fix.getProperty("latitude")));
    location.setLongitude(Double.parseDouble(fix.getProperty("longitude")));
    location.setProvince(fix.getProperty("province"));
    location.setCity(fix.getProperty("city"));
    location.setAdCode(fix.getProperty("adCode"));
    final AMapLocationListener target = listener;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        target.onLocationChanged(location);
      }
    });
  }
}
