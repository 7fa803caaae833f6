/*
 * Uploads local files to an OSS bucket and reports each object's public link, which the client
 * builds from the bucket name and object key. A caller builds a key with buildObjectKey, then
 * calls one of two methods. uploadFileAsync waits for the task and posts the result to
 * UpLoadCallBack on the main thread. uploadFile returns the link, or null. One OSSClient, created
 * in the constructor with locally signed credentials and fixed timeouts, serves both methods along
 * with the stored callback.
 */
package com.bravarex.glass.lib_oss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.bravarex.glass.lib_base.utils.LogUtils;
import com.bravarex.glass.lib_oss.config.OssLibConfig;

import java.text.SimpleDateFormat;

public class OssModel {
    private static final String OSS_ENDPOINT = OssLibConfig.endpoint;

    private static final String ACCESS_KEY_ID = OssLibConfig.accessKey;

    private static final String ACCESS_KEY_SECRET = OssLibConfig.secretKey;

    private OSSClient ossClient;

    private UpLoadCallBack callBack;

    public OssModel(Context context, UpLoadCallBack upLoadCallBack) {
        // Signs each request string locally with OSSUtils.sign and the configured key pair.
        OSSCustomSignerCredentialProvider oSSCredentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ACCESS_KEY_ID, ACCESS_KEY_SECRET, content);
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // This value is only the client endpoint; result links are the objects' public links
        // under the bucket name and the endpoint.
        String fileBaseUrl = OSS_ENDPOINT;
        // Passing the application context keeps the client from holding the caller's context.
        ossClient = new OSSClient(context.getApplicationContext(), fileBaseUrl, oSSCredentialProvider, conf);
        callBack = upLoadCallBack;
    }

    /**
     * Key layout: objectKey, date, "/", date, hour and minute, seconds and milliseconds, "_",
     * userId, ".", extension, all from one clock reading. With localPath "img.png" the extension
     * is "png" (lastIndexOf gives 3, substring starts at 4), and "img" with no dot yields "img"
     * itself. A null localPath leaves the key without its extension.
     */
    @SuppressLint("SimpleDateFormat")
    public static String buildObjectKey(String objectKey, String localPath, String userId) {
        long timeMillis = System.currentTimeMillis();
        String sdf = new SimpleDateFormat("yyyyMMdd").format(timeMillis);
        String sdf2 = new SimpleDateFormat("HHmm").format(timeMillis);
        String sdf3 = new SimpleDateFormat("ssSSS").format(timeMillis);
        StringBuilder mobKey = new StringBuilder("");
        try {
            mobKey.append(objectKey).append(sdf).append("/").append(sdf).
                    append(sdf2).append(sdf3).append("_").append(userId);
            String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
            mobKey.append(".").append(suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobKey.toString();
    }

    //异步上传，并设置上传进度和回调相关
    public void uploadFileAsync(final String bucketName, String mobKey, final String filePath) {
        // A null or empty path returns at once, and no callback fires.
        if (ossClient == null || TextUtils.isEmpty(filePath)) return;
        PutObjectRequest put = new PutObjectRequest(bucketName, mobKey, filePath);
        put.setProgressCallback(
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
        OSSAsyncTask task = ossClient.asyncPutObject(put, new
                OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        String fileUrlRtn = request.getObjectKey();
                        // presignPublicObjectURL forms the public link from bucket and key without
                        // a signature, so the link opens only if the bucket allows public reads.
                        final String path = ossClient.presignPublicObjectURL(bucketName, fileUrlRtn);
                        if (callBack != null) {
                            // Posted to the main thread so callers may touch views in onSuccess.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(path);
                                }
                            });
                        }
                        LogUtils.debug("path == " + path);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                            serviceException) {
                        Log.d("PutObject", "onFailure");
                        // On failure the callback gets the local file path, so the caller learns
                        // which file failed.
                        if (callBack != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure(filePath);
                                }
                            });
                        }
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        // 可以打印ServiceException
                        if (serviceException != null) {
                            serviceException.printStackTrace();
                        }
                    }
                });
        // Blocks the calling thread until the task ends; the callback itself is posted to the main
        // looper and may still be pending when this returns.
        task.waitUntilFinished(); // 等待上传完成
    }


    //同步上传
    public String uploadFile(final String bucketName, String mobKey, final String uploadFilePath) {
        // A null or empty path returns null, as a failed upload does.
        if (ossClient == null || TextUtils.isEmpty(uploadFilePath)) return null;
        PutObjectRequest put = new PutObjectRequest(bucketName, mobKey, uploadFilePath);
        try {
            // Blocks until the upload finishes or throws.
            ossClient.putObject(put);
            // Returns the same public-link form as the asynchronous path, built from the caller's
            // bucket and key.
            return ossClient.presignPublicObjectURL(bucketName, mobKey);
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both methods are called on the main thread; onSuccess gets the public link and onFailure the
     * local path.
     */
    public interface UpLoadCallBack {
        void onSuccess(String path);

        void onFailure(String path);
    }
}
