/*
 * Marks methods and constructors with permission strings, defaulting to one empty string; kept in
 * class files but unavailable at runtime.
 */
package com.quavivik.common.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface RequirePermissions {
    String[] value() default {""};
}
