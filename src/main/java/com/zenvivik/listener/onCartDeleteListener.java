/*
 * Callback that passes a cart item's id, list index and action string.
 */
package com.zenvivik.listener;

public interface onCartDeleteListener {
    void onDeleteItemListener(String id,int index,String action);
}
