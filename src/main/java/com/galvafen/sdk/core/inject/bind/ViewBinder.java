/*
 * Fills an object's annotated fields with views from a layout, by reflection.
 */
package com.galvafen.sdk.core.inject.bind;

import android.view.View;

import com.galvafen.sdk.core.view.inject.ResourceIds;

import java.lang.reflect.Field;

public class ViewBinder {

    /** fills the target's ViewBind fields with the views found under rootView */
    public static void bind(Object target, View rootView) {
        // getDeclaredFields covers only the target's own class, not fields inherited from a
        // superclass.
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewBind bind = field.getAnnotation(ViewBind.class);
            if (bind == null) {
                continue;
            }
            View view = rootView.findViewById(ResourceIds.resolve(bind.id()));
            // The clickable flag has no effect when the target doesn't implement OnClickListener.
            if (bind.clickable() && target instanceof View.OnClickListener) {
                view.setOnClickListener((View.OnClickListener) target);
            }
            try {
                // setAccessible lets private fields be written; an access failure is rethrown
                // unchecked.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
