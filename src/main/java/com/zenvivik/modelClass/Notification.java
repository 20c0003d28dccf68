package com.zenvivik.modelClass;

/**
 * Holds one notification's date, type, status and image as strings, with accessors and a toString.
 */
public class Notification {
    /**
     * date is text, so sorting by it compares characters. That matches time order only when the
     * format is fixed-width, with the largest unit first.
     */
    private String date;

    private String notification_type;

    private String status;

    private String image;

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getNotification_type ()
    {
        return notification_type;
    }

    public void setNotification_type (String notification_type)
    {
        this.notification_type = notification_type;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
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
        return "ClassPojo [date = "+date+", notification_type = "+notification_type+", status = "+status+", image = "+image+"]";
    }
}
