/*
 * Builder collects the fields into a map that CommonParams then shares rather than copies, so
 * getMap and toMap both return that same map for ApiService's @FieldMap parameters.
 */
package com.valmerix.retrofit2;

import java.util.HashMap;

/**
 * The form fields of one request, collected by a Builder as value/key pairs.
 */
public final class CommonParams {

    private final HashMap<String, String> map;

    public CommonParams(Builder builder) {
        this.map = builder.map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public HashMap<String, String> toMap() {
        return getMap();
    }

    @Override
    public String toString() {
        return map.toString();
    }

    public static final class Builder {
        private final HashMap<String, String> map = new HashMap<>();

        /** Adds one field: the value first, then its key. */
        public void add(Object value, String key) {
            // String.valueOf turns a null value into the text "null", and a repeated key keeps
            // only the last value put.
            map.put(key, String.valueOf(value));
        }
    }
}
