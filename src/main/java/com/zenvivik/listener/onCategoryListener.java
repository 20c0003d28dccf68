package com.zenvivik.listener;

public interface onCategoryListener {
    /**
     * Carries the chosen category's id, its display name and its list position.
     */
    void onCategoryItemListener(String categoryId,String categoryName,int index);
}
