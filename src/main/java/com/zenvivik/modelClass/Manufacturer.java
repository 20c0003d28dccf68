package com.zenvivik.modelClass;

/**
 * Pairs a manufacturer id with its name, both strings, with accessors and a toString.
 */
public class Manufacturer {
    private String id;

    private String manufacturer;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getManufacturer ()
    {
        return manufacturer;
    }

    public void setManufacturer (String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", manufacturer = "+manufacturer+"]";
    }
}
