/*
 * OkHttp interceptor that, on every call, reads the request headers and body and the full response
 * body. When BaseLibConfig.develop is set, it logs them through Logger with the status code,
 * message and request line. The response is buffered in its source and read from a clone, so the
 * caller can still read the body afterwards. The reading happens even when logging is off.
 */
package com.bravarex.pwallet.interceptor;

import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.bravarex.pwallet.utils.common.JsonFormatUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class MyHttpLoggingInterceptor implements Interceptor {
    private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Writes the body into a local buffer and decodes it with the content type's charset, or UTF-8
     * if there is none. If writing fails, the trace is printed and whatever was buffered is
     * returned; a null body gives an empty string.
     */
    private String readRequestBody(RequestBody requestBody){
        if(requestBody == null) return "";
        Charset charset = UTF8_CHARSET;
        Buffer buffer = new Buffer();
        MediaType contentType = requestBody.contentType();
        if(contentType != null){
            charset = contentType.charset(charset);
        }
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readString(charset);
    }

    private String readResponseBody(ResponseBody responseBody){
        if(responseBody == null)  return "";
        Charset charset = UTF8_CHARSET;
        MediaType contentType = responseBody.contentType();
        BufferedSource source  = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        if(contentType != null){
            charset = contentType.charset(UTF8_CHARSET);
        }
        // Reading a clone leaves the source's buffer unconsumed for whoever reads the response
        // body next.
        String ret = buffer.clone().readString(charset);
        return ret;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();

        String header = "";
        Set<String> names = request.headers().toMultimap().keySet();
        for(String name : names){
            header += "\n{" + name + " : " + request.headers().toMultimap().get(name) + "}";
        }
        String requestBodyStr = readRequestBody(requestBody);

        Response response = chain.proceed(request);
        String url = request.toString();
        String result = readResponseBody(response.body());
        String message = response.headers().toString();
        if (BaseLibConfig.develop) {
            Logger.d("\n" + "header" + ": " + header
                    + "\n" +"code" + ": " + response.code()
                    + "\n" +"message" + ": " + response.message()
                    + "\n" + "requestBodyStr" + ": "+requestBodyStr
                    + "\n" + " url" + ": "+url
                    + "\n" + " result" + ": " + JsonFormatUtils.formatJson(result));
        }
        // Returns a rebuilt copy of the response whose body is the same one buffered above.
        return response.newBuilder()
                .build();
    }
}
