/*
 * A process-wide singleton that holds the image loader passed to init. displayImage does nothing
 * until init has been called. toListActivity and toCameraActivity both go through start, which
 * puts the config under "config" and starts the screen for a result from an Activity, an AndroidX
 * Fragment or a platform Fragment. For any other source, start does nothing.
 */
package com.bravarex.glass.lib_imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bravarex.glass.lib_imgselector.common.ImageLoader;
import com.bravarex.glass.lib_imgselector.config.ISCameraConfig;
import com.bravarex.glass.lib_imgselector.config.ISListConfig;
import com.bravarex.glass.lib_imgselector.ui.ISCameraActivity;
import com.bravarex.glass.lib_imgselector.ui.ISListActivity;

/**
 * Entry to the picture selector: the picture list and the camera, started for a result from an
 * activity or a fragment. The result is the extra "result": the selected paths for the list, the
 * photo's path for the camera.
 */
public class ISNav {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ISNav instance = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return instance;
    }

    public void init(ImageLoader loader) {
        // A later init replaces the earlier loader.
        imageLoader = loader;
    }

    public void displayImage(Context context, String path, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, imageView);
        }
    }

    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        start(source, ISListActivity.class, config, requestCode);
    }

    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        start(source, ISCameraActivity.class, config, requestCode);
    }

    /**
     * The result goes to the source's onActivityResult with requestCode. For example, a support
     * Fragment receives it in its own onActivityResult, not the host activity's. Activity is
     * checked first, then the two Fragment types.
     */
    private void start(Object source, Class<?> screen, java.io.Serializable config, int requestCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(new Intent(activity, screen).putExtra("config", config), requestCode);
        } else if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            // An AndroidX Fragment supplies the context from getContext.
            fragment.startActivityForResult(new Intent(fragment.getContext(), screen).putExtra("config", config), requestCode);
        } else if (source instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) source;
            // A platform Fragment supplies its activity as the context.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), screen).putExtra("config", config), requestCode);
        }
    }
}
