package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (the library is not served): a WebView whose page script calls
 * the app's bridge objects through the JavaScript interface {@code window._dsbridge.call(name,
 * args)}, {@code name} being "method" or "namespace.method" and {@code args} a JSON text
 * {@code {"data": value, "_dscbstub": "callbackName"}}. A method taking (Object, CompletionHandler)
 * answers later: its answer is passed to the page's {@code window[callbackName]}; a method taking
 * (Object) answers at once with {@code {"code":0,"data":value}}.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Adds a bridge object; its @JavascriptInterface methods are called by the page under {@code namespace}. */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Runs script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            main.post(() -> DWebView.super.evaluateJavascript(script, null));
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String name, String args) {
            int dot = name.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            JSONObject answer = new JSONObject();
            try {
                JSONObject arg = args == null ? new JSONObject() : new JSONObject(args);
                Object data = arg.has("data") ? arg.get("data") : JSONObject.NULL;
                String callback = arg.optString("_dscbstub", null);
                Method method = target == null ? null : find(target, methodName, callback != null);
                if (method == null) {
                    return answer.put("code", -1).put("data", "no method " + name).toString();
                }
                if (method.getParameterTypes().length == 2) {
                    method.invoke(target, data, new Answer<>(callback));
                    return answer.put("code", 0).toString();
                }
                return answer.put("code", 0).put("data", method.invoke(target, data)).toString();
            } catch (Exception e) {
                try {
                    return answer.put("code", -1).put("data", String.valueOf(e)).toString();
                } catch (JSONException ignored) {
                    return "{\"code\":-1}";
                }
            }
        }

        private Method find(Object target, String name, boolean async) {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) continue;
                Class<?>[] types = m.getParameterTypes();
                if (async && types.length == 2 && types[1] == CompletionHandler.class) return m;
                if (!async && types.length == 1) return m;
            }
            return null;
        }
    }

    private final class Answer<T> implements CompletionHandler<T> {
        private final String callback;

        Answer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(T retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(T value) {
            send(value, false);
        }

        private void send(T value, boolean last) {
            String json = value == null ? "null" : JSONObject.wrap(value) instanceof String
                    ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
            String fn = "window[" + JSONObject.quote(callback) + "]";
            evaluateJavascript("if(" + fn + "){" + fn + "(" + json + ");" + (last ? "delete " + fn + ";" : "") + "}");
        }
    }
}
