/*
 * Exercises the home screen's options menu: offers with promo codes, my orders with their details
 * and status ticks, and the coins passbook. Each screen opens through a menu click and is read
 * once its list holds the row count expected from the data file. One test first posts an extra
 * order straight to the server, so that its list has four rows.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.OrderDetails;
import digi.coders.gharkidukan.adapter.MyOrdersAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

    /**
     * Clicks the menu item and runs the looper so the new content is attached, then waits until
     * the list with the given id holds the given rows and is laid out.
     */
    private static RecyclerView open(GroceryHomeActivity home, int menuItem, int id, int rows) {
        shadowOf(home).clickMenuItem(menuItem);
        idle();
        return list(home.getWindow().getDecorView(), id, rows);
    }

    /**
     * Tells a ticked icon by the resource the drawable was created from, as Robolectric records
     * it, rather than by comparing drawables.
     */
    private static boolean checked(View row, int icon) {
        Drawable drawable = ((ImageView) row.findViewById(icon)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId() == R.drawable.ic_baseline_check_circle_24;
    }

    @Test
    public void offersListTheCodesToCopyAndTheOfferCards() {
        GroceryHomeActivity home = logIn();
        RecyclerView codes = open(home, R.id.menu_offers, R.id.recycle_view, 2);
        assertEquals("SAVE50", text(row(codes, 0), R.id.txt_offer));
        RecyclerView cards = list(home.getWindow().getDecorView(), R.id.recyclerview2, 2);
        assertEquals("Free delivery on orders of ₹399 and above", text(row(cards, 0), R.id.tv_productoffer));
        row(codes, 0).findViewById(R.id.tv_apply).performClick();
        // Applying puts the code and three more fields, joined by '|', into
        // AppConstants.copiedPromoCode. The base class empties that static before each test, so
        // any value here can only come from this tap.
        assertEquals("SAVE50|1|50|299", AppConstants.copiedPromoCode);
        assertEquals("Promo Code Copied Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offersRefuseACodeWithoutLoginOrOfTheOtherType() {
        // Without login the copy is refused with a toast.
        RecyclerView codes = open(skipToHome(), R.id.menu_offers, R.id.recycle_view, 2);
        row(codes, 0).findViewById(R.id.tv_apply).performClick();
        assertEquals("Login first!", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppConstants.copiedPromoCode);

        codes = open(logIn(), R.id.menu_offers, R.id.recycle_view, 2);
        // After login the second code is refused by a dialog, and the copied code stays empty.
        row(codes, 1).findViewById(R.id.tv_apply).performClick();
        idle();
        assertEquals("Promo code you want to apply is not valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", AppConstants.copiedPromoCode);
    }

    @Test
    public void myOrdersOpenTheirDetails() {
        GroceryHomeActivity home = logIn();
        RecyclerView orders = open(home, R.id.menu_orders, R.id.recycle_view, 3);
        assertEquals("Order no GKD0003", text(row(orders, 0), R.id.tv_orderno));
        assertEquals("Order Placed", text(row(orders, 0), R.id.tv_status));
        row(orders, 0).findViewById(R.id.cv_main).performClick();
        OrderDetails details = next(home, OrderDetails.class);
        // The details screen loads its own item list, which here holds one item.
        View item = row(list(details.getWindow().getDecorView(), R.id.recycle_view, 1), 0);
        assertEquals("Chocolate Truffle Cake", text(item, R.id.title));
        assertEquals("Birthday Cakes", text(item, R.id.name));
        assertEquals("Quantity:- 1", text(item, R.id.qty));
    }

    @Test
    public void orderStatusIconsAreCumulative() throws Exception {
        // Cart, address and order are posted straight to the server so the user has a fourth
        // order, shown as pending. The address id is taken from the record the server has just
        // stored.
        post("add_to_cart", "user_id=1&qty=1&product_id=103&order_type=Grocery");
        post("add_address", "user_id=1&first_name=Asha&mobile_no=9876543210&address1=4+Hill+Street&area_id=462001&order_type=Grocery");
        post("order_place", "user_id=1&order_type=Grocery&grand_total=180&address_id="
                + shop.record("addresses", "first_name", "Asha").get("id").getAsString());
        RecyclerView orders = open(logIn(), R.id.menu_orders, R.id.recycle_view, 4);
        int[] icons = {R.id.accept, R.id.shipped, R.id.delivered};
        // Newest first: Pending, Accept, Shipped, Delivered.
        for (int order = 0; order < 4; order++) {
            for (int icon = 0; icon < 3; icon++) {
                // The order at index n has its first n icons ticked: index 2 (Shipped) ticks
                // accept and shipped but not delivered, and index 0 ticks none.
                assertEquals("order " + order + " icon " + icon, icon < order, checked(row(orders, order), icons[icon]));
            }
        }
        assertEquals("Pending Order", text(row(orders, 0), R.id.tv_status));
        // A card bound to the Delivered order and then reused for the Pending one shows no ticks.
        MyOrdersAdapter adapter = (MyOrdersAdapter) orders.getAdapter();
        // Binding a fresh card to the Delivered order ticks all three icons. Rebinding it to the
        // Pending order must clear each one, so binding has to set every icon both ways, not only
        // tick.
        MyOrdersAdapter.MyViewHolder card = adapter.createViewHolder(orders, 0);
        adapter.bindViewHolder(card, 3);
        adapter.bindViewHolder(card, 0);
        for (int icon : icons) {
            assertFalse(checked(card.itemView, icon));
        }
    }

    @Test
    public void passbookShowsCreditsAndDebits() {
        GroceryHomeActivity home = logIn();
        RecyclerView entries = open(home, R.id.menu_passbook, R.id.recycle_view, 2);
        // The debit is the first row. Credit and debit differ in the text colour and in the arrow
        // drawn left of the amount (compound drawable 0).
        View debit = row(entries, 0), credit = row(entries, 1);
        assertEquals("Amount debit", text(debit, R.id.credit));
        assertEquals("Coins used on order GKD0002", text(debit, R.id.msg));
        assertEquals(home.getColor(R.color.red), ((TextView) debit.findViewById(R.id.price)).getCurrentTextColor());
        assertEquals(R.drawable.ic_arrow_upward_black_24dp,
                shadowOf(((TextView) debit.findViewById(R.id.price)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Amount Credit", text(credit, R.id.credit));
        assertEquals("3.1", text(credit, R.id.price));
        assertEquals(home.getColor(R.color.light_green), ((TextView) credit.findViewById(R.id.price)).getCurrentTextColor());
        assertEquals(R.drawable.ic_arrow_downward_black_24dp,
                shadowOf(((TextView) credit.findViewById(R.id.price)).getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
