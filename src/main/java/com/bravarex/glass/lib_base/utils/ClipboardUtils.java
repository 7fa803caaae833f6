/*
 * Reads and writes the system clipboard through the application context from Utils.getApp(). Each
 * setter replaces the whole primary clip with a one-item clip holding text, a URI or an intent.
 * Each getter reads only the first item of the current clip and returns null when there is no clip
 * or it has no items. clear overwrites the clip with empty text instead of removing it.
 */
package com.bravarex.glass.lib_base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public class ClipboardUtils {

    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static methods.
     */
    private ClipboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 复制内容到剪切板
     *
     * @param text 文本
     */
    public static void setText(final CharSequence text) {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was there with a single plain-text item labelled "text"; nothing
        // is appended to the old clip.
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 获取剪贴板的文本
     *
     * @return 剪贴板的文本
     */
    public static CharSequence getText2() {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clip.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // coerceToText also turns a URI or intent item into text, so this can return text even
            // after setUri or setIntent.
            return clipData.getItemAt(0).coerceToText(Utils.getApp());
        }
        return null;
    }

    /**
     * 复制uri到剪贴板
     *
     * @param uri uri
     */
    public static void setUri(final Uri uri) {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The content resolver lets newUri look up the URI's MIME type for the clip description.
        clip.setPrimaryClip(ClipData.newUri(Utils.getApp().getContentResolver(), "uri", uri));
    }

    /**
     * 获取剪贴板的uri
     *
     * @return 剪贴板的uri
     */
    public static Uri getUri2() {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clip.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Gives null when the first item holds no URI, for example after setText.
            return clipData.getItemAt(0).getUri();
        }
        return null;
    }

    /**
     * 复制意图到剪贴板
     *
     * @param intent 意图
     */
    public static void setIntent(final Intent intent) {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newIntent("intent", intent));
    }

    /**
     * 获取剪贴板的意图
     *
     * @return 剪贴板的意图
     */
    public static Intent getIntent2() {
        ClipboardManager clip =
                (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clip.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Gives null when the first item was not stored as an intent.
            return clipData.getItemAt(0).getIntent();
        }
        return null;
    }

    /**
     * Does nothing when the clipboard service is not available.
     */
    public static void clear() {
        ClipboardManager clip = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            try {
                // Replaces the clip with empty text and a null label. A later read gets empty
                // text, not null. Any exception is printed and swallowed.
                clip.setPrimaryClip(ClipData.newPlainText(null, ""));
                if (clip.hasPrimaryClip()) {
                    ClipData data = clip.getPrimaryClip();
                    ClipData.Item item = data.getItemAt(0);
                    item.getText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
