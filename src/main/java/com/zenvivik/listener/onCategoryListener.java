package com.zenvivik.listener;

public interface onCategoryListener {
    /**
     * Carries the chosen category's display name, its id and its list position.
     */
    void onCategoryItemListener(String categoryName,String categoryId,int index);
}
