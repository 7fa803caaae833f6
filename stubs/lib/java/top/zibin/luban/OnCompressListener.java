package top.zibin.luban;

import java.io.File;

/** Part of the Luban stand-in: called on the main thread for each picture. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
