package com.bravarex.glass.host.wallet;

import java.util.HashMap;
import java.util.Map;

/** The fields of a Go struct that a binding proxy stands for, kept on the host by its shadow. */
class GoStruct {
    private final Map<String, Object> fields = new HashMap<>();

    void put(String name, Object value) {
        fields.put(name, value);
    }

    @SuppressWarnings("unchecked")
    <T> T get(String name) {
        return (T) fields.get(name);
    }
}
