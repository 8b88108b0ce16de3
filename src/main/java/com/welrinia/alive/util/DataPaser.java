/*
 * Converts JSON text to objects and back through one shared Gson instance, created on first use; a
 * failed parse is logged under the DataPaser tag and returns null instead of throwing.
 */
package com.welrinia.alive.util;

import android.util.Log;

import com.google.gson.Gson;

public class DataPaser {

    public static Gson gson;
    public static Gson getGson(){
        if(gson==null){
            gson=new Gson();
        }
        return gson;
    }
    public static <T> T json2Bean(String json, Class<T> t){
        T retValue = null;
        try {
            retValue = getGson().fromJson(json,t);
        } catch (Exception e) {
            Log.i("DataPaser",e.getMessage());
        }
        return  retValue;
    }

    public static <T> String bean2Json(T obj){
        return getGson().toJson(obj);
    }
}
