/*
 * Describes one cart line: a tool's name, address and image, a from and to date with a day count,
 * and its discount, list and sale price. All ten values are strings, with plain accessors and a
 * toString listing each one.
 */
package com.zenvivik.modelClass;

public class CartList {
    private String id;

    private String name;

    private String address;

    /**
     * Dates are raw strings; nothing here parses or compares them.
     */
    private String from_date;

    private String to_date;

    /**
     * total_days is stored, not derived from from_date and to_date, so nothing here keeps the
     * three consistent.
     */
    private String total_days;

    /**
     * Price-like fields are text; summing a cart means parsing each one, and non-numeric text
     * throws NumberFormatException.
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

    public String getFrom_date ()
    {
        return from_date;
    }

    public void setFrom_date (String from_date)
    {
        this.from_date = from_date;
    }

    public String getTo_date ()
    {
        return to_date;
    }

    public void setTo_date (String to_date)
    {
        this.to_date = to_date;
    }

    public String getTotal_days ()
    {
        return total_days;
    }

    public void setTotal_days (String total_days)
    {
        this.total_days = total_days;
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
        return "ClassPojo [id = "+id+", name = "+name+", address = "+address+", from_date = "+from_date+", to_date = "+to_date+", total_days = "+total_days+", discount = "+discount+", mrp_price = "+mrp_price+", price = "+price+", image = "+image+"]";
    }
}
