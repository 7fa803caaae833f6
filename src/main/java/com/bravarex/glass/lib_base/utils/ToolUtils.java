/*
 * A loose set of static helpers: trimming decimal input, building image requests with a fixed
 * Cookie header, masking strings, formatting absolute and relative times, sizing thumbnails from
 * an image's bounds, a stored device id, APK install, saving a thumbnail JPEG, and full-width to
 * half-width conversion. getImageSize returns sizes in the same height-then-width order that
 * computeThumbSize takes and returns. The class keeps no fields; getUuid persists its value
 * through PreferencesUtils.
 */
package com.bravarex.glass.lib_base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.bravarex.glass.lib_widget.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ToolUtils {

    /**
     * Cuts source to at most digits characters after the first '.'. Only when it cuts does it
     * write the result back into editText and move the cursor to the end. For example, "12.345"
     * with 2 gives "12.34", and with 0 gives "12".
     */
    public static CharSequence limitDecimalPlaces(final EditText editText, CharSequence source, int digits) {
        if (source.toString().contains(".")) {
            if (digits == 0) {
                source = source.toString().subSequence(0, source.toString().indexOf("."));
                editText.setText(source);
                editText.setSelection(source.length());
            } else if ((source.length() - 1 - source.toString().indexOf(".")) > digits) {
                source = source.toString().subSequence(0, source.toString().indexOf(".") + digits + 1);
                editText.setText(source);
                editText.setSelection(source.length());
            }
        }
        return source;
    }
    /**
     * A null or empty url gives a GlideUrl of an empty string. Any other url carries the same
     * Cookie header that getCookieHeaders builds.
     */
    public static GlideUrl getGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return new GlideUrl("");
        }
        //很多网站是需要加上Cookie的，我们可以这样设置
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", "chatimage").build());
    }

    /**
     * Masks the four characters just before the last four, so "12345678901" gives "123****8901".
     * phone must be non-null, because its length is read before maskRange's empty check. A string
     * shorter than 8 comes back unchanged.
     */
    public static String maskPhoneNumber(String phone){
        return maskRange(phone, phone.length()-8, phone.length()-4);
    }

    /**
     * 将 letters String 字符串中的从索引 from 开始到索引 to 结束的所有字符替换为 '*'。
     *
     * @param letters 字符串
     * @param from    起始索引
     * @param to      结束索引
     * @return 替换后的字符串
     */
    public static String maskRange(String letters, int from, int to) {
        // Null or empty input gives "" rather than the input itself.
        if (TextUtils.isEmpty(letters)) {
            return "";
        }
        int n = letters.length();
        // 检查索引是否有效
        if (n < from || n < to || from < 0 || to < 0) {
            return letters;
        }
        StringBuilder sb = new StringBuilder();
        // When from <= to, positions from up to to are masked: "abcdef" with 1 and 3 gives
        // "a**def". When from > to, everything outside to up to from is masked: 4 and 2 give
        // "**cd**".
        if (from <= to) {
            // 开头
            for (int i = 0; i < from; i++) {
                sb.append(letters.charAt(i));
            }
            // 中间
            for (int i = from; i < to; i++) {
                sb.append("*");
            }
            // 结尾
            for (int i = to; i < n; i++) {
                sb.append(letters.charAt(i));
            }
        } else {
            // 开头
            for (int i = 0; i < to; i++) {
                sb.append("*");
            }
            // 中间
            for (int i = to; i < from; i++) {
                sb.append(letters.charAt(i));
            }
            // 结尾
            for (int i = from; i < n; i++) {
                sb.append("*");
            }
        }

        return sb.toString();
    }

    public static String formatFullDateTime(long time) {
        // Uses a two-digit year. format(Object) accepts the long as epoch millis.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        String res = dateFormat.format(time);
        return res;
    }

    public static String formatYearMonth(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String res = dateFormat.format(time);
        return res;
    }


    /**
     * 完美保留小数点后面的位数
     *
     * @param str             当前str
     * @param decimalCount    设置几位小数
     * @return 返回结果
     */
    public static CharSequence limitDecimalPlaces(CharSequence str, int decimalCount) {

            // str must be non-empty, since its last character is read first. A trailing '.'
            // returns the input before commas are stripped, so "1,000." stays as it is.
            if('.'==str.charAt(str.length()-1)){
                return str;
            }


            // Commas go before trimming, so "1,234.567" with decimalCount 2 becomes "1234.56".
            str = str.toString().replace(",","");
            // 验证小数点位数不超过decimalCount位
            if (str.toString().contains(".")) {
                if (decimalCount == 0) {
                    str = str.toString().subSequence(0, str.toString().indexOf("."));
                } else if ((str.length() - 1 - str.toString().indexOf(".")) > decimalCount) {
                    str = str.toString().subSequence(0, str.toString().indexOf(".") + decimalCount + 1);
                }
            }
            return str;

    }

    /**
     * Returns {height, width}. A landscape or square image is scaled to at most 150 dp wide, and a
     * portrait one to at most 200 dp tall, keeping the aspect ratio; smaller images keep their
     * size. With a thumbWidth of 300 px, a 600 px wide, 300 px tall image gives {150, 300}.
     */
    public static int[] computeThumbSize(Context context,int height,int width) {
        int[] thumbSize = new int[2];
        int thumbWidth = ScreenUtils.dp2px(context, 150);
        int thumbHeight = ScreenUtils.dp2px(context, 200);
        //宽大于等于高
        boolean horizontalPic = width - height >= 0;
        if (horizontalPic) {
            if (width < thumbWidth) {
                thumbSize[0] = height;
                thumbSize[1] = width;
            } else {
                thumbSize[0] = (int) (height / (float) width * thumbWidth);
                thumbSize[1] = thumbWidth;
            }
        } else {
            if (height < thumbHeight) {
                thumbSize[0] = height;
                thumbSize[1] = width;
            } else {
                thumbSize[0] = thumbHeight;
                thumbSize[1] = (int) (width / (float) height * thumbHeight);
            }
        }
        return thumbSize;
    }

    public static Map<String, String> getCookieHeaders() {
        Map map = new HashMap();
        map.put("Cookie", "chatimage");
        return map;
    }


    public static int[] getImageSize(String filePath) {
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        //只获取大小，不加载到内存
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options2);
        return new int[]{options2.outHeight, options2.outWidth};
    }

    /**
     * Returns the value cached under "uuid" if there is one; otherwise it derives one from
     * ANDROID_ID and caches it. The id's hashCode fills the high 64 bits and the low 64 bits are
     * zero, so the same ANDROID_ID always yields the same string. A null ANDROID_ID becomes the
     * text "null" through the concatenation and is hashed like any other value. Any exception
     * returns "" and stores nothing, so the next call tries again.
     */
    public static String getUuid(Context context) {
        String uuid = "";
        String sid = PreferencesUtils.getString(context, "uuid");
        if (!TextUtils.isEmpty(sid)) {
            return sid;
        }
        try {
            final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), 0L);
            uuid = deviceUuid.toString();
            if (!TextUtils.isEmpty(uuid)) {
                PreferencesUtils.putString(context, "uuid", uuid);
            }
        } catch (Exception ignored) {
        }
        return uuid;
    }

    /**
     * Does nothing for a null or missing file. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start the installer.
     */
    public static void installApk(Context context, File file) {
        if (file != null && file.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //7.0处理FileProvider
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".fileProvider", file);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            context.startActivity(installIntent);
        }
    }



    /**
     * Always writes to the same file name, the package name plus ".jpg", so each call overwrites
     * the previous thumbnail. An IOException is only printed, and the path is returned either way.
     */
    public static String saveThumb(Context context, Bitmap bmp) {
        String dirPath=context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/Ganma/thumb";
        String fileName= BasicBaseApplication.sInstance.getPackageName()+".jpg";
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(dirPath, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    /**
     * Picks the pattern by calendar position: an earlier year shows yy-MM-dd HH:mm, an earlier day
     * this year MM-dd HH:mm, today HH:mm, and any other case, such as a later day this year, MM-dd
     * HH:mm.
     */
    public static String formatSmartTime(long time) {

        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        final Calendar now = Calendar.getInstance();
        final SimpleDateFormat sdf;
        if (now.get(Calendar.YEAR) - then.get(Calendar.YEAR) > 0) {
            sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) > 0) {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 0) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        }
        String newTime = sdf.format(time);
        return newTime;
    }

    public static String formatRelativeTime(long time) {

        long now = System.currentTimeMillis();
        // diff is in seconds and cast to int. For example, 7200 seconds gives "2小时前". Months count
        // as 30 days and years as 360 days. Zero or a future time gives "刚刚".
        int diff = (int) ((now - time) / 1000);
        int day = 86400;
        int month = day * 30;
        int year = month * 12;

        int count;

        if (diff <= 0) {
            return "刚刚";
        } else if (diff > 0 && diff < 60) {
            return diff + "秒前";
        } else if (diff >= 60 && diff < 3600) {
            count = diff / 60;
            if (count == 0) {
                count = 1;
            }
            return count + "分钟前";
        } else if (diff >= 3600 && diff < day) {
            count = diff / 3600;
            return count + "小时前";
        } else if (diff >= day && diff < month) {
            count = diff / day;
            return count + "天前";
        } else if (diff >= month && diff < year) {
            count = diff / month;
            return count + "月前";
        } else {
            count = diff / year;
            return count + "年前";
        }

    }

    /**
     * 字符串 全角转半角
     * 返回新的字符串
     */
    public static String toHalfWidth(String str) {
        // Null input gives "" rather than null.
        if (str == null) {
            return "";
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                // 全角空格转为半角空格
                c[i] = (char)32;
                continue;

            }
            // Characters strictly between 65280 and 65375 are shifted down by 65248, so 65281
            // becomes 33. Every other character passes through unchanged.
            if (c[i] > 65280&& c[i]<65375){
                c[i] = (char) (c[i]-65248);
            }
        }

        return new String(c);
    }
}
