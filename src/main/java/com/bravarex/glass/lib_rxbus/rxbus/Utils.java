/*
 * Static helpers for the bus: null checks, null-safe equality, logging under the RxBus tag, and
 * reflection that resolves which class an event or a callback stands for. getRealClass and
 * getCallbackType both reduce a type to its raw class and reload it by name, so the two sides meet
 * as plain classes in TagMessage.matches.
 */
package com.bravarex.glass.lib_rxbus.rxbus;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

final class Utils {
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True when both are null or the same instance, otherwise the first one's equals decides; a
     * null first with a non-null second gives false.
     */
    public static boolean equalsObjects(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static Class getRealClass(final Object obj) {
        if (obj == null) {
            return null;
        }
        Class mClass = obj.getClass();

        // An anonymous or synthetic event class is replaced by its single interface, or else by
        // its superclass. So a posted new Runnable() { ... } matches Callback<Runnable>.
        if (mClass.isAnonymousClass() || mClass.isSynthetic()) {
            Type[] genericInterfaces = mClass.getGenericInterfaces();
            String typeStr;
            if (genericInterfaces.length == 1) {
                Type type = genericInterfaces[0];
                while (type instanceof ParameterizedType) {
                    type = ((ParameterizedType) type).getRawType();
                }
                typeStr = type.toString();
            } else {

                Type type = mClass.getGenericSuperclass();
                while (type instanceof ParameterizedType) {
                    type = ((ParameterizedType) type).getRawType();
                }
                typeStr = type.toString();
            }

            // Class.toString prefixes "class " or "interface "; 6 and 10 are those prefix lengths,
            // which leaves a name Class.forName accepts.
            if (typeStr.startsWith("class ")) {
                typeStr = typeStr.substring(6);
            } else if (typeStr.startsWith("interface ")) {
                typeStr = typeStr.substring(10);
            }

            // If loading fails, the anonymous class itself is kept after the stack trace is
            // printed.
            try {
                mClass = Class.forName(typeStr);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mClass;
    }

    public static <T> Class<T> getCallbackType(final RxBus.Callback<T> callback) {
        if (callback == null) {
            return null;
        }
        // When the subclass implements no interface, as new Callback<X>() { ... } does, the
        // generic superclass Callback<X> is read and X is taken. For example,
        // Callback<List<String>> resolves to java.util.List.
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        Type genericSuperclass = genericInterfaces.length == 1 ?
                genericInterfaces[0] :
                callback.getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        while (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        String typeStr = type.toString();

        if (typeStr.startsWith("class ")) {
            typeStr = typeStr.substring(6);
        } else if (typeStr.startsWith("interface ")) {
            typeStr = typeStr.substring(10);
        }

        try {
            return (Class<T>) Class.forName(typeStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void logError(String msg) {
        Log.e("RxBus", msg);
    }

    public static void logWarning(String msg) {
        Log.w("RxBus", msg);
    }

    /**
     * Throws NullPointerException, with no message, at the first null element, or if the array
     * itself is null.
     */
    public static void requireNonNullAll(final Object... objects) {
        Objects.requireNonNull(objects);
        for (Object object : objects) {
            Objects.requireNonNull(object);
        }
    }
}
