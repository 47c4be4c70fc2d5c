/*
 * Retrofit interface in which each method is one endpoint; create on the shared client turns it
 * into a proxy whose Call objects the screens enqueue. Form endpoints use @FormUrlEncoded with
 * @Field or @FieldMap. With @FieldMap, the map keys become the form names, so callers must use the
 * server's names, such as user_id, first_name, address1, area_id and order_type as the tests post
 * them. Each reply is parsed either into a model class or into a raw JsonObject that the caller
 * unpacks.
 */
package digi.coders.gharkidukan.service;

import com.google.gson.JsonObject;

import digi.coders.gharkidukan.model.AddressLitsResponse;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.model.GetOrderListResponse;
import digi.coders.gharkidukan.model.LoginModel;
import digi.coders.gharkidukan.model.MEmbershipResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The shop server's API, relative to AppConstants.appUrl; methods taking a @Url are called with
 * the AppConstants URL of that endpoint.
 */
public interface WebApi {

    /**
     * Parsed straight into LoginModel; a refusal comes back in its status and message.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> login(@Field("mobile_no") String mobile, @Field("password") String password, @Field("device_id") String deviceId);

    /**
     * Returns a raw JsonObject, which the caller must unpack.
     */
    @FormUrlEncoded
    @POST("gf_login")
    Call<JsonObject> gfLogin(@Field("first_name") String firstName, @Field("last_name") String lastName,
                             @Field("device_id") String deviceId, @Field("email") String email);

    @FormUrlEncoded
    @POST
    Call<JsonObject> checkMobile(@Url String url, @Field("mobile_no") String mobile);

    /**
     * The main and sub category ids are the kind of values CustomGrid stores in AppConstants
     * before it opens products.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> products(@Url String url, @Field("main_category_id") String mainCatId, @Field("sub_category_id") String subCatId,
                              @Field("user_id") String userId, @Field("device_id") String deviceId, @Field("order_type") String orderType);

    /**
     * A plain cart add; order_type separates one cart from another.
     */
    @FormUrlEncoded
    @POST("add_to_cart")
    Call<JsonObject> addToCart(@Field("user_id") String userId, @Field("qty") String qty, @Field("product_id") String productId,
                               @Field("device_id") String deviceId, @Field("order_type") String orderType);

    /**
     * Posts the same fields as addToCart plus price, weight and message.
     */
    @FormUrlEncoded
    @POST("cake_cart")
    Call<JsonObject> cakeCart(@Field("user_id") String userId, @Field("qty") String qty, @Field("product_id") String productId,
                              @Field("device_id") String deviceId, @Field("order_type") String orderType,
                              @Field("price") String price, @Field("weight") String weight, @Field("message") String message);

    /**
     * Deletes by cart id within one order_type.
     */
    @FormUrlEncoded
    @POST("cake_cart_delete")
    Call<JsonObject> cakeCartDelete(@Field("cart_id") String cartId, @Field("order_type") String orderType);

    @FormUrlEncoded
    @POST("show_cart")
    Call<JsonObject> showCart(@Field("user_id") String userId, @Field("device_id") String deviceId, @Field("order_type") String orderType);

    @GET("all_membership")
    Call<MEmbershipResponse> all_membership();

    @FormUrlEncoded
    @POST("all_address")
    Call<AddressLitsResponse> all_address(@Field("user_id") String userId, @Field("order_type") String orderType);

    /**
     * The map keys are the form field names; the tests post user_id, first_name, mobile_no,
     * address1, area_id and order_type.
     */
    @FormUrlEncoded
    @POST("add_address")
    Call<CommonModel> add_address(@FieldMap Map<String, String> address);

    /**
     * Same form encoding as add_address, with the map supplied by the caller.
     */
    @FormUrlEncoded
    @POST("edit_address")
    Call<CommonModel> edit_address(@FieldMap Map<String, String> address);

    /**
     * Needs both the address id and the owning user id.
     */
    @FormUrlEncoded
    @POST("delete_address")
    Call<CommonModel> delete_address(@Field("id") String id, @Field("user_id") String userId);

    /**
     * A GET whose full path comes from the caller, with no form fields.
     */
    @GET
    Call<JsonObject> all_promo_code(@Url String url);

    /**
     * Path from the caller and fields from the map; the reply is only a status and a message.
     */
    @FormUrlEncoded
    @POST
    Call<CommonModel> check_promo_code(@Url String url, @FieldMap Map<String, String> check);

    @FormUrlEncoded
    @POST
    Call<CommonModel> order_place(@Url String url, @FieldMap Map<String, String> order);

    /**
     * The path comes from AppConstants.allOrders, as MyOrdersFragment passes it.
     */
    @FormUrlEncoded
    @POST
    Call<GetOrderListResponse> all_orders(@Url String url, @Field("user_id") String userId);

    /**
     * Takes an order_id such as the one in GetOrderListResponse.Result.
     */
    @FormUrlEncoded
    @POST("order_details")
    Call<JsonObject> order_details(@Field("order_id") String orderId);

    @GET("all_offers")
    Call<JsonObject> all_offers();

    /**
     * The caller unpacks the "result" array of the JsonObject reply.
     */
    @FormUrlEncoded
    @POST("wallet_passbook")
    Call<JsonObject> wallet_passbook(@Field("user_id") String userId);
}
