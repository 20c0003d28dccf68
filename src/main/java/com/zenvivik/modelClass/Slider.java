package com.zenvivik.modelClass;

/**
 * Wraps a single image string, with accessors and a toString.
 */
public class Slider {
    private String image;

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [image = "+image+"]";
    }
}
