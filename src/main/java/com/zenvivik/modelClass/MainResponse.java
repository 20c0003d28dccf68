/*
 * One envelope type that every endpoint in ApiInterface decodes into. Success and error strings
 * sit beside payload fields for user details, addresses, cart totals and items, products,
 * categories, orders, hires, notifications and a CMS page. Any field that is not set keeps its
 * default null, so callers check for null before use. Getters return the stored objects and lists
 * themselves rather than copies, so a change made by one caller is seen by everyone else holding
 * this response.
 */
package com.zenvivik.modelClass;

import java.util.ArrayList;

/**
 * Each field shares its name with its type; where a simple name is read as an expression, Java
 * resolves it to the field, and accessors that spell types with the full package name refer to the
 * same classes.
 */
public class MainResponse {
    private OrderStaus OrderStaus;

    private ArrayList<Order> Order;

    private ArrayList<InsuranceList> InsuranceList;

    private ArrayList<Manufacturer> Manufacturer;

    /**
     * MyTools, Notifications and Orders are single String values that sit alongside the list
     * fields; this class does not parse them.
     */
    private String MyTools;

    private String Notifications;

    private String Orders;

    private ArrayList<Category> Category;

    /**
     * OTP value as a String; it stays null when the response does not include one.
     */
    private String otp;

    /**
     * A single object, unlike the CartList list beside it; it carries the cart's totals.
     */
    private CartDetails CartDetails;

    private ArrayList<CartList> CartList;

    private com.zenvivik.modelClass.CMS CMS;

    private Details Details;

    private ArrayList<TopRental> TopRental;

    private ArrayList<Trending> Trending;

    private ArrayList<Reviews> Reviews;

    private String Favirate;

    private ArrayList<ProductList> ProductList;

    private ArrayList<Slider> Slider;

    private ArrayList<Hire> Hire;

    private ArrayList<Notification> Notification;

    /**
     * Token status as raw text; this class draws no conclusion from its value, so callers compare
     * it themselves.
     */
    private String TokenStatus;

    private ArrayList<AddressList> AddressList;

    private String User_id;

    /**
     * error and success are Strings, not booleans, so callers compare their text to learn the
     * outcome, and either one can be null.
     */
    private String error;

    private String success;

    private UserDetails UserDetails;

    private ArrayList<FavouriteTools> FavouriteTools;

    /**
     * Returns the stored list itself, so adding or removing items changes this response's
     * contents.
     */
    public ArrayList<Order> getOrder() {
        return Order;
    }

    public void setOrder(ArrayList<Order> order) {
        Order = order;
    }

    public com.zenvivik.modelClass.OrderStaus getOrderStaus() {
        return OrderStaus;
    }

    public void setOrderStaus(com.zenvivik.modelClass.OrderStaus orderStaus) {
        OrderStaus = orderStaus;
    }

    public ArrayList<com.zenvivik.modelClass.InsuranceList> getInsuranceList() {
        return InsuranceList;
    }

    public void setInsuranceList(ArrayList<com.zenvivik.modelClass.InsuranceList> insuranceList) {
        InsuranceList = insuranceList;
    }

    public ArrayList<com.zenvivik.modelClass.Hire> getHire() {
        return Hire;
    }

    public void setHire(ArrayList<com.zenvivik.modelClass.Hire> hire) {
        Hire = hire;
    }

    public ArrayList<Manufacturer> getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(ArrayList<Manufacturer> manufacturer) {
        Manufacturer = manufacturer;
    }

    public ArrayList<com.zenvivik.modelClass.Category> getCategory() {
        return Category;
    }

    public void setCategory(ArrayList<com.zenvivik.modelClass.Category> category) {
        Category = category;
    }

    public String getMyTools() {
        return MyTools;
    }

    public void setMyTools(String myTools) {
        MyTools = myTools;
    }

    public String getOrders() {
        return Orders;
    }

    public void setOrders(String orders) {
        Orders = orders;
    }

    /**
     * Reads the single String field; getNotification below reads the list, and the two names
     * differ only by a trailing s.
     */
    public String getNotifications ()
    {
        return Notifications;
    }

    public void setNotifications (String Notifications)
    {
        this.Notifications = Notifications;
    }

    public ArrayList<Notification> getNotification ()
    {
        return Notification;
    }

    public void setNotification (ArrayList<Notification> Notification)
    {
        this.Notification = Notification;
    }

    public CartDetails getCartDetails() {
        return CartDetails;
    }

    public void setCartDetails(CartDetails cartDetails) {
        CartDetails = cartDetails;
    }

    public ArrayList<CartList> getCartList() {
        return CartList;
    }

    public void setCartList(ArrayList<CartList> cartList) {
        CartList = cartList;
    }

    public com.zenvivik.modelClass.CMS getCMS() {
        return CMS;
    }

    public void setCMS(com.zenvivik.modelClass.CMS CMS) {
        this.CMS = CMS;
    }

    public ArrayList<com.zenvivik.modelClass.AddressList> getAddressList() {
        return AddressList;
    }

    public void setAddressList(ArrayList<com.zenvivik.modelClass.AddressList> addressList) {
        AddressList = addressList;
    }

    public ArrayList<com.zenvivik.modelClass.ProductList> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<com.zenvivik.modelClass.ProductList> productList) {
        ProductList = productList;
    }

    /**
     * The Favirate accessors are split around the FavouriteTools pair but both work on the one
     * String field.
     */
    public String getFavirate() {
        return Favirate;
    }

    public ArrayList<com.zenvivik.modelClass.FavouriteTools> getFavouriteTools() {
        return FavouriteTools;
    }

    public void setFavouriteTools(ArrayList<com.zenvivik.modelClass.FavouriteTools> favouriteTools) {
        FavouriteTools = favouriteTools;
    }

    public void setFavirate(String favirate) {
        Favirate = favirate;
    }

    public ArrayList<com.zenvivik.modelClass.Reviews> getReviews() {
        return Reviews;
    }

    public void setReviews(ArrayList<com.zenvivik.modelClass.Reviews> reviews) {
        Reviews = reviews;
    }

    public Details getDetails() {
        return Details;
    }

    public void setDetails(Details details) {
        Details = details;
    }

    public ArrayList<TopRental> getTopRental() {
        return TopRental;
    }

    public void setTopRental(ArrayList<TopRental> topRental) {
        TopRental = topRental;
    }

    public ArrayList<com.zenvivik.modelClass.Trending> getTrending() {
        return Trending;
    }

    public void setTrending(ArrayList<com.zenvivik.modelClass.Trending> trending) {
        Trending = trending;
    }

    public ArrayList<com.zenvivik.modelClass.Slider> getSlider() {
        return Slider;
    }

    public void setSlider(ArrayList<com.zenvivik.modelClass.Slider> slider) {
        Slider = slider;
    }

    public String getTokenStatus ()
    {
        return TokenStatus;
    }

    public void setTokenStatus (String TokenStatus)
    {
        this.TokenStatus = TokenStatus;
    }

    public String getUser_id ()
    {
        return User_id;
    }

    public void setUser_id (String User_id)
    {
        this.User_id = User_id;
    }

    public UserDetails getUserDetails ()
    {
        return UserDetails;
    }

    public void setUserDetails (UserDetails UserDetails)
    {
        this.UserDetails = UserDetails;
    }

    public String getOtp ()
    {
        return otp;
    }

    public void setOtp (String otp)
    {
        this.otp = otp;
    }

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }


    /**
     * Read together with getError to decide whether a call worked; this class never sets either
     * value itself.
     */
    public String getSuccess()
    {
        return success;
    }

    public void setSuccess(String success)
    {
        this.success = success;
    }

}
