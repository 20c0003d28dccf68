package com.zenvivik.modelClass;

/**
 * Holds an insurance option's id, name and percent as strings, with accessors and a toString.
 */
public class InsuranceList {
    private String id;

    private String insurance;

    /**
     * percent is kept as text with no range check.
     */
    private String percent;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getInsurance ()
    {
        return insurance;
    }

    public void setInsurance (String insurance)
    {
        this.insurance = insurance;
    }

    public String getPercent ()
    {
        return percent;
    }

    public void setPercent (String percent)
    {
        this.percent = percent;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", insurance = "+insurance+", percent = "+percent+"]";
    }
}
