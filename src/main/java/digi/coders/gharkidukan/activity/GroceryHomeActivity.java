/*
 * Hosts the shop's home fragments in one container. onCreate sets the order-type radio from
 * Constraints.orderType, then shows the cart if AppConstants.isFromProduct is set and the
 * categories otherwise. Changing the order type writes both order-type fields in Constraints and
 * swaps in a fresh cart fragment if a cart is on screen. Menu items push a section fragment onto
 * the back stack, or open the address or login screen.
 */
package digi.coders.gharkidukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import digi.coders.gharkidukan.Fragments.CategoryFragmen;
import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.fragment.CartFragment;
import digi.coders.gharkidukan.fragment.MyOrdersFragment;
import digi.coders.gharkidukan.fragment.OffersFragment;
import digi.coders.gharkidukan.fragment.PassbookFragment;

/**
 * Home: the order type, the categories (or the cart when opened from a product list's cart bar)
 * and a menu to the other screens.
 */
public class GroceryHomeActivity extends AppCompatActivity {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_home);
        activity = this;

        RadioGroup orderType = findViewById(R.id.rg_order_type);
        // Any stored value other than "Cake" checks the grocery button.
        orderType.check(Constraints.orderType.equals("Cake") ? R.id.rb_cake : R.id.rb_grocery);
        orderType.setOnCheckedChangeListener((group, checkedId) -> {
            Constraints.orderType = checkedId == R.id.rb_cake ? "Cake" : "Grocery";
            Constraints.orderType1 = Constraints.orderType;
            // Only a cart already on screen is replaced, and the categories are left alone; the
            // new CartFragment takes the place of the shown one.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CartFragment) {
                show(new CartFragment());
            }
        });
        // isFromProduct is set by the product list's cart bar before it starts this screen.
        show(AppConstants.isFromProduct ? new CartFragment() : new CategoryFragmen());
    }

    private void show(Fragment fragment) {
        // No back-stack entry is added, so this replaces the root content rather than stacking on
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows the action bar's up button on every screen but the categories.
     */
    public void displayHomeButton(Fragment fragment) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(!(fragment instanceof CategoryFragmen));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves as back, so it pops a section and returns to the categories.
            onBackPressed();
        } else if (id == R.id.menu_cart) {
            showSection(new CartFragment());
        } else if (id == R.id.menu_offers) {
            showSection(new OffersFragment());
        } else if (id == R.id.menu_orders) {
            showSection(new MyOrdersFragment());
        } else if (id == R.id.menu_passbook) {
            showSection(new PassbookFragment());
        } else if (id == R.id.menu_address) {
            Constraints.fromDrawer = true;
            startActivity(new Intent(this, AddressActivity.class));
        } else if (id == R.id.menu_login) {
            startActivity(new Intent(this, LoginNewActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A menu screen goes over the categories, so back or up returns to them.
     */
    private void showSection(Fragment fragment) {
        // Unlike show, this adds a back-stack entry and then enables the up button, because a
        // section is never the categories.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        displayHomeButton(fragment);
    }
}
