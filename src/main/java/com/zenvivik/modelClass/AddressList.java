/*
 * Holds one address with its contact name and mobile as ten strings, latitude and longitude
 * included. It is Parcelable, so it can travel in an Intent or Bundle. writeToParcel and the
 * Parcel constructor walk the fields in the same order, and that order is the whole format: no
 * field names or version are written.
 */
package com.zenvivik.modelClass;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressList implements Parcelable {
    private String id;

    private String name;

    private String mobile;

    private String address1;

    private String address2;

    private String state;

    private String city;

    private String zipcode;

    /**
     * Coordinates stay text; Double.parseDouble on them throws NullPointerException for null and
     * NumberFormatException for an empty string.
     */
    private String latitude;

    private String longitude;

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * shifts every later value, for example the mobile landing in name. With only this constructor
     * declared, Java supplies no no-argument constructor.
     */
    protected AddressList (Parcel in)
    {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        state = in.readString();
        city = in.readString();
        zipcode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<AddressList> CREATOR = new Creator<AddressList>() {
        @Override
        public AddressList createFromParcel(Parcel in) {
            return new AddressList(in);
        }

        @Override
        public AddressList[] newArray(int size) {
            return new AddressList[size];
        }
    };

    @Override
    public int describeContents ()
    {
        // Zero says the parcel holds no file descriptors, which fits a class whose fields are all
        // strings.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip; flags is not used.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(zipcode);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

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

    public String getMobile ()
    {
        return mobile;
    }

    public void setMobile (String mobile)
    {
        this.mobile = mobile;
    }

    public String getAddress1 ()
    {
        return address1;
    }

    public void setAddress1 (String address1)
    {
        this.address1 = address1;
    }

    public String getAddress2 ()
    {
        return address2;
    }

    public void setAddress2 (String address2)
    {
        this.address2 = address2;
    }

    public String getState ()
    {
        return state;
    }

    public void setState (String state)
    {
        this.state = state;
    }

    public String getCity ()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public String getZipcode ()
    {
        return zipcode;
    }

    public void setZipcode (String zipcode)
    {
        this.zipcode = zipcode;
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
        // Prints every field as name = value in declaration order; string concatenation turns a
        // null field into the text null.
        return "ClassPojo [id = "+id+", name = "+name+", mobile = "+mobile+", address1 = "+address1+", address2 = "+address2+", state = "+state+", city = "+city+", zipcode = "+zipcode+", latitude = "+latitude+", longitude = "+longitude+"]";
    }
}
