/*
 * Runtime-retained marker for fields carrying an int id, default 0, that code can read back
 * through reflection.
 */
package com.example.modulecommon.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldId {
    int value() default 0;
}
