/*
 * Describes one tool in a listing: two identifiers, name, address, date added, condition,
 * availability, pricing and image, all as strings. Accessors assign and return fields directly,
 * and toString prints all eleven in declaration order.
 */
package com.zenvivik.modelClass;

public class ProductList {
    /**
     * id and pro_id are separate values; this class never relates or compares them.
     */
    private String id;

    private String pro_id;

    private String name;

    private String address;

    /**
     * add_date is raw text, with no parsing or validation here.
     */
    private String add_date;

    private String conditions;

    /**
     * availability and conditions are free strings; no allowed values are defined in this class.
     */
    private String availability;

    /**
     * Discount, list price and sale price are text, so totals or comparisons need parsing, and
     * empty text throws NumberFormatException.
     */
    private String discount;

    private String mrp_price;

    private String price;

    private String image;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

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

    public String getAdd_date ()
    {
        return add_date;
    }

    public void setAdd_date (String add_date)
    {
        this.add_date = add_date;
    }

    public String getConditions ()
    {
        return conditions;
    }

    public void setConditions (String conditions)
    {
        this.conditions = conditions;
    }

    public String getAvailability ()
    {
        return availability;
    }

    public void setAvailability (String availability)
    {
        this.availability = availability;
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

    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", pro_id = "+pro_id+", name = "+name+", address = "+address+", add_date = "+add_date+", conditions = "+conditions+", availability = "+availability+", discount = "+discount+", mrp_price = "+mrp_price+", price = "+price+", image = "+image+"]";
    }
}
