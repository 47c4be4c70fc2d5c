/*
 * Shows the signed-in user's saved addresses in a list fetched from the server. The user can tap
 * one to store it as the order address, or delete one after a yes/no prompt. The Next button only
 * leads to order placement once a pick is made. onCreate wires the views and listeners and shows
 * the progress dialog. onResume clears the list and refetches it, so each return to the screen,
 * and each successful delete, reloads it. When Constraints.fromDrawer is set,
 * Constraints.orderType is blanked while the screen is open and put back in onDestroy.
 */
package digi.coders.gharkidukan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.adapter.AddressAdapter;
import digi.coders.gharkidukan.model.AddressLitsResponse;
import digi.coders.gharkidukan.model.CommonModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.Utilss;
import digi.coders.gharkidukan.service.WebApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends AppCompatActivity {
    RecyclerView recycle_view;
    /**
     * Backing list shared with the adapter; positions reported by the adapter's listeners index
     * into it, and onResume clears and refills it.
     */
    ArrayList<AddressLitsResponse.Result> list = new ArrayList<>();
    ProgressDialog progressDialog;
    AddressAdapter adapter;
    /**
     * Static, so they hold the views of the most recently created instance.
     */
    public static TextView txt_next, txt_address;
    /**
     * Starts false in each instance and turns true only after an address is tapped; it gates the
     * Next button.
     */
    boolean selAddress = false;
    ImageView img_back;
    /**
     * Holds the order type saved in onCreate when opened from the drawer, so onDestroy can restore
     * it.
     */
    String temp;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with this theme.
        this.setTheme(R.style.MaterialTheme);
        setContentView(R.layout.job_activity);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        activity = this;
        recycle_view = findViewById(R.id.recycle_view);
        // Saves the current order type and blanks it, so the fetch in onResume sends an empty
        // order type; onDestroy puts the saved value back.
        if (Constraints.fromDrawer) {
            temp = Constraints.orderType;
            Constraints.orderType = "";
            Log.e("temp", temp + " | " + Constraints.orderType);


        }
        img_back = findViewById(R.id.img_back);
        txt_next = findViewById(R.id.tv_next);
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selAddress) {
                    Intent intent = new Intent(AddressActivity.this, OrderPlaceActivity.class);
                    startActivity(intent);
                } else {
                    Utilss.showToast(AddressActivity.this, "Select Address", R.color.msg_fail);
                }
            }
        });
        txt_address = findViewById(R.id.txt_address);
        txt_address.setOnClickListener(v -> {
            Intent intent = new Intent(AddressActivity.this, ShoppingActivity.class);
            intent.putExtra("from", "0");
            startActivity(intent);
        });
        img_back.setOnClickListener(view -> finish());
        // The adapter wraps the same list object, so the refill in onResume shows up after
        // notifyDataSetChanged.
        adapter = new AddressAdapter(getApplicationContext(), list);
        // Shown once before the first fetch; the callbacks in onResume dismiss it.
        progressDialog.show();
        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Writes the tapped address's fields to shared preferences under fixed keys,
                // replacing any earlier choice.
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "address_line1", list.get(position).getAddress1());
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "address_line2", list.get(position).getAddress2());
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_order_fname", list.get(position).getFirstName() + " ");
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_order_mobile", list.get(position).getMobileNo());
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_Address_id", list.get(position).getId());
                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_Area_id", list.get(position).getAreaId());

                SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_Address", list.get(position).getFirstName() + " " + list.get(position).getEmail() + " " + list.get(position).getMobileNo() + " " + list.get(position).getAddress1() + " " + list.get(position).getAddress2());

                Toast.makeText(getApplicationContext(), "Save as a main address", Toast.LENGTH_SHORT).show();

                // Reveals Next and unlocks it for the rest of this instance's life.
                txt_next.setVisibility(View.VISIBLE);
                selAddress = true;
            }
        });

        adapter.setOnDeleteClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(AddressActivity.this);
                builder1.setMessage("Are you sure want to delete").setTitle(R.string.app_name);

                // This second setMessage replaces the first; with setCancelable(false) the dialog
                // closes only through Yes or No.
                builder1.setMessage("Are you sure want to delete ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        progressDialog.show();

                                        // Sends the id and user id of the item at the confirmed
                                        // position.
                                        Call<CommonModel> call = ApiUtils.getClient().create(WebApi.class).delete_address(list.get(position).getId(), list.get(position).getUserId());
                                        call.enqueue(new Callback<CommonModel>() {
                                            @Override
                                            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                                progressDialog.dismiss();
                                                // Retrofit gives a null body for non-2xx or unparsed
                                                // replies, so both show "Server Error".
                                                if (response.body() == null) {
                                                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                                                } else if (response.body().getStatus() == 1) {
                                                    // Status 1 means deleted; calling onResume directly
                                                    // refetches the list, which clears it first.
                                                    onResume();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CommonModel> call, Throwable t) {
                                                progressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.setTitle(R.string.app_name);
                alert11.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the async request, so the list stays empty until the response arrives.
        list.clear();
        // The user id comes from shared preferences, and the order type is the static value that
        // onCreate may have blanked.
        Call<AddressLitsResponse> call = ApiUtils.getClient().create(WebApi.class).all_address(SharedPrefsUtils.getSharedPreferenceString(getApplicationContext(), "user_id"),Constraints.orderType);
        call.enqueue(new Callback<AddressLitsResponse>() {
            @Override
            public void onResponse(Call<AddressLitsResponse> call, Response<AddressLitsResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    Utilss.showToast(getApplicationContext(), "server error", R.color.msg_fail);
                } else if (response.body().getStatus() == 1) {
                    // Copies every returned address into the shared list, in server order.
                    for (int i = 0; i < response.body().getResult().size(); i++) {
                        list.add(response.body().getResult().get(i));
                    }
                    // The layout manager, animator and adapter are set again on every successful
                    // load.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recycle_view.setLayoutManager(layoutManager);
                    recycle_view.setItemAnimator(new DefaultItemAnimator());
                    adapter.notifyDataSetChanged();
                    recycle_view.setAdapter(adapter);
                } else {
                    Utilss.showToast(getApplicationContext(), response.body().getMessage(), R.color.msg_fail);

                    // Any status other than 1 stores "0" in place of the formatted address string.
                    SharedPrefsUtils.setSharedPreferenceString(getApplicationContext(), "grocery_Address", "0");
                }
            }

            @Override
            public void onFailure(Call<AddressLitsResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utilss.showToast(getApplicationContext(), "server error", R.color.msg_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only for drawer launches: restores the saved order type and clears the flag, so
        // later launches skip this path.
        if (Constraints.fromDrawer) {
            Constraints.orderType = temp;
            Constraints.fromDrawer = false;
        }
    }
}
