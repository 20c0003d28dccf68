/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, where each method maps one
 * relative path to a request whose reply is decoded into a MainResponse. Most endpoints send their
 * parameters as a HashMap<String, String> through @Body, which the converter on the Retrofit
 * instance serializes. One method takes a raw RequestBody, one sends multipart parts, and
 * GetInsurance sends no body at all. A returned Call does nothing until it is executed or
 * enqueued, and a Call instance runs only once, so a retry needs a clone.
 */
package com.zenvivik.interfaces;

import com.zenvivik.modelClass.MainResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiInterface {
    /**
     * Paths have no leading slash, so Retrofit resolves each one against the path of the base URL;
     * the string must match the server route exactly, including letter case.
     */
    @POST("SignUp")
    Call<MainResponse> signUp(@Body HashMap<String, String> dataManager);

    @POST("Login")
    Call<MainResponse> login(@Body HashMap<String, String> dataManager);

    @POST("SendOTP")
    Call<MainResponse> sendOtp(@Body HashMap<String, String> data);

    @POST("UserVerify")
    Call<MainResponse> UserVerify(@Body HashMap<String, String> data);

    @POST("Home")
    Call<MainResponse> Home(@Body HashMap<String, String> data);

    @POST("ForgotPassword")
    Call<MainResponse> forgotPassword(@Body HashMap<String, String> data);

    @POST("ProductDetails")
    Call<MainResponse> ProductDetails(@Body HashMap<String, String> data);

    /**
     * Posts to the path exactly as it is spelled here, which differs from the method name;
     * renaming the method does not change the route.
     */
    @POST("ChagenPassword")
    Call<MainResponse> changePwd(@Body HashMap<String, String> data);

    /**
     * The only GET here: it takes no parameters, so the request carries no body.
     */
    @GET("GetInsurance")
    Call<MainResponse> GetInsurance();

    @POST("ResetPassword")
    Call<MainResponse> ResetPassword(@Body HashMap<String, String> data);

    /**
     * Multipart request: every map entry becomes one part named by its key, with content and
     * content type taken from its RequestBody, so text fields and files can travel together.
     */
    @POST("UpdateUserProfile")
    @Multipart
    Call<MainResponse>  UpdateUserProfile(@PartMap Map<String, RequestBody> params);

    @POST("AddAddress")
    Call<MainResponse>  AddAddress(@Body HashMap<String, String> data);

    @POST("EditAddress")
    Call<MainResponse>  EditAddress(@Body HashMap<String, String> data);

    @POST("DeliveryAddress")
    Call<MainResponse>  DeliveryAddress(@Body HashMap<String, String> data);

    @POST("DeleteAddress")
    Call<MainResponse>  DeleteAddress(@Body HashMap<String, String> data);

    @POST("SetDefaultAddress")
    Call<MainResponse>  SetDefaultAddress(@Body HashMap<String, String> data);

    @POST("CategoryList")
    Call<MainResponse> CategoryList(@Body HashMap<String, String> data);

    @POST("ProductList")
    Call<MainResponse> ProductList(@Body HashMap<String, String> data);

    @POST("TrendingProduct")
    Call<MainResponse> TrendingProduct(@Body HashMap<String, String> data);

    @POST("TopRentalProduct")
    Call<MainResponse> TopRentalProduct(@Body HashMap<String, String> data);

    @POST("FindToolsNearBy")
    Call<MainResponse> FindToolsNearBy(@Body HashMap<String, String> data);

    @POST("SaveFavorite")
    Call<MainResponse> SaveFavorite(@Body HashMap<String, String> data);

    @POST("FavoriteList")
    Call<MainResponse> FavoriteList(@Body HashMap<String, String> data);

    @POST("ProductReview")
    Call<MainResponse> ProductReview(@Body HashMap<String, String> data);

    @POST("ApplyCoupon")
    Call<MainResponse> ApplyCoupon(@Body HashMap<String, String> data);

    @POST("RemoveCoupon")
    Call<MainResponse> RemoveCoupon(@Body HashMap<String, String> data);

    @POST("Notification")
    Call<MainResponse> Notification(@Body HashMap<String, String> data);

    @POST("CMSPage")
    Call<MainResponse> CMSPage(@Body HashMap<String, String> data);

    @POST("AddToCart")
    Call<MainResponse> AddToCart(@Body HashMap<String, String> data);

    @POST("CartListing")
    Call<MainResponse> CartListing(@Body HashMap<String, String> data);

    @POST("DeleteCart")
    Call<MainResponse> DeleteCart(@Body HashMap<String, String> data);

    @POST("CountTotalData")
    Call<MainResponse> CountTotalData(@Body HashMap<String, String> data);

    @POST("PlaceOrder")
    Call<MainResponse> PlaceOrder(@Body HashMap<String, String> data);

    @POST("Logout")
    Call<MainResponse> Logout(@Body HashMap<String, String> data);

    @POST("DeleteProduct")
    Call<MainResponse> DeleteProduct(@Body HashMap<String, String> data);

    /**
     * Unlike the map-based methods, the given RequestBody is sent as it is, with its own content
     * type, so the caller builds the whole payload.
     */
    @POST("AddProduct")
    Call<MainResponse> AddProduct(@Body RequestBody data);

    @POST("OrderHistory")
    Call<MainResponse> OrderHistory(@Body HashMap<String, String> data);

    @POST("UpdateOrder")
    Call<MainResponse> UpdateOrder(@Body HashMap<String, String> data);

    @POST("HireHistory")
    Call<MainResponse> HireHistory(@Body HashMap<String, String> data);

    /**
     * Same map-body pattern as the others; which keys the server expects is up to the caller and
     * is not checked here.
     */
    @POST("Search")
    Call<MainResponse> searchData(@Body HashMap<String,String> data);

}
