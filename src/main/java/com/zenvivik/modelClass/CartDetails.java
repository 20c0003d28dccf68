/*
 * Holds the cart summary that MainResponse carries: promo code, hours, days, hourly fees and total
 * amount, with plain getters and setters.
 */
package com.zenvivik.modelClass;

/**
 * Every value is a String, so amounts and counts must be parsed before any arithmetic, and a field
 * that is never set stays null.
 */
public class CartDetails {
    private String PromoCode;

    private String TotalHrs;

    private String TotalAmt;

    private String HrsFees;

    private String TotalDays;

    public String getPromoCode ()
    {
        return PromoCode;
    }

    public void setPromoCode (String PromoCode)
    {
        this.PromoCode = PromoCode;
    }

    public String getTotalHrs ()
    {
        return TotalHrs;
    }

    public void setTotalHrs (String TotalHrs)
    {
        this.TotalHrs = TotalHrs;
    }

    public String getTotalAmt ()
    {
        return TotalAmt;
    }

    public void setTotalAmt (String TotalAmt)
    {
        this.TotalAmt = TotalAmt;
    }

    public String getHrsFees ()
    {
        return HrsFees;
    }

    public void setHrsFees (String HrsFees)
    {
        this.HrsFees = HrsFees;
    }

    public String getTotalDays ()
    {
        return TotalDays;
    }

    public void setTotalDays (String TotalDays)
    {
        this.TotalDays = TotalDays;
    }

    /**
     * Names every field for logging; a null field prints as the word null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [PromoCode = "+PromoCode+", TotalHrs = "+TotalHrs+", TotalAmt = "+TotalAmt+", HrsFees = "+HrsFees+", TotalDays = "+TotalDays+"]";
    }
}
