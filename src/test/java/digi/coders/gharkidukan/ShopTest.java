/*
 * Checks browsing and the cart from the home screen. It covers categories with their subcategory
 * grids, product lists with their detail dialog, grocery + and − counters, cake messages, and the
 * cart screen the cart bar opens. Several checks read the static fields
 * ProductActivity.viewIncart, totalItem and totalPrice, and wait on them until an add or remove
 * has been answered. A product list is reopened by finishing it and opening it again from the same
 * home screen. This checks that rows start from what the cart already holds.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.adapter.CartAdapter;
import digi.coders.gharkidukan.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopTest extends AppTestBase {

    @Test
    public void homeShowsCategoriesWithTheirSubcategories() {
        GroceryHomeActivity home = skipToHome();
        RecyclerView categories = list(home.getWindow().getDecorView(), R.id.recycle_view, 2);
        assertEquals("Grocery Staples", text(row(categories, 0), R.id.txt_name));
        assertEquals("Cakes", text(row(categories, 1), R.id.txt_name));
        // Each category row holds its own list of subcategories, found inside that row.
        RecyclerView grid = list(row(categories, 0), R.id.recycle_view, 2);
        assertEquals("Rice & Sugar", text(row(grid, 1), R.id.name));
    }

    @Test
    public void subcategoryListsItsProductsWithADetailDialog() {
        ProductActivity products = products(skipToHome(), 0, 0, 2);
        View atta = product(products, 0);
        // In the list these tests open, Whole Wheat Atta is the first product and Besan the
        // second.
        assertEquals("Whole Wheat Atta", text(atta, R.id.tv_productname));
        assertEquals("Besan", text(product(products, 1), R.id.tv_productname));
        atta.findViewById(R.id.iv_product).performClick();
        idle();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(detail.isShowing());
        // The detail dialog's image slider holds one image, and buttonyes closes the dialog.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.imageSlider)).getChildCount());
        assertEquals("Whole Wheat Atta", text(detail.getWindow().getDecorView(), R.id.txt_p_name));
        detail.findViewById(R.id.buttonyes).performClick();
        assertTrue(!detail.isShowing());
    }

    @Test
    public void groceryAddShowsTheCartBarThatOpensTheCart() {
        GroceryHomeActivity home = skipToHome();
        ProductActivity products = products(home, 0, 0, 2);
        View atta = product(products, 0);
        atta.findViewById(R.id.add_product).performClick();
        waitFor(() -> ProductActivity.viewIncart.getVisibility() == View.VISIBLE);
        atta.findViewById(R.id.add_product).performClick();
        waitFor(() -> ProductActivity.totalItem.getText().toString().equals("2"));
        // Two taps on + give 2 items and ₹ 120, so ₹60 per atta.
        assertEquals("₹ 120", ProductActivity.totalPrice.getText().toString());

        // Reopened, the list starts the row from the cart, and "+" goes on from there.
        products.finish();
        products = products(home, 0, 0, 2);
        atta = product(products, 0);
        // The reopened row starts at the cart's 2, and + makes 3.
        assertEquals("2", text(atta, R.id.add_product_qty));
        atta.findViewById(R.id.add_product).performClick();
        waitFor(() -> ProductActivity.totalItem.getText().toString().equals("3"));

        ProductActivity.viewIncart.performClick();
        GroceryHomeActivity cartHome = next(products, GroceryHomeActivity.class);
        idle();
        // The cart bar opens the home screen on its CartFragment with an up arrow, and the cart
        // row shows quantity 3.
        assertTrue(cartHome.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CartFragment);
        assertTrue((cartHome.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("3", text(row(list(cartHome.getWindow().getDecorView(), R.id.recyclerview2, 1), 0), R.id.add_product_qty));
    }

    @Test
    public void cakeGoesInTheCartWithItsMessage() {
        GroceryHomeActivity home = skipToHome();
        home.findViewById(R.id.rb_cake).performClick();
        ProductActivity products = products(home, 1, 0, 1);
        // rb_cake switches home to cakes, and the cake row has no + and − counter.
        assertEquals(View.GONE, product(products, 0).findViewById(R.id.ll_count).getVisibility());
        // One cake costs ₹ 450. The same message on the reopened list gives ₹ 900, and a third
        // cake with an empty message makes ₹ 1350, that is 3 × 450.
        addCake(products, "Happy Birthday Meera");
        assertEquals("₹ 450", ProductActivity.totalPrice.getText().toString());

        // Reopened, the list's Add puts one more cake, at its own price, on the same line.
        products.finish();
        products = products(home, 1, 0, 1);
        addCake(products, "Happy Birthday Meera");
        assertEquals("₹ 900", ProductActivity.totalPrice.getText().toString());
        addCake(products, "");
        waitFor(() -> ProductActivity.totalPrice.getText().toString().equals("₹ 1350"));

        ProductActivity.viewIncart.performClick();
        GroceryHomeActivity cartHome = next(products, GroceryHomeActivity.class);
        // Two cart rows: the messaged cakes on one, and the cake with no message on the other,
        // whose message view is hidden.
        RecyclerView cart = list(cartHome.getWindow().getDecorView(), R.id.recyclerview2, 2);
        View row = row(cart, 0);
        assertEquals("Message: Happy Birthday Meera", text(row, R.id.message));
        assertEquals("0.5 kg", text(row, R.id.txt_product_weight));
        assertEquals(View.GONE, row(cart, 1).findViewById(R.id.message).getVisibility());
        // A row that showed no message, reused for one with a message, shows it.
        CartAdapter adapter = (CartAdapter) cart.getAdapter();
        // Binding row 1 and then row 0 to one holder checks that binding shows the message view
        // again, not only hides it.
        CartAdapter.ViewHolder reused = adapter.createViewHolder(cart, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.message).getVisibility());
    }

    private static void addCake(ProductActivity products, String text) {
        product(products, 0).findViewById(R.id.cake_add).performClick();
        idle();
        // The message is typed into the dialog that cake_add opens; tv_add confirms it, and the
        // wait ends once the cart bar shows.
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) message.findViewById(R.id.edit_cake_on_msg)).setText(text);
        message.findViewById(R.id.tv_add).performClick();
        waitFor(() -> ProductActivity.viewIncart.getVisibility() == View.VISIBLE);
    }

    @Test
    public void productRowRules() {
        ProductActivity products = products(skipToHome(), 0, 0, 2);
        View atta = product(products, 0), besan = product(products, 1);
        // Variants: the spinner shows and a pick changes price, MRP and weight.
        assertEquals(View.VISIBLE, atta.findViewById(R.id.ll_spinner).getVisibility());
        assertEquals(View.GONE, besan.findViewById(R.id.ll_spinner).getVisibility());
        ((Spinner) atta.findViewById(R.id.mWeight)).setSelection(1);
        // Atta has variants, so its spinner shows; picking the second one changes the weight to 5
        // kg, the price to ₹ 280 and the MRP to ₹ 320.
        waitFor(() -> text(atta, R.id.txt_product_weight).equals("5 kg"));
        assertEquals("₹ 280", text(atta, R.id.tv_productprice));
        assertEquals("₹ 320", text(atta, R.id.tv_productmrp));
        // Quantity 0 without a cake time is out of stock.
        assertEquals(View.GONE, atta.findViewById(R.id.txt_out_of_Stock).getVisibility());
        assertEquals(View.VISIBLE, besan.findViewById(R.id.txt_out_of_Stock).getVisibility());
        // Taking the only item out hides the cart bar.
        atta.findViewById(R.id.add_product).performClick();
        waitFor(() -> ProductActivity.viewIncart.getVisibility() == View.VISIBLE);
        // Removing the one atta just added empties the cart, so the bar hides and the counter
        // returns to 0.
        atta.findViewById(R.id.remove_product).performClick();
        waitFor(() -> ProductActivity.viewIncart.getVisibility() == View.GONE);
        assertEquals("0", text(atta, R.id.add_product_qty));
    }

    @Test
    public void cakeWithAPreparationTimeIsNotOutOfStock() {
        GroceryHomeActivity home = skipToHome();
        home.findViewById(R.id.rb_cake).performClick();
        View cake = product(products(home, 1, 0, 1), 0);
        // A preparation time keeps the out-of-stock label off and is shown on the row.
        assertEquals(View.GONE, cake.findViewById(R.id.txt_out_of_Stock).getVisibility());
        assertEquals("Preparation time : 3 hours", text(cake, R.id.tv_cake_time));
    }
}
