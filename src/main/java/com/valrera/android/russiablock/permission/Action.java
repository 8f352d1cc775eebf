/*
 * Callback that takes one value; AndPermission uses it for its permission lists.
 */
package com.valrera.android.russiablock.permission;

public interface Action<T> {
    void onAction(T data);
}
