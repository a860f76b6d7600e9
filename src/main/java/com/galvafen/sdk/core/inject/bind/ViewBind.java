/*
 * Marks a field for ViewBinder to fill with a view; runtime retention is what lets ViewBinder read
 * the annotation by reflection.
 */
package com.galvafen.sdk.core.inject.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field: id is the view's key (see ResourceIds); a clickable view gets the target as its
 * click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewBind {
    int id();

    boolean clickable() default false;
}
