/*
 * Marks a field for the reflective binder to fill with the view of the given id; runtime retention
 * lets getAnnotation find it.
 */
package com.hz.card.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
     int id();
     boolean clickable();
}
