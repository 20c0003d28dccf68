package com.zenvivik.modelClass;

/**
 * Describes a trending tool with its id, name, address, pricing, image and coordinates, all nine
 * as strings. Accessors assign and return fields directly.
 */
public class Trending {
    private String pro_id;

    private String name;

    private String address;

    /**
     * Discount and both prices are text, so arithmetic on them requires parsing first.
     */
    private String discount;

    private String mrp_price;

    private String price;

    private String image;

    /**
     * Coordinates are strings; turning them into numbers is left to callers and fails on null or
     * empty text.
     */
    private String latitude;

    private String longitude;

    public String getPro_id ()
    {
        return pro_id;
    }

    public void setPro_id (String pro_id)
    {
        this.pro_id = pro_id;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getDiscount ()
    {
        return discount;
    }

    public void setDiscount (String discount)
    {
        this.discount = discount;
    }

    public String getMrp_price ()
    {
        return mrp_price;
    }

    public void setMrp_price (String mrp_price)
    {
        this.mrp_price = mrp_price;
    }

    public String getPrice ()
    {
        return price;
    }

    public void setPrice (String price)
    {
        this.price = price;
    }

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    public String getLatitude ()
    {
        return latitude;
    }

    public void setLatitude (String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude ()
    {
        return longitude;
    }

    public void setLongitude (String longitude)
    {
        this.longitude = longitude;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [pro_id = "+pro_id+", name = "+name+", address = "+address+", discount = "+discount+", mrp_price = "+mrp_price+", price = "+price+", image = "+image+", latitude = "+latitude+", longitude = "+longitude+"]";
    }
}
