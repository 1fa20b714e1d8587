/*
 * Groups the Type enum and the annotation types that tag fields and methods with JSON keys. Every
 * annotation uses RUNTIME retention, so reflection can read it while the program runs. Value and
 * ValueCollection each pair a key with a Type, and ParseAs carries a Class.
 */
package com.hj.utils.jsonannotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class JSON {

    public enum Type {
        INT,
        LONG,
        STRING,
        BOOL,
        DOUBLE,
        DATE,
        OBJ
    }

    @Documented
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.FIELD, ElementType.METHOD})
    public @interface Value {
        public String key();

        public Type type();
    }

    @Documented
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.FIELD, ElementType.METHOD})
    public @interface ValueCollection {
        public String key();

        public Type of();
    }

    @Documented
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.FIELD, ElementType.METHOD})
    public @interface ParseAs {
        public Class value();
    }

    /**
     * A marker with no elements, allowed on methods only; the other three annotations also apply
     * to fields.
     */
    @Documented
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.METHOD})
    public @interface TransformationMethod {
    }

}
