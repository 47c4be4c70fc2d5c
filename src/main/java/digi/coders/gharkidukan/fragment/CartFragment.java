/*
 * Shows the shopping cart and works out the amount payable, including an optional membership plan.
 * onCreateView starts a Volley check of the user's membership and then builds the screen.
 * prepareView loads the one plan offered through Retrofit and, once that answer has come, calls
 * showCart to fetch the cart rows and compute the totals. Those totals are the cart total minus
 * the membership discount, minus half the coin value, plus delivery. The Add/Remove button then
 * adjusts that total in place. The state is shared through the static total fields, AppConstants
 * and Constraints flags, and the plan values held in text views.
 */
package digi.coders.gharkidukan.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AddressActivity;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.LoginNewActivity;
import digi.coders.gharkidukan.adapter.CartAdapter;
import digi.coders.gharkidukan.model.CartModel;
import digi.coders.gharkidukan.model.MEmbershipResponse;
import digi.coders.gharkidukan.model.MembershipData;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.Refresh;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Refresh so it can be handed to each CartAdapter it creates; refresh() reloads the
 * cart from the server.
 */
public class CartFragment extends Fragment implements Refresh {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Name of the private preferences file opened in initView.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    /**
     * Cart rows for the adapter, cleared and rebuilt by every showCart call.
     */
    ArrayList<CartModel> arrayList = new ArrayList<>();
    ArrayList<MembershipData> memberships = new ArrayList<>();
    /**
     * One non-cancelable dialog shared by the plan request and the cart request; only their
     * callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    private String mParam1;
    private String mParam2;

    private View v;
    private static RecyclerView.Adapter adapter;
    /**
     * Static, so these totals are shared by every instance and outlive the view; totalProductPrice
     * is the payable amount, set by showCart and changed by the Add/Remove button.
     */
    public static double totDiscount,totPrice,totcoin,totcoinamt,membeshipDiscountAmunt,totalProductPrice,newMemberShipAmount,totalMrp;
    /**
     * totalAmount and discount come from the last cart response; membershipId and membershipAmount
     * are "0" when no plan is chosen; del_char is "30" or "0"; memdis is the membership discount
     * in whole rupees as text, "0" when none.
     */
    public static String totalAmount,discount,membershipId,membershipAmount,del_char,memdis="0";
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView2;
    private TextView checkoutCart;
    private CardView summaryLinearLayout;
    private TextView totalPriceVal;
    private TextView conitueShopping;
    private LinearLayout memberLayout;
    private TextView productDiscount;
    private TextView deliveryCharges;
    private TextView tv_coins_less;
    private TextView subTotal;
    private TextView membershipOptions;
    private TextView membershipDiscount;
    private TextView membershipVal;
    private TextView membershipUpdate,tv_coins_less_amount,txt_price,txt_Add,txt_msg_ee,txt_dis,txt_id;
    private CardView selectedMembership;
    private LinearLayout llMambershipLayout;
    private String productIds= "",productPrices="",productQtys = "";
    private TextView deliveryGuideline;
    private JSONArray productIdsObj = new JSONArray();
    private JSONArray productPricesObj = new JSONArray();
    private JSONArray productQtysObj = new JSONArray();
    /**
     * Membership discount read back from its label in showCart.
     */
    double mem_dis;

    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle, so they survive the fragment being recreated
     * by the system.
     */
    public static CartFragment newInstance(String param1, String param2) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the plain constructor.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The theme is set on the hosting activity before the layout is inflated.
        getActivity().setTheme(R.style.MaterialTheme);
        v = inflater.inflate(R.layout.fragment_cart, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // The membership check runs asynchronously. initView and showCart read
        // AppConstants.membershipAdded as it stands when they run, which may be before this
        // response arrives; the response shows or hides the Add button again. showCart runs once
        // the plan has come back (if the screen is still shown), as its totals read txt_dis.
        postData(AppConstants.checkUserMembership);
        // initView must come before prepareView, which attaches listeners to the views found here.
        initView();
        prepareView();
        return v;
    }

    /**
     * Looks up every view, shows the Add button only for users without a membership and installs
     * the Add/Remove toggle.
     */
    public void initView(){
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        recyclerView2 = v.findViewById(R.id.recyclerview2);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView2.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView2.setHasFixedSize(true);

        summaryLinearLayout = v.findViewById(R.id.ll_cart_summary);
        totalPriceVal = v.findViewById(R.id.tv_summary);
        checkoutCart = v.findViewById(R.id.tv_checkout);
        productDiscount = v.findViewById(R.id.tv_product_discount);
        memberLayout = v.findViewById(R.id.member_layout);
        deliveryCharges = v.findViewById(R.id.tv_delivery_charges);
        tv_coins_less = v.findViewById(R.id.tv_coins_less);
        conitueShopping = v.findViewById(R.id.tv_continue_shopping);
        subTotal = v.findViewById(R.id.tv_sub_total);
        deliveryGuideline = v.findViewById(R.id.tv_deltext);
        membershipDiscount = v.findViewById(R.id.tv_membership);
        llMambershipLayout = v.findViewById(R.id.ll_membership);
        membershipOptions = v.findViewById(R.id.tv_membership_option);
        membershipVal = v.findViewById(R.id.tv_membership_val);
        membershipUpdate = v.findViewById(R.id.tv_membership_apply_status);
        selectedMembership = v.findViewById(R.id.ll_membership_selected);

        txt_Add=v.findViewById(R.id.txt_Add);
        tv_coins_less_amount = v.findViewById(R.id.tv_coins_less_amount);
        txt_price = v.findViewById(R.id.txt_price);
        txt_msg_ee = v.findViewById(R.id.txt_msg_ee);
        txt_dis = v.findViewById(R.id.txt_dis);
        txt_id = v.findViewById(R.id.txt_id);
        if (AppConstants.membershipAdded){
            txt_Add.setVisibility(View.GONE);
        }else if (!AppConstants.membershipAdded){
            txt_Add.setVisibility(View.VISIBLE);
        }

        // The button's own text, "Add" or "Remove", is the toggle state; showCart sets the same
        // text, so both must agree.
        txt_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a plan from the server there is nothing to add or remove.
                if (txt_price.getText().toString().isEmpty()) return;
                if (txt_Add.getText().toString().equalsIgnoreCase("Add")){
                    Constraints.memshipStatus = true;
                    // Discount is the cart total times the plan percentage, rounded to whole
                    // rupees: a total of 500 at "10 %" gives 500 * 10 / 100 = 50.
                    memdis = String.valueOf((int) Math.round(Double.parseDouble(totalAmount) * Double.parseDouble(txt_dis.getText().toString().replace("%","")) / 100));
                    txt_Add.setText("Remove");
                    // Plan id and price are copied into the static fields from the text views that
                    // the plan response filled.
                    membershipId = txt_id.getText().toString();
                    membershipAmount = txt_price.getText().toString().replace("₹","").trim();
                    // The discount is taken off and the plan price added, so the total changes by
                    // price minus discount. For example, 447 - 50 + 99 = 496. The price may have
                    // decimals.
                    totalProductPrice -= Integer.parseInt(memdis);
                    totalProductPrice += Double.parseDouble(txt_price.getText().toString().replace("₹","").trim());
                    subTotal.setText(getString(R.string.rsSymbol)+" "+totalProductPrice);
                    membershipDiscount.setText(getString(R.string.rsSymbol)+memdis);
                    membershipVal.setText(txt_msg_ee.getText().toString());
                    membershipUpdate.setVisibility(View.VISIBLE);
                    membershipUpdate.setText("Member Ship Added");
                    selectedMembership.setVisibility(View.VISIBLE);
                }else {
                    Constraints.memshipStatus = false;
                    txt_Add.setText("Add");
                    // Must run before memdis is reset below, or the discount would not be given
                    // back.
                    totalProductPrice += Integer.parseInt(memdis);
                    totalProductPrice -= Double.parseDouble(txt_price.getText().toString().replace("₹","").trim());
                    subTotal.setText(getString(R.string.rsSymbol)+" "+totalProductPrice);
                    membershipDiscount.setText(getString(R.string.rsSymbol)+"0");
                    membershipUpdate.setVisibility(View.GONE);
                    membershipAmount = "0";
                    membershipId = "0";
                    memdis = "0";
                }
            }
        });

    }

    /**
     * Clears the navigation flags, wires the buttons, then loads the plan and, after it, the cart.
     */
    public void prepareView(){

        // The back button is shown only when the cart was reached from a product; the flag is
        // cleared so a later visit does not show it.
        if (AppConstants.isFromProduct) {

            // Displaying the back button in your action bar
            FragmentActivity activity = getActivity();
            if (activity instanceof GroceryHomeActivity) {
                ((GroceryHomeActivity) activity).displayHomeButton(this);
            }
            AppConstants.isFromProduct = false;
        }
        AppConstants.isFromCart = false;

        checkoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "login" value of "1" means logged in and leads to address selection;
                // any other value asks the user to log in first.
                if (SharedPrefsUtils.getSharedPreferenceString(getActivity(),"login").equals("1")){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddressActivity.class);
                    startActivity(intent);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(getContext(), LoginNewActivity.class));
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setMessage(R.string.please_login_first);
                    builder.show();
                }
            }
        });

        // Continue shopping starts the home activity afresh rather than popping back.
        conitueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GroceryHomeActivity.class);
                startActivity(intent);
            }
        });
        membershipVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        membershipUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        // all membership
        progressDialog.show();
        // Fetches the single plan shown in the membership card; its fields fill txt_price,
        // txt_msg_ee, txt_dis and txt_id, which showCart and the Add button later read.
        Call<MEmbershipResponse> call = ApiUtils.getClient().create(WebApi.class).all_membership();

        call.enqueue(new Callback<MEmbershipResponse>() {
            @Override
            public void onResponse(Call<MEmbershipResponse> call, Response<MEmbershipResponse> response) {
                // Dismissed here; showCart shows the dialog again for the cart request.
                progressDialog.dismiss();
                // A non-success HTTP response has no body and counts as a server error.
                if (response.body() != null && response.body().getStatus() == 1) {

                    // The "₹ " prefix is stripped again before parsing. Keep the prefix and the
                    // parsing in step.
                    txt_price.setText("₹ "+response.body().getAmount().toString());
                    txt_msg_ee.setText(response.body().getName());
                    // The " %" suffix is stripped before parsing; Double.parseDouble ignores the
                    // leftover space, so "10 %" parses as 10.
                    txt_dis.setText(response.body().getDiscount()+" %");
                    // The id is kept in a view so the Add button can copy it into membershipId.
                    txt_id.setText(response.body().getId());


                }   else {
                    Toast.makeText(getContext(),"Server error",Toast.LENGTH_LONG).show();
                }
                // getActivity and getString inside showCart need the fragment still attached.
                if (isAdded()) showCart();
            }

            @Override
            public void onFailure(Call<MEmbershipResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Server error",Toast.LENGTH_LONG).show();
                // The cart is still loaded when the plan request fails, with the plan views left
                // as they were.
                if (isAdded()) showCart();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConstants.isOrderPlaced && AppConstants.isFromOrderDetails){
            AppConstants.isFromCart = false;
            AppConstants.isFromOrderDetails = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), GroceryHomeActivity.class);
            startActivity(intent);
        }else if (AppConstants.isFromOrderDetails){
            AppConstants.isFromOrderDetails = false;
        }
    }

    /**
     * Fetches the cart for the stored user id, the device id and the order type, rebuilds the list
     * and recomputes every total and label.
     */
    public void showCart(){
        progressDialog.show();
        // Cleared before the request, so rows from an earlier load are not shown twice.
        arrayList.clear();
        Call<JsonObject> call = ApiUtils.getClient().create(WebApi.class).showCart(SharedPrefsUtils.getSharedPreferenceString(getActivity(),"user_id"),
                Constraints.androidDeviceId,Constraints.orderType);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    CartModel model;

                    // A non-success HTTP response has a null body, so this throws and the catch
                    // below only dismisses the dialog.
                    Log.e("response",""+response.body().toString());
                    // The Gson tree is turned into an org.json object through its JSON text; a
                    // missing key in any getString call below throws and is caught.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                    // A status other than "1" is treated as an empty cart.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        checkoutCart.setVisibility(View.VISIBLE);
                        summaryLinearLayout.setVisibility(View.VISIBLE);
                        memberLayout.setVisibility(View.VISIBLE);
                        JSONArray cartArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < cartArray.length(); i++) {

                            JSONObject cartObject = cartArray.getJSONObject(i);

                            // All ten fields are read as strings; one missing key abandons the
                            // whole load.
                            model = new CartModel(
                                    cartObject.getString("CartId"),
                                    cartObject.getString("ProductId"),
                                    cartObject.getString("ProductName"),
                                    cartObject.getString("ProductDescription"),
                                    cartObject.getString("CutPrice"),
                                    cartObject.getString("ShowPrice"),
                                    cartObject.getString("Image"),
                                    cartObject.getString("Quantity"),
                                    cartObject.getString("Weight"),
                                    cartObject.getString("Messages")
                            );

                            arrayList.add(model);

                        }

                        // A new adapter is made on each load and given this fragment as its
                        // Refresh.
                        CartAdapter adapter = new CartAdapter(arrayList, getActivity(), CartFragment.this);
                        recyclerView2.setAdapter(adapter);
                        // Dismissed before the totals are worked out, so a later exception leaves
                        // no dialog showing.
                        progressDialog.dismiss();

                        totalAmount = jsonObject.getString("TotalAmount");
                        discount = jsonObject.getString("Discount");

                        totalPriceVal.setText(getString(R.string.rsSymbol)+totalAmount);
                        productDiscount.setText(getString(R.string.rsSymbol)+discount);

                        // The coin value is 1% of the total, rounded to two decimals. For example,
                        // 1234 gives 12.34, and totcoinamt is half of that, 6.17.
                        // The format always writes a decimal point, so it parses back in any locale.
                        totcoin = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format((Double.parseDouble(totalAmount))*1/100));
                        totcoinamt = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format((Double.parseDouble(totalAmount))*1/100*0.5));

                        // Shown coins are rounded to whole rupees: 1234 gives 12.34, shown as 12,
                        // and its half 6.17 is shown as 6.
                        int coins = (int) Math.round((Double.parseDouble(totalAmount)) * 1 / 100);
                        tv_coins_less.setText(getString(R.string.rsSymbol) + String.format("%d", coins));

                        int coinAmount= (int) Math.round((Double.parseDouble(totalAmount))*1/100*0.5);
                        tv_coins_less_amount.setText(getString(R.string.rsSymbol)+String.format("%d", coinAmount));

                        // Delivery costs 30 below a total of 399 and nothing from 399 up: 398.5
                        // pays 30, 399 pays 0.
                        if (Double.parseDouble(totalAmount) < 399) {
                            del_char = "30";
                        } else {
                            del_char = "0";
                        }

                        deliveryCharges.setText(getString(R.string.rsSymbol) + del_char);

                        // The discount applies when the server reports a membership or the user
                        // has added the plan; a total of 500 at 10% gives 50.
                        if (AppConstants.membershipAdded || Constraints.memshipStatus){
                            memdis = String.valueOf((int) Math.round(Double.parseDouble(totalAmount) * Double.parseDouble(txt_dis.getText().toString().replace("%","")) / 100));
                            membershipDiscount.setText(getString(R.string.rsSymbol)+memdis);
                        }else{
                            membershipDiscount.setText(getString(R.string.rsSymbol)+"0");
                        }

                        // Amounts are parsed back from the labels after stripping "₹", so each
                        // label must hold only that symbol and a number.
                        mem_dis = Double.parseDouble(membershipDiscount.getText().toString().replace("₹",""));
                        // The coin saving taken off is the rounded whole-rupee amount, not
                        // totcoinamt.
                        double coinSaved = Double.parseDouble(tv_coins_less_amount.getText().toString().replace("₹",""));
                        // the product discount is parsed but not subtracted from the total
                        Double.parseDouble(productDiscount.getText().toString().replace("₹",""));
                        double delivery = Double.parseDouble(deliveryCharges.getText().toString().replace("₹",""));

                        // For example, a member with a total of 500 at 10% pays 500 - 50 - 3 + 0 =
                        // 447, since half the coin value, 2.5, rounds up to 3.
                        totalProductPrice=Double.parseDouble(totalAmount);

                        totalProductPrice -= mem_dis;
                        totalProductPrice -= coinSaved;
                        totalProductPrice += delivery;
                        Log.e("priceprice",""+totalProductPrice);

                        // A plan added before the reload keeps the Remove state, and its price is
                        // added again so the total matches what the Add button gave.
                        if (Constraints.memshipStatus){
                            txt_Add.setText("Remove");
                            totalProductPrice += Double.parseDouble(txt_price.getText().toString().replace("₹","").trim());
                            membershipVal.setText(txt_msg_ee.getText().toString());
                            membershipUpdate.setVisibility(View.VISIBLE);
                            membershipUpdate.setText("Member Ship Added");
                            selectedMembership.setVisibility(View.VISIBLE);
                            subTotal.setText(getString(R.string.rsSymbol) + " " + totalProductPrice);
                        }else {
                            txt_Add.setText("Add");
                            membershipUpdate.setVisibility(View.GONE);
                            membershipAmount = "0";
                            membershipId = "0";
                            memdis = "0";

                            subTotal.setText(getString(R.string.rsSymbol) + " " + totalProductPrice);
                        }

                    } else {
                        // Empty cart: only the continue shopping link is left visible.
                        conitueShopping.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        checkoutCart.setVisibility(View.GONE);
                        memberLayout.setVisibility(View.GONE);
                        summaryLinearLayout.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    // Any parse or null error ends here with no message to the user.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // t.getMessage() can be null, which shows as "null".
                Toast.makeText(getActivity(),""+t.getMessage(),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Posts user_id to the given URL. A status of "1" marks the user as already holding a
     * membership, and any other status clears that flag. Network errors leave the flag unchanged.
     * The queue stops once the answer has come.
     */
    public void postData(String url) {
        // Instantiate the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("check_membership", response);
                        // A new queue is made on every call, so it is stopped once its single
                        // answer has come.
                        queue.stop();

                        try {
                            // A reply that is not JSON or has no status throws JSONException,
                            // which leaves the flag and the button as they were.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")){
                                AppConstants.membershipAdded = true;
                            }else {
                                AppConstants.membershipAdded = false;
                            }
                            txt_Add.setVisibility(AppConstants.membershipAdded ? View.GONE : View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The user id is sent as a POST form field.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SharedPrefsUtils.getSharedPreferenceString(getActivity(),"user_id"));
                return params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Reloads only the cart; the plan values from the first load are kept.
     */
    @Override
    public void refresh() {

        showCart();

    }
}
