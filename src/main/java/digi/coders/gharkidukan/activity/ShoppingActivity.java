/*
 * Holds the shared address form. onCreate binds six fields and the submit button. save requires
 * the name, mobile, first address line and pincode, builds the field map, and passes it to send,
 * which adds a new address here. On status 1 it calls the saved hook with that map and then
 * finishes. A subclass changes the request by overriding send and acts on success by overriding
 * saved, as EditAddressActivity does.
 */
package digi.coders.gharkidukan.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.WebApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The address form: saves a new delivery address for the user and the current order type.
 */
public class ShoppingActivity extends AppCompatActivity {
    /**
     * Package-private, so a subclass such as EditAddressActivity can fill these fields.
     */
    EditText name, email, mobile, address1, address2, pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        name = findViewById(R.id.tv_fname);
        email = findViewById(R.id.tv_email);
        mobile = findViewById(R.id.tv_phone);
        address1 = findViewById(R.id.tv_address);
        address2 = findViewById(R.id.tv_lname);
        pincode = findViewById(R.id.tv_pincode);
        findViewById(R.id.btn_submit).setOnClickListener(v -> save());
    }

    private void save() {
        // Fields are checked in this order, and the first blank one gets its hint as the error and
        // takes focus. Text made only of spaces counts as blank after trim, while email and
        // address2 may be left empty.
        for (EditText field : new EditText[]{name, mobile, address1, pincode}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(field.getHint());
                field.requestFocus();
                return;
            }
        }
        Map<String, String> address = new HashMap<>();
        address.put("user_id", SharedPrefsUtils.getSharedPreferenceString(this, "user_id"));
        address.put("first_name", name.getText().toString().trim());
        address.put("email", email.getText().toString().trim());
        address.put("mobile_no", mobile.getText().toString().trim());
        address.put("address1", address1.getText().toString().trim());
        address.put("address2", address2.getText().toString().trim());
        // The pincode field's text is sent under "area_id".
        address.put("area_id", pincode.getText().toString().trim());
        address.put("order_type", Constraints.orderType);
        send(ApiUtils.getClient().create(WebApi.class), address).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                Toast.makeText(ShoppingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                if (response.body().getStatus() == 1) {
                    // saved gets the map after send has changed it; for an edit, that map holds
                    // "id" and no "order_type". It runs before finish.
                    saved(address);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Toast.makeText(ShoppingActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * By default this adds a new address; a subclass overrides it to send a different request with
     * the same map.
     */
    protected Call<CommonModel> send(WebApi api, Map<String, String> address) {
        return api.add_address(address);
    }

    /** Called once the server has accepted the address. */
    protected void saved(Map<String, String> address) {
    }
}
