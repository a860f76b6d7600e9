/*
 * Callback that receives the new entity when one of type T changes.
 */
package com.galvafen.sdk.core.manager;

public interface EntityListener<T> {
    void onEntityChanged(T entity);
}
