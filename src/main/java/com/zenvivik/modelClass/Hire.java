/*
 * Holds one hire record as plain String fields: product name, category, manufacturer, prices and
 * discount, dates, hour and day totals, order id and status, image and address. It has the same
 * fields as Order plus address, and MainResponse carries these records in its Hire list. No value
 * is validated or converted, so callers parse numbers and dates themselves.
 */
package com.zenvivik.modelClass;

public class Hire {
    private String image;

    private String add_date;

    /**
     * Start of the hire period as unparsed text, in whatever format the server sends; to_date
     * below follows the same rule.
     */
    private String from_date;

    /**
     * Discount, prices and totals are numbers held as text; an unset value stays null, so check it
     * before parsing.
     */
    private String discount;

    private String mrp_price;

    private String address;

    private String manufacturer;

    /**
     * Order status as raw text; this class defines no set of allowed values.
     */
    private String order_status;

    private String total_hrs;

    private String to_date;

    private String price;

    /**
     * Record id, kept separate from order_id; nothing here ties the two together.
     */
    private String id;

    private String category;

    private String order_id;

    private String pro_name;

    private String total_days;

    /**
     * The address accessors sit apart from the rest but work the same way, as a plain read and
     * write of the field.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    public String getAdd_date ()
    {
        return add_date;
    }

    public void setAdd_date (String add_date)
    {
        this.add_date = add_date;
    }

    public String getFrom_date ()
    {
        return from_date;
    }

    public void setFrom_date (String from_date)
    {
        this.from_date = from_date;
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

    public String getManufacturer ()
    {
        return manufacturer;
    }

    public void setManufacturer (String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getOrder_status ()
    {
        return order_status;
    }

    public void setOrder_status (String order_status)
    {
        this.order_status = order_status;
    }

    public String getTotal_hrs ()
    {
        return total_hrs;
    }

    public void setTotal_hrs (String total_hrs)
    {
        this.total_hrs = total_hrs;
    }

    public String getTo_date ()
    {
        return to_date;
    }

    public void setTo_date (String to_date)
    {
        this.to_date = to_date;
    }

    public String getPrice ()
    {
        return price;
    }

    public void setPrice (String price)
    {
        this.price = price;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getCategory ()
    {
        return category;
    }

    public void setCategory (String category)
    {
        this.category = category;
    }

    public String getOrder_id ()
    {
        return order_id;
    }

    public void setOrder_id (String order_id)
    {
        this.order_id = order_id;
    }

    public String getPro_name ()
    {
        return pro_name;
    }

    public void setPro_name (String pro_name)
    {
        this.pro_name = pro_name;
    }

    public String getTotal_days ()
    {
        return total_days;
    }

    public void setTotal_days (String total_days)
    {
        this.total_days = total_days;
    }

    /**
     * Prints every field except address, so logged output leaves it out.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [image = "+image+", add_date = "+add_date+", from_date = "+from_date+", discount = "+discount+", mrp_price = "+mrp_price+", manufacturer = "+manufacturer+", order_status = "+order_status+", total_hrs = "+total_hrs+", to_date = "+to_date+", price = "+price+", id = "+id+", category = "+category+", order_id = "+order_id+", pro_name = "+pro_name+", total_days = "+total_days+"]";
    }
}
