package com.zenvivik.modelClass;

/**
 * Holds one review: the author's name and image, the date, the text and the rating, all as
 * strings.
 */
public class Reviews {
    private String user_name;

    private String add_date;

    private String review;

    /**
     * rating is text; Float.parseFloat throws NullPointerException on null and
     * NumberFormatException on empty text.
     */
    private String rating;

    private String user_image;

    public String getUser_name ()
    {
        return user_name;
    }

    public void setUser_name (String user_name)
    {
        this.user_name = user_name;
    }

    public String getAdd_date ()
    {
        return add_date;
    }

    public void setAdd_date (String add_date)
    {
        this.add_date = add_date;
    }

    public String getReview ()
    {
        return review;
    }

    public void setReview (String review)
    {
        this.review = review;
    }

    public String getRating ()
    {
        return rating;
    }

    public void setRating (String rating)
    {
        this.rating = rating;
    }

    public String getUser_image ()
    {
        return user_image;
    }

    public void setUser_image (String user_image)
    {
        this.user_image = user_image;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [user_name = "+user_name+", add_date = "+add_date+", review = "+review+", rating = "+rating+", user_image = "+user_image+"]";
    }
}
