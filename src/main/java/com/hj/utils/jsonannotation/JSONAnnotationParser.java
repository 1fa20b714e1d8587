/*
 * parse creates the target with its no-argument constructor and walks its public non-static
 * fields. readValue or readElement converts each field by its JSON.Type and calls parse again for
 * nested OBJ values. toJson walks the same fields through toJsonObject, and writeValue calls
 * toJsonObject again for OBJ. Reflection and JSON errors are not caught; they reach the caller as
 * exceptions.
 */
package com.hj.utils.jsonannotation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Maps JSON objects to and from the public fields marked with JSON.Value (one value, a nested
 * object when the type is OBJ, built as the JSON.ParseAs class) and JSON.ValueCollection (a list,
 * of JSON.ParseAs objects when the element type is OBJ). Keys missing from the JSON leave the
 * field as it is; null fields are not written.
 */
public class JSONAnnotationParser {

    /**
     * cClass needs an accessible no-argument constructor for newInstance. getFields also includes
     * inherited public fields.
     */
    public static <T extends JSONParsable> T parse(JSONObject json, Class<T> cClass) throws Exception {
        T obj = cClass.newInstance();
        for (Field field : cClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            JSON.Value value = field.getAnnotation(JSON.Value.class);
            JSON.ValueCollection collection = field.getAnnotation(JSON.ValueCollection.class);
            JSON.ParseAs parseAs = field.getAnnotation(JSON.ParseAs.class);
            // A key that is missing or holds JSON null leaves the field at its default value.
            if (value != null && json.has(value.key()) && !json.isNull(value.key())) {
                field.set(obj, readValue(json, value.key(), value.type(), parseAs));
            } else if (collection != null && json.has(collection.key()) && !json.isNull(collection.key())) {
                JSONArray array = FailSafeParser.getJSONArray(json, collection.key());
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(readElement(array, i, collection.of(), parseAs));
                }
                // The field is given an ArrayList whatever its declared type, so it must be
                // declared as a type an ArrayList can be assigned to, such as List or Collection,
                // or set throws.
                field.set(obj, list);
            }
        }
        return obj;
    }

    public static String toJson(Object obj) throws Exception {
        return toJsonObject(obj).toString();
    }

    private static JSONObject toJsonObject(Object obj) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue = field.get(obj);
            // Null fields are left out of the output, so parsing it back leaves them at their
            // defaults.
            if (fieldValue == null) {
                continue;
            }
            JSON.Value value = field.getAnnotation(JSON.Value.class);
            JSON.ValueCollection collection = field.getAnnotation(JSON.ValueCollection.class);
            if (value != null) {
                json.put(value.key(), writeValue(fieldValue, value.type()));
            } else if (collection != null) {
                JSONArray array = new JSONArray();
                // A field marked ValueCollection must hold a Collection. Its null elements are
                // written as JSONObject.NULL, so element positions are kept.
                for (Object element : (Collection<?>) fieldValue) {
                    array.put(element == null ? JSONObject.NULL : writeValue(element, collection.of()));
                }
                json.put(collection.key(), array);
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(JSONObject json, String key, JSON.Type type, JSON.ParseAs parseAs) throws Exception {
        // Any type without its own case, such as a string, is read as a string.
        switch (type) {
            case INT:
                return FailSafeParser.getInt(json, key);
            case LONG:
                return FailSafeParser.getLong(json, key);
            case DOUBLE:
                return FailSafeParser.getDouble(json, key);
            case BOOL:
                return FailSafeParser.getBool(json, key);
            case DATE:
                return FailSafeParser.getDate(json, key);
            case OBJ:
                JSONObject child = FailSafeParser.getJSONObject(json, key);
                // An OBJ field needs a JSON.ParseAs annotation giving the class to build; parseAs
                // is null here without one. A child that is not an object becomes null.
                return child == null ? null : parse(child, parseAs.value());
            default:
                return FailSafeParser.getString(json, key);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object readElement(JSONArray array, int index, JSON.Type type, JSON.ParseAs parseAs) throws Exception {
        switch (type) {
            case INT:
                return FailSafeParser.getInt(array, index);
            case LONG:
                return FailSafeParser.getLong(array, index);
            case DOUBLE:
                return FailSafeParser.getDouble(array, index);
            case BOOL:
                return FailSafeParser.getBool(array, index);
            case DATE:
                return FailSafeParser.getDate(array, index);
            case OBJ:
                JSONObject child = FailSafeParser.getJSONObject(array, index);
                return child == null ? null : parse(child, parseAs.value());
            default:
                return FailSafeParser.getString(array, index);
        }
    }

    /**
     * Values of other types are put in as they are, so they must be types JSONObject accepts.
     */
    private static Object writeValue(Object value, JSON.Type type) throws Exception {
        switch (type) {
            case OBJ:
                return toJsonObject(value);
            case DATE:
                // The same default pattern that FailSafeParser.getDate reads.
                return new SimpleDateFormat().format((Date) value);
            default:
                return value;
        }
    }
}
