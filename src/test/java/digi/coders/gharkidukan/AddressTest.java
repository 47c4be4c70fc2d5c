/*
 * Robolectric tests of the address screen as reached from checkout and from the menu. They cover
 * the empty-list message, adding through the ShoppingActivity form, ticking the address an order
 * gets, delete confirmation, editing, and list or delete failures. Each test drives taps and
 * typing against the shop server from AppTestBase and waits for the asynchronous replies before
 * asserting. The screen field keeps the AddressActivity controller so that tests can pause and
 * resume the activity to have its list requested again.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.activity.AddressActivity;
import digi.coders.gharkidukan.activity.EditAddressActivity;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.OrderPlaceActivity;
import digi.coders.gharkidukan.activity.ShoppingActivity;
import digi.coders.gharkidukan.service.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTestBase {
    /**
     * Set by checkout; addAddress and several tests use it, so checkout must run first.
     */
    private ActivityController<AddressActivity> screen;

    /** The address list, reached from the cart's checkout. */
    private AddressActivity checkout() {
        // A logged-in user with a cart holding one atta item, so checkout is possible.
        GroceryHomeActivity cart = cartWithAtta(logIn(), 1);
        tap(cart, R.id.tv_checkout);
        // The controller, not just the activity, is kept so the screen can be paused and resumed
        // later.
        screen = nextController(cart, AddressActivity.class);
        return screen.get();
    }

    /** Adds an address with the list's "add new", then comes back to the list. */
    private RecyclerView addAddress(String name, String line1, int rows) {
        AddressActivity list = screen.get();
        // txt_address acts as the "add new" control and opens ShoppingActivity.
        tap(list, R.id.txt_address);
        ShoppingActivity form = next(list, ShoppingActivity.class);
        type(form, R.id.tv_fname, name);
        // Every address added here uses the same phone number.
        type(form, R.id.tv_phone, "9000000002");
        type(form, R.id.tv_address, line1);
        type(form, R.id.tv_pincode, "462001");
        tap(form, R.id.btn_submit);
        // The form finishes once the save has gone through; waiting avoids reading the list before
        // the address exists.
        waitFor(form::isFinishing);
        // Pausing and resuming the list is what brings the new row in.
        screen.pause().resume();
        return list(list.getWindow().getDecorView(), R.id.recycle_view, rows);
    }

    /**
     * A row counts as chosen when its imageview is visible.
     */
    private static boolean ticked(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.imageview).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newAddressIsSavedAndListed() {
        checkout();
        // With no addresses saved, the list first reports this toast.
        waitFor(() -> "No address found, add a new address".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = addAddress("Asha", "4 Hill Street", 1);
        assertEquals("Asha", text(row(list, 0), R.id.txt_name));
        assertEquals("4 Hill Street ", text(row(list, 0), R.id.txt_address));
    }

    @Test
    public void theTickedAddressIsTheOneTheOrderGets() {
        AddressActivity addresses = checkout();
        addAddress("Asha", "4 Hill Street", 1);
        RecyclerView list = addAddress("Office", "9 Mall Road", 2);
        // Clicks rows 0, 1 and then 0, so the tick moves away and back; only row 0 should end up
        // ticked.
        for (int position : new int[]{0, 1, 0}) {
            row(list, position).performClick();
            idle();
            // Lays the list out again at a width of 1080 and its current height, so the rebound
            // rows are in place before ticked reads them.
            list.layout(0, 0, 1080, list.getHeight());
        }
        assertTrue(ticked(list, 0));
        assertTrue(!ticked(list, 1));
        assertEquals("4 Hill Street", SharedPrefsUtils.getSharedPreferenceString(addresses, "address_line1"));
        tap(addresses, R.id.tv_next);
        // With an address chosen, Next opens the order screen.
        next(addresses, OrderPlaceActivity.class);
    }

    @Test
    public void nextWithoutASelectionOrServerSaysSo() throws Exception {
        AddressActivity addresses = checkout();
        // Before any row is ticked, Next refuses with "Select Address".
        tap(addresses, R.id.tv_next);
        assertEquals("Select Address", ShadowToast.getTextOfLatestToast());
        // First failure: the server is stopped, and the reload must end in "server error".
        shop.stop();
        screen.pause().resume();
        waitFor(() -> "server error".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the second wait cannot pass on the first one.
        ShadowToast.reset();
        // Second failure: only all_address fails, and it must give the same toast.
        failing("all_address");
        screen.pause().resume();
        waitFor(() -> "server error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        checkout();
        addAddress("Asha", "4 Hill Street", 1);
        RecyclerView list = addAddress("Office", "9 Mall Road", 2);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        idle();
        // Cancelling the dialog must leave both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.img_delete).performClick();
        idle();
        // Confirming deletes row 0 ("Asha"), so the reloaded list has one row, "Office".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = list(screen.get().getWindow().getDecorView(), R.id.recycle_view, 1);
        assertEquals("Office", text(row(list, 0), R.id.txt_name));

        // A failing delete keeps the row and shows "Server Error", capitalised differently from
        // the list's "server error".
        failing("delete_address");
        row(list, 0).findViewById(R.id.img_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void editChangesTheAddress() {
        AddressActivity addresses = checkout();
        RecyclerView list = addAddress("Asha", "4 Hill Street", 1);
        // Ticks the row before editing; the later order-screen check depends on this.
        row(list, 0).performClick();
        row(list, 0).findViewById(R.id.img_edit).performClick();
        EditAddressActivity form = next(addresses, EditAddressActivity.class);
        // The form fills its fields after opening, so the test waits for a non-empty address
        // field.
        waitFor(() -> ((EditText) form.findViewById(R.id.tv_address)).length() > 0);
        assertEquals("4 Hill Street", ((EditText) form.findViewById(R.id.tv_address)).getText().toString());
        type(form, R.id.tv_address, "7 River Lane");
        tap(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        screen.pause().resume();
        list = list(addresses.getWindow().getDecorView(), R.id.recycle_view, 1);
        // The list is fetched again on each poll because the reload may rebuild its rows.
        waitFor(() -> text(row(list(addresses.getWindow().getDecorView(), R.id.recycle_view, 1), 0), R.id.txt_address).startsWith("7 River Lane"));
        // The edited address is the chosen one, so the order screen shows its new text.
        tap(addresses, R.id.tv_next);
        OrderPlaceActivity order = next(addresses, OrderPlaceActivity.class);
        assertEquals("Asha  9000000002 7 River Lane ", text(order.getWindow().getDecorView(), R.id.tv_addressval));
    }

    @Test
    public void fromTheMenuEveryOrderTypeIsListed() throws Exception {
        GroceryHomeActivity home = logIn();
        // Two addresses are saved directly for user 1: one for order type Cake and one for
        // Grocery.
        post("add_address", "user_id=1&first_name=Cake+shop&mobile_no=9000000003&address1=1+Baker+Street&area_id=462001&order_type=Cake");
        post("add_address", "user_id=1&first_name=Home&mobile_no=9000000004&address1=2+Main+Road&area_id=462001&order_type=Grocery");
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.menu_address);
        ActivityController<AddressActivity> fromMenu = nextController(home, AddressActivity.class);
        list(fromMenu.get().getWindow().getDecorView(), R.id.recycle_view, 2);
        // Opened from the menu, the order type is empty and both addresses are listed.
        assertEquals("", Constraints.orderType);
        fromMenu.pause().stop().destroy();
        // Destroying the menu's screen sets the order type back to "Grocery".
        assertEquals("Grocery", Constraints.orderType);

        // From checkout, only the Grocery address "Home" is listed.
        AddressActivity fromCheckout = checkout();
        RecyclerView list = list(fromCheckout.getWindow().getDecorView(), R.id.recycle_view, 1);
        assertEquals("Home", text(row(list, 0), R.id.txt_name));
    }
}
