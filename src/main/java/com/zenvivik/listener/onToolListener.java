package com.zenvivik.listener;

public interface onToolListener {
    /**
     * The action is a String code, whose meanings are set by implementers.
     */
    void onToolItemListener(String toolId, int position, String action);
}
