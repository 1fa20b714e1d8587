package com.quavivik.hsutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.JSONUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Json utils (marshal&unmarshal)
 */
public class HSJSONUtils {
    /**
     * Json to list objects
     *
     * @param jsonStr
     * @param clazz the class of the list's elements
     * @param <T>
     * @return
     */
    public static <T extends Serializable> List<T> jsonToList(String jsonStr, Class<T> clazz) {
        // Any exception is swallowed and null is returned.
        List<T> ObjectList = null;
        try {
            Gson gson = JSONUtils.getGson();
            ObjectList = gson.fromJson(jsonStr, TypeToken.getParameterized(List.class, clazz).getType());
        }catch (Exception e){
        }
        return ObjectList;
    }


    /**
     * List to json
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T extends Serializable> String listToJson(List<T> list) {
        // null is returned if serialization throws.
        String result = null;
        try {
            Gson gson = JSONUtils.getGson();
            result = gson.toJson(list,new TypeToken<List<T>>(){}.getType());
        }catch (Exception e){

        }
        return result;
    }
}
