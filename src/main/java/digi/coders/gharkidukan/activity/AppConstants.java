/*
 * Holds server endpoint URLs as static strings built from one base URL. It also keeps static
 * mutable fields for cart items, promo codes, membership details, category ids and screen-flow
 * flags, which any class can read or change for as long as the process lives. A helper reports
 * whether an active network connection exists.
 */
package digi.coders.gharkidukan.activity;

import android.content.Context;
import android.net.ConnectivityManager;

import digi.coders.gharkidukan.model.ProductData;

import java.util.ArrayList;

public class AppConstants {

    public static String appUrl = "http://store.example/apis/User/";

    /**
     * Each endpoint is concatenated once when the class loads, so later changes to appUrl do not
     * affect these strings.
     */
    public static String addUser = appUrl + "add_user";
    public static String checkMobileNumber = appUrl + "check_mobile_no_for_otp";
    public static String checkUserMembership = appUrl + "check_membership_user";
    public static String contactUs = appUrl + "contact_us";
    public static String productDetails = appUrl + "product_details";
    public static String orderPlace = appUrl + "order_place";
    public static String products = appUrl + "products";
    public static String allMembership = appUrl + "all_membership";
    public static String checkPromoCode = "check_promo_code";
    public static String allPromoCode = appUrl + "all_promo_code";
    public static String allSubCategory = appUrl + "all_sub_category";
    public static String allCategory = appUrl + "all_category";
    public static String allCategorySubCat = appUrl + "all_category_with_subcategory";
    public static String allOrders = appUrl + "user_all_orders";
    /**
     * One list for the whole process, shared by every class that reads or adds to it.
     */
    public static ArrayList<ProductData> addedCartProductData = new ArrayList<>();
    public static boolean isFromCart = false;

    public static String isPromoCodeApplied = "";

    public static boolean isFromProduct = false;

    public static String copiedPromoCode = "";
    public static boolean needToCallOnResume = false;
    public static boolean isOrderPlaced = false;
    public static boolean isFromOrderDetails = false;

    public static boolean membershipAdded = false;

    public static ArrayList<String> memberShipDetails = new ArrayList<>();

    public static String mainCatId = "";
    public static String subCatId = "";

    //check internet connection
    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when no default network exists, so the result is true
        // only when a network is present and connected.
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager.getActiveNetworkInfo() != null
                && conManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
