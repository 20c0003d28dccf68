/*
 * Holds one image value as a String, with a getter, a setter and a toString that prints it.
 */
package com.zenvivik.modelClass;

public class Gallery {
    private String Image;

    public String getImage ()
    {
        return Image;
    }

    public void setImage (String Image)
    {
        this.Image = Image;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Image = "+Image+"]";
    }
}
