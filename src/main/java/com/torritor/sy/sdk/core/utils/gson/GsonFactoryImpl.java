/*
 * Builds Gson instances and wraps JSON serialization and parsing behind the GsonFactory interface.
 * Every toJson or from call gets a fresh Gson from make, so all of them share its settings: null
 * fields are written out and dates use a year-month-day hour:minute:second pattern. toJson catches
 * every failure, logs the type of the object that failed through jsonParseError and returns an
 * empty string, while both from methods let parse errors reach the caller.
 */
package com.torritor.sy.sdk.core.utils.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class GsonFactoryImpl implements GsonFactory {
    @Override
    public void constructorInit() {

    }

    @Override
    public Gson make() {
        // A new builder runs on each call, so no Gson instance is kept between conversions.
        return new GsonBuilder()
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }

    @Override
    public String toJson(Object object) {
        // Stays empty when serialization throws, so callers get "" rather than null or an
        // exception.
        String result = "";
        try {
            result = make().toJson(object);
        } catch (JsonParseException e) {
            jsonParseError(object);
            e.printStackTrace();
        } catch (Exception e) {
            jsonParseError(object);
            e.printStackTrace();
        }catch (Throwable throwable){
            jsonParseError(object);
            Log.w("sy-GsonFactoryImpl", "toJson throwable:" + throwable.getMessage());
        }
        return result;
    }

    private void jsonParseError(Object objs) {
        try {
            // For an array, such as a varargs payload, the class name of each non-null element is
            // logged with a trailing comma; e.g. {1, null, "a"} logs
            // java.lang.Integer,java.lang.String,.
            if (null != objs && objs instanceof Object[]) {
                Object[] objects = (Object[]) objs;
                StringBuilder result = new StringBuilder();
                for (Object object : objects) {
                    if (null != object) {
                        result.append(object.getClass().getName()).append(",");
                    }
                }
                Log.w("sy-GsonFactoryImpl","Gson转换异常，对象类型：" + "objs: " + result.toString());
            } else {
                Log.w("sy-GsonFactoryImpl","Gson转换异常，对象类型：" + (objs != null ? objs.getClass().getName() : "null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public <T> T from(String json, Class<T> cls) {
        // Unlike toJson, parse failures are not caught here.
        return make().fromJson(json, cls);
    }

    @Override
    public <T> T from(String json, TypeToken<T> typeToken) {
        // The TypeToken keeps generic arguments, so a parameterized type such as a list of some
        // model class is built with its element type.
        return make().fromJson(json, typeToken.getType());
    }
}
