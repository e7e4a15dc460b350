/*
 * Gson access as a UtilModule: the Gson instance itself, serialization, and parsing into a class
 * or into a TypeToken for generic types.
 */
package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.listener.UtilModule;

public interface GsonFactory extends UtilModule {

    Gson make();

    String toJson(Object object);

    <T> T from(String json, Class<T> cls);

    <T> T from(String json, TypeToken<T> typeToken);
}
