/*
 * Carries a title and a description as plain strings, with accessors and a toString that prints
 * both; neither value is checked or required.
 */
package com.zenvivik.modelClass;

public class CMS {
    private String title;

    private String description;

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [title = "+title+", description = "+description+"]";
    }
}
