/*
 * Reuses the address form of ShoppingActivity to change an address the user has already saved.
 * onCreate first runs the parent's setup, then loads the user's addresses and fills the form from
 * the one whose id equals "add_id". On submit, the parent's checks and field map run unchanged.
 * send turns that map into an edit request, and saved updates the stored order address when the
 * edited address is the one chosen for the order.
 */
package digi.coders.gharkidukan.activity;

import android.os.Bundle;

import digi.coders.gharkidukan.model.AddressLitsResponse;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The address form filled with the saved address "add_id"; saving changes that address.
 */
public class EditAddressActivity extends ShoppingActivity {
    String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the parent inflates the layout and binds the EditText fields
        // that the reply later fills.
        super.onCreate(savedInstanceState);
        addressId = getIntent().getStringExtra("add_id");
        ApiUtils.getClient().create(WebApi.class).all_address(SharedPrefsUtils.getSharedPreferenceString(this, "user_id"), "")
                .enqueue(new Callback<AddressLitsResponse>() {
                    @Override
                    public void onResponse(Call<AddressLitsResponse> call, Response<AddressLitsResponse> response) {
                        // Any status other than 1 leaves the form empty.
                        if (response.body().getStatus() != 1) {
                            return;
                        }
                        for (AddressLitsResponse.Result saved : response.body().getResult()) {
                            if (saved.getId().equals(addressId)) {
                                name.setText(saved.getFirstName());
                                email.setText(saved.getEmail());
                                mobile.setText(saved.getMobileNo());
                                address1.setText(saved.getAddress1());
                                address2.setText(saved.getAddress2());
                                // The parent's save sends this field as "area_id", so filling it
                                // from the saved area id keeps the value unchanged on a round
                                // trip.
                                pincode.setText(saved.getAreaId());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AddressLitsResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    protected Call<CommonModel> send(WebApi api, Map<String, String> address) {
        // The id tells the server which address to change. The "order_type" that the parent adds
        // is not sent with an edit.
        address.put("id", addressId);
        address.remove("order_type");
        return api.edit_address(address);
    }

    @Override
    protected void saved(Map<String, String> address) {
        // An edit of the address chosen for the order also changes its stored text (built as the row tap builds it) and pincode.
        if (addressId.equals(SharedPrefsUtils.getSharedPreferenceString(this, "grocery_Address_id"))) {
            SharedPrefsUtils.setSharedPreferenceString(this, "grocery_Address", address.get("first_name") + " " + address.get("email") + " " + address.get("mobile_no") + " " + address.get("address1") + " " + address.get("address2"));
            SharedPrefsUtils.setSharedPreferenceString(this, "grocery_Area_id", address.get("area_id"));
        }
    }
}
