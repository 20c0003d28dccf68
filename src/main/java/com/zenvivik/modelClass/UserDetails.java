package com.zenvivik.modelClass;

/**
 * Holds a user's profile as twelve strings: identity, contact details, gender, address, date of
 * birth, image, token, coordinates and a verify value. Accessors assign and return fields with no
 * checks.
 */
public class UserDetails {
    private String id;

    private String name;

    private String email;

    private String mobile;

    private String gender;

    private String address;

    /**
     * dob is raw text; nothing here parses it or checks its format.
     */
    private String dob;

    private String image;

    private String token;

    private String latitude;

    private String longitude;

    /**
     * verify is a string; no set of allowed values is defined in this class.
     */
    private String verify;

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

    public String getEmail ()
    {
        return email;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public String getMobile ()
    {
        return mobile;
    }

    public void setMobile (String mobile)
    {
        this.mobile = mobile;
    }

    public String getGender ()
    {
        return gender;
    }

    public void setGender (String gender)
    {
        this.gender = gender;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getDob ()
    {
        return dob;
    }

    public void setDob (String dob)
    {
        this.dob = dob;
    }

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    public String getToken ()
    {
        return token;
    }

    public void setToken (String token)
    {
        this.token = token;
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

    public String getVerify ()
    {
        return verify;
    }

    public void setVerify (String verify)
    {
        this.verify = verify;
    }

    @Override
    public String toString()
    {
        // Prints all twelve fields in declaration order, token included.
        return "ClassPojo [id = "+id+", name = "+name+", email = "+email+", mobile = "+mobile+", gender = "+gender+", address = "+address+", dob = "+dob+", image = "+image+", token = "+token+", latitude = "+latitude+", longitude = "+longitude+", verify = "+verify+"]";
    }
}
