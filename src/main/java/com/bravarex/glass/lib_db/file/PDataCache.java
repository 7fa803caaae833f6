/*
 * Stores string caches as files under the app's internal files directory and keeps a JSON index of
 * the relative names written. One lazily created instance holds the directory path and the
 * in-memory index, which starts empty for each process. writeCache adds names, removeCache and
 * clearAll delete files and rewrite the index file, and isMissing answers from the index alone.
 */
package com.bravarex.glass.lib_db.file;

import android.content.Context;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时数据缓存管理器
 * 1、外部用户自定义唯一标识，默认为文件名
 * 2、读写、删除、判空操作
 *
 */

public class PDataCache extends PFileManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PDataCache instance;

    // 缓存保存根目录地址    例如/data/user/0/[package name]/files/
    private String cacheDir;

    private String indexFileName = "PDataCache.json";

    // 缓存索引，key为存放缓存的文件
    private JSONObject index = new JSONObject();

    /**
     * 单例模式，双重校验锁定
     */
    public static PDataCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PDataCache.class) {
                if (instance == null) {
                    instance = new PDataCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保证单例
     */
    private PDataCache(Context context) {
        // Ending with a separator lets names be appended directly, so "a/b.json" becomes the files
        // directory followed by a/b.json.
        this.cacheDir = context.getFilesDir() + File.separator;
    }

    /**
     * 清空全部缓存
     *
     * @return 是否成功
     */
    public boolean clearAll() {
        Iterator keys = index.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            File file = new File(cacheDir + key);
            // The first failed deletion returns false with the index unchanged, so it still lists
            // every name, including files already removed.
            if (file.exists() && !file.delete()) { // delete file
                return false;
            }
        }

        this.index = new JSONObject();
        // 写文件
        String contentStr = index.toString();
        writeFile(contentStr, cacheDir + indexFileName);

        return true;
    }

    /**
     * 读取缓存
     *
     * @param relativeFileName 相对文件地址
     * @return 文件内容
     */
    public String readCache(String relativeFileName) {
        return readFile(cacheDir + relativeFileName);
    }

    /**
     * 查询缓存是否不存在
     *
     * @param relativeFileName 相对文件地址
     * @return 是否不存在
     */
    public boolean isMissing(String relativeFileName) {
        // True when the name was not written through writeCache by this instance, or was removed
        // since; readCache ignores the index.
        return index.isNull(relativeFileName);
    }

    public boolean removeCache(String relativeFileName) {
        File file = new File(cacheDir + relativeFileName);
        // A file that does not exist counts as removed, so its name is still dropped from the
        // index.
        if (file.exists() && !file.delete()) { // delete file
            return false;
        } else {
            index.remove(relativeFileName);
            // 写文件
            String contentStr = index.toString();
            writeFile(contentStr, cacheDir + indexFileName);
            return true;
        }
    }


    public void writeCache(String relativeFileName, String content) {
        writeFile(content, cacheDir + relativeFileName);
        try {
            index.put(relativeFileName, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
