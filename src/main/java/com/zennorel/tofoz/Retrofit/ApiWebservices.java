/*
 * Declares the Retrofit endpoints the app calls. Retrofit builds an implementation of this
 * interface, and each method returns a Call that sends nothing until it is executed or enqueued.
 * Read requests use GET and carry their arguments as URL query parameters. Order placement,
 * registration, feedback, location and device-token calls send form-encoded bodies through POST or
 * PUT. Each response body is converted into the model type named in the Call's generic parameter,
 * which is a single object or a list depending on the endpoint.
 */
package com.zennorel.tofoz.Retrofit;

import com.zennorel.tofoz.Model.AppUpdateModel;
import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
import com.zennorel.tofoz.Model.DeliveryChargesModel;
import com.zennorel.tofoz.Model.DeviceTokenModelRes;
import com.zennorel.tofoz.Model.FeedBackModel;
import com.zennorel.tofoz.Model.HotelListModelRes;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.Model.OTPModelRes;
import com.zennorel.tofoz.Model.OrderHistoryModel;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Model.PersonalinfoModelRes;
import com.zennorel.tofoz.Model.ProductOrderListModelRes;
import com.zennorel.tofoz.Model.RestaurantListbyCuisineIdModelRes;
import com.zennorel.tofoz.Model.SetLocationModelRes;
import com.zennorel.tofoz.Model.SliderModelRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path instead
 * of replacing that path.
 */
public interface ApiWebservices {

    /**
     * Coordinates are sent as strings under the exact keys Latitude and Longitude. The Java
     * parameter names have no effect on the URL.
     */
    @GET("hotel/hotelselectallbyLocation")
    Call<ArrayList<HotelListModelRes>> gethotellistWSbyLocation(@Query("Latitude") String Latitude, @Query("Longitude") String Longitude);

    /**
     * This is the same lookup as the method above plus a page query value. Retrofit leaves a query
     * parameter out of the URL when its value is null.
     */
    @GET("hotel/hotelselectallbyLocationPaging")
    Call<ArrayList<HotelListModelRes>> gethotellistWSbyLocationPage(@Query("Latitude") String Latitude, @Query("Longitude") String Longitude, @Query("page") String page);

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("hotel/hotelselectall")
    Call<ArrayList<HotelListModelRes>> gethotellistWS();

    /**
     * One order id goes out, but the body is read as a list of order results.
     */
    @GET("customer/getOrderStatus")
    Call<List<OrderInsertModelRes>> getOrderStatus(@Query("orderid") String orderid);

    // Declared without an HTTP annotation
    Call<List<OrderInsertModelRes>> getOrderStatus1(String orderid);

    /**
     * The order id is sent under the lower-case key orderid, as in getOrderStatus.
     */
    @GET("deliveryboy/getProductdetailsbyOrderid")
    Call<ArrayList<ProductOrderListModelRes>> getProductOrderListWS(@Query("orderid") String orderid);

    @GET("customer/orderhistorybyCustomerId")
    Call<ArrayList<OrderHistoryModel>> getOrderhistroyByCustomerId(@Query("customerid") String customerid);

    @FormUrlEncoded
    @POST("hotel/OrderInsertandOrderProduct")
    Call<OrderInsertModelRes>getaddorderWS(@Field("customerid") String customerid,
                                           @Field("totalamount") String totalamount,
                                           @Field("OrderProducts_JSONString") JSONArray order_items,
                                           @Field("promocode") String promocode,
                                           @Field("storedid") String storedid,
                                           @Field("discount") String discount,
                                           @Field("orderstatus") String orderstatus,
                                           @Field("paymenttype") String paymenttype,
                                           @Field("paymentstatus") String paymentstatus,
                                           @Field("deliveryaddress") String deliveryaddress,
                                           @Field("transactionid") String transactionid,
                                           @Field("instruction") String instruction,
                                           @Field("customerdeliverylatitude") String customerdeliverylatitude,
                                           @Field("customerdeliverylongitude") String customerdeliverylongitude);

    @GET("hotel/getCuisineSelectall")
    Call<ArrayList<CuisinesnewListModelRes>> getcuisinellistWS();

    @GET("hotel/getCuisinebyHotelId")
    Call<ArrayList<CuisineModelRes>> getCuisineListWS(@Query("hotelid") String hotelid);

    /**
     * Sends a hotel id and a cuisine id and reads the result as HoteldetailsModelRes rows. The
     * query keys are hotelid and Cuisineid, and their case matters.
     */
    @GET("hotel/getProductbyHotelIdandCuisineId")
    Call<ArrayList<HoteldetailsModelRes>> getHotelListWS(@Query("hotelid") String hotelid, @Query("Cuisineid") String Cuisineid);

    @GET("hotel/getHotelCuisineid")
    Call<ArrayList<RestaurantListbyCuisineIdModelRes>> getHotelCuisineid(@Query("Cuisineid") String Cuisineid);

    /**
     * The query key here is spelled cusineid, while getHotelCuisineid sends Cuisineid. The server
     * receives whichever annotation string is written.
     */
    @GET("hotel/getNearestHotelbyCusineidandlocation")
    Call<ArrayList<RestaurantListbyCuisineIdModelRes>> getHotelCuisineidwtihLatLong(@Query("cusineid") String Cuisineid, @Query("Latitude") String Latitude, @Query("Longitude") String Longitude);

    /**
     * The mobile number goes out as a URL query parameter of a GET request.
     */
    @GET("customer/getOTPNo")
    Call<OTPModelRes> getotptWS(@Query("mobileno") String mobileno);

    /**
     * All four values, the password included, go in the form-encoded request body.
     */
    @FormUrlEncoded
    @POST("customer/CustomerInsert")
    Call<PersonalinfoModelRes> getregistrationWS(@Field("name") String name,
                                                 @Field("email") String email,
                                                 @Field("mobileno") String mobileno,
                                                 @Field("password") String password);

    @GET("customer/sliderselectall")
    Call<List<SliderModelRes>> getsliderlistWS();

    /**
     * The keys are storedid, latitude and lognitude exactly as written. Editing these annotation
     * strings changes what the server receives.
     */
    @GET("customer/customerdeliveryCharges")
    Call<ArrayList<DeliveryChargesModel>>getdeliverycharges(@Query("storedid") String storedid,@Query("latitude")String latitude,@Query("lognitude") String lognitude);

    /**
     * Retrofit does not care about the order of the two annotations. The int id is written into
     * the form as its decimal text.
     */
    @PUT("updateLocation")
    @FormUrlEncoded
    Call<SetLocationModelRes> updatelocation(
            @Field("address") String address,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,@Field("id") int id);

    /**
     * The Java parameter token is sent under the form key deviceId.
     */
    @PUT("updateCustomerDeviceId")
    @FormUrlEncoded
    Call<DeviceTokenModelRes> doDeviceUpdate(@Field("deviceId") String token, @Field("id") String id);

    /**
     * This method and the next differ only in path and in the first key: storeid here,
     * deliveryboyid there.
     */
    @FormUrlEncoded
    @POST("customer/insertfeedbacktoStore")
    Call<FeedBackModel>insertFeedBackForCustomer(@Field("storeid") String storeid,
                                                                @Field("customerid") String customerid,
                                                                @Field("comment") String comment,
                                                                @Field("rating") String rating);

    @FormUrlEncoded
    @POST("customer/insertfeedbacktodeliveryboy")
    Call<FeedBackModel>insertFeedBackForDeliveryBoy(@Field("deliveryboyid") String deliveryboyid,
                                                                      @Field("customerid") String customerid,
                                                                      @Field("comment") String comment,
                                                                      @Field("rating") String rating);

    @GET("stores/getversion")
    Call<AppUpdateModel> getAllversionNo();

}
