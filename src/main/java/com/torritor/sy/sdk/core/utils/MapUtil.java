/*
 * Fluent builder over a HashMap. put replaces the value of an existing key, and build hands back
 * that same live map.
 */
package com.torritor.sy.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            // HashMap accepts a null key and null values, and a repeated key keeps its last value.
            map.put(key, value);
            return this;
        }

        /**
         * The map built; it stays open to more entries.
         */
        public Map<K, V> build() {
            return map;
        }
    }
}
