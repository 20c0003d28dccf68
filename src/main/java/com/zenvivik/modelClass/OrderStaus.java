/*
 * Holds the order status summary found in MainResponse: a date, a price_hrs value, a day total and
 * an order id, all kept as Strings with plain accessors.
 */
package com.zenvivik.modelClass;

public class OrderStaus {
    private String date;

    /**
     * Kept as text, so callers parse it before any arithmetic, and it stays null if never set.
     */
    private String price_hrs;

    private String TotalDays;

    private String order_id;

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getPrice_hrs ()
    {
        return price_hrs;
    }

    public void setPrice_hrs (String price_hrs)
    {
        this.price_hrs = price_hrs;
    }

    public String getTotalDays ()
    {
        return TotalDays;
    }

    public void setTotalDays (String TotalDays)
    {
        this.TotalDays = TotalDays;
    }

    public String getOrder_id ()
    {
        return order_id;
    }

    public void setOrder_id (String order_id)
    {
        this.order_id = order_id;
    }

    /**
     * Lists all four fields; an unset field prints as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [date = "+date+", price_hrs = "+price_hrs+", TotalDays = "+TotalDays+", order_id = "+order_id+"]";
    }
}
