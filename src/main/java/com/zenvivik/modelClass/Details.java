package com.zenvivik.modelClass;

import java.util.ArrayList;

/**
 * Holds one tool's full detail: name, address, availability, pricing, rating, condition,
 * description and manufacturer. It also carries a list of Gallery entries and four flags kept as
 * strings. Accessors read and write fields directly with no checks or copies, and toString prints
 * every field, the gallery list included. Without name-changing annotations, a field-name mapper
 * such as Gson, which the Retrofit client registers, would need JSON keys spelled exactly like
 * these fields.
 */
public class Details {
    private String name;

    private String address;

    private String availability;

    private String discount;

    private String mrp_price;

    private String price;

    /**
     * Spelled as it stands; renaming it changes both the accessor names and the key a field-name
     * mapper expects.
     */
    private String favirate;

    private String rating;

    private String conditions;

    private String description;

    private String manufacturer;

    /**
     * Capitalised like its type and not renamed by any annotation, so a field-name mapper expects
     * the key Gallery with a capital G.
     */
    private ArrayList<Gallery> Gallery;

    /**
     * The four included or free flags are strings, not booleans; testing one is a string
     * comparison, and each is null if never set.
     */
    private String operator_included;

    private String training_included;

    private String contact_free_delivery;

    private String rental_protection_included;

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

    public String getFavirate ()
    {
        return favirate;
    }

    public void setFavirate (String favirate)
    {
        this.favirate = favirate;
    }

    public String getRating ()
    {
        return rating;
    }

    public void setRating (String rating)
    {
        this.rating = rating;
    }

    public String getConditions ()
    {
        return conditions;
    }

    public void setConditions (String conditions)
    {
        this.conditions = conditions;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getManufacturer ()
    {
        return manufacturer;
    }

    public void setManufacturer (String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; it is null
     * until something assigns it.
     */
    public ArrayList<Gallery> getGallery ()
    {
        return Gallery;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through getGallery.
     */
    public void setGallery (ArrayList<Gallery> Gallery)
    {
        this.Gallery = Gallery;
    }

    public String getOperator_included ()
    {
        return operator_included;
    }

    public void setOperator_included (String operator_included)
    {
        this.operator_included = operator_included;
    }

    public String getTraining_included ()
    {
        return training_included;
    }

    public void setTraining_included (String training_included)
    {
        this.training_included = training_included;
    }

    public String getContact_free_delivery ()
    {
        return contact_free_delivery;
    }

    public void setContact_free_delivery (String contact_free_delivery)
    {
        this.contact_free_delivery = contact_free_delivery;
    }

    public String getRental_protection_included ()
    {
        return rental_protection_included;
    }

    public void setRental_protection_included (String rental_protection_included)
    {
        this.rental_protection_included = rental_protection_included;
    }

    @Override
    public String toString()
    {
        // The gallery prints through ArrayList.toString, which lists each element's own toString
        // in brackets, or prints null.
        return "ClassPojo [name = "+name+", address = "+address+", availability = "+availability+", discount = "+discount+", mrp_price = "+mrp_price+", price = "+price+", favirate = "+favirate+", rating = "+rating+", conditions = "+conditions+", description = "+description+", manufacturer = "+manufacturer+", Gallery = "+Gallery+", operator_included = "+operator_included+", training_included = "+training_included+", contact_free_delivery = "+contact_free_delivery+", rental_protection_included = "+rental_protection_included+"]";
    }
}
