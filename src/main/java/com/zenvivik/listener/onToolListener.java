package com.zenvivik.listener;

public interface onToolListener {
    /**
     * The action is an int code and rent is a String. Their meanings are set by implementers.
     */
    void onToolItemListener(String toolId, int action, String rent);
}
