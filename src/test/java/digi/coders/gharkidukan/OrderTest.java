/*
 * Drives checkout end to end under Robolectric against the shop backend the base class provides
 * (post, shop.record). Each test reaches the order screen through orderScreen: log in, fill the
 * cart with atta, add an address on the backend, then pick it on the address screen. orderScreen
 * keeps the order screen's ActivityController in a field so tests can pause and resume it. The
 * tests rely on that resume for the order screen to show a code applied on the promo list. Tests
 * then check the amounts shown, tap checkout, wait on AppConstants flags the app sets, and read
 * what the backend recorded.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import digi.coders.gharkidukan.activity.AddressActivity;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.OrderPlaceActivity;
import digi.coders.gharkidukan.activity.SelectPromocodeActivity;
import digi.coders.gharkidukan.activity.ThankYouActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestBase {
    /**
     * Controller of the latest order screen. It is reassigned by orderScreen and when a test
     * reopens the screen, so lifecycle calls act on the current one.
     */
    private ActivityController<OrderPlaceActivity> orderScreen;

    /** Logged in, the given number of atta in the cart, an address picked: the order screen. */
    private OrderPlaceActivity orderScreen(int atta, boolean membership) throws Exception {
        GroceryHomeActivity cart = cartWithAtta(logIn(), atta);
        if (membership) {
            // Taps the cart's membership Add, so the placed order carries a membership.
            tap(cart, R.id.txt_Add);
        }
        // The address is added on the backend rather than through a screen, so the address list
        // opened below has it to pick.
        post("add_address", "user_id=1&first_name=Asha&mobile_no=9876543210&address1=4+Hill+Street&area_id=462001&order_type=Grocery");
        tap(cart, R.id.tv_checkout);
        AddressActivity addresses = next(cart, AddressActivity.class);
        // Selects the address; Next then leads to the order screen.
        row(list(addresses.getWindow().getDecorView(), R.id.recycle_view, 1), 0).performClick();
        tap(addresses, R.id.tv_next);
        // Kept so callers can pause and resume the screen after a code is applied.
        orderScreen = nextController(addresses, OrderPlaceActivity.class);
        return orderScreen.get();
    }

    /** The order screen's promo button, then apply on the given code. */
    private static SelectPromocodeActivity apply(OrderPlaceActivity order, int code) {
        tap(order, R.id.tv_apply);
        SelectPromocodeActivity codes = next(order, SelectPromocodeActivity.class);
        // Row 0 is the Grocery code SAVE50 and row 1 a Cake code, as the tests below rely on; the
        // row's own Apply button is clicked.
        row(list(codes.getWindow().getDecorView(), R.id.recycle_view, 2), code).findViewById(R.id.tv_apply).performClick();
        idle();
        return codes;
    }

    @Test
    public void placedOrderThanksAndEmptiesTheCart() throws Exception {
        OrderPlaceActivity order = orderScreen(2, false);
        View screen = order.findViewById(android.R.id.content);
        assertTrue(text(screen, R.id.tv_addressval).contains("4 Hill Street"));
        // Two atta make ₹120 with ₹30 delivery, and the payable shown is ₹ 149.0, recorded by the
        // backend as a grand_total of 149.
        assertEquals("₹120", text(screen, R.id.tv_summary));
        assertEquals("₹30", text(screen, R.id.tv_delivery_charges));
        assertEquals("₹ 149.0", text(screen, R.id.tv_sub_total));
        tap(order, R.id.tv_checkout);
        // Checkout answers asynchronously; the flag is waited on before the thank-you screen is
        // looked for.
        waitFor(() -> AppConstants.isOrderPlaced);
        ThankYouActivity thanks = next(order, ThankYouActivity.class);
        JsonObject placed = shop.record("orders", "order_status", "Pending");
        assertEquals("149", placed.get("grand_total").getAsString());

        // Back on the thank-you screen does not leave; it only shows a toast pointing to the home
        // button.
        thanks.onBackPressed();
        assertEquals("Press go to Home Button", ShadowToast.getTextOfLatestToast());
        tap(thanks, R.id.back_now);
        // The home button closes the whole checkout stack: the order screen, the address screen
        // held in the static AddressActivity.activity, and the thank-you screen.
        assertTrue(order.isFinishing() && AddressActivity.activity.isFinishing() && thanks.isFinishing());
        GroceryHomeActivity home = next(thanks, GroceryHomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.menu_cart);
        // The emptied cart shows continue-shopping and hides its summary.
        waitFor(() -> home.findViewById(R.id.tv_continue_shopping).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_cart_summary).getVisibility());
    }

    @Test
    public void validPromoCodeLowersThePayableAndGoesWithTheOrder() throws Exception {
        // Seven atta give a payable of ₹ 418.0; SAVE50 takes 50 off, 418 − 50 = 368.
        OrderPlaceActivity first = orderScreen(7, false);
        // An accepted code closes the promo list, and the pause and resume then make the order
        // screen show it.
        waitFor(apply(first, 0)::isFinishing);
        orderScreen.pause().resume();
        assertEquals("SAVE50 -₹50", text(first.findViewById(android.R.id.content), R.id.offer_code));
        // Backed out of, that checkout's code is not taken for the next one.
        first.onBackPressed();
        // Destroying the old screen and tapping Next again opens a fresh order screen, which must
        // show no discount (₹0) and the full ₹ 418.0.
        orderScreen.pause().stop().destroy();
        tap(AddressActivity.activity, R.id.tv_next);
        orderScreen = nextController(AddressActivity.activity, OrderPlaceActivity.class);
        OrderPlaceActivity order = orderScreen.get();
        assertEquals("₹0", text(order.findViewById(android.R.id.content), R.id.offer_code));
        assertEquals("₹ 418.0", text(order.findViewById(android.R.id.content), R.id.tv_sub_total));

        waitFor(apply(order, 0)::isFinishing);
        orderScreen.pause().resume();
        assertEquals("₹ 368.0", text(order.findViewById(android.R.id.content), R.id.tv_sub_total));
        tap(order, R.id.tv_checkout);
        waitFor(() -> AppConstants.isOrderPlaced);
        // The placed order carries the code's id 1 and the discounted total 368.
        JsonObject placed = shop.record("orders", "order_status", "Pending");
        assertEquals("1", placed.get("promo_code_id").getAsString());
        assertEquals("368", placed.get("grand_total").getAsString());
    }

    @Test
    public void membershipBoughtWithAnOrderMakesTheUserAMember() throws Exception {
        // Seven atta, with membership bought through the cart's Add.
        OrderPlaceActivity order = orderScreen(7, true);
        tap(order, R.id.tv_checkout);
        waitFor(() -> AppConstants.isOrderPlaced);
        // After the order, both the order row and the user row hold membership_id 1, and the
        // wallet has a credit entry whose message names the new order's number.
        assertEquals("1", shop.record("orders", "order_status", "Pending").get("membership_id").getAsString());
        assertEquals("1", shop.record("users", "id", "1").get("membership_id").getAsString());
        assertEquals("credit", shop.record("wallet", "message", "Coins earned on order "
                + shop.record("orders", "order_status", "Pending").get("order_no").getAsString()).get("wallet_type").getAsString());
        // A member's cart takes the discount off by itself and offers no Add once the check has come back.
        GroceryHomeActivity cart = cartWithAtta(skipToHome(), 1);
        // The member's cart only changes once the membership check has come back, so the flag is
        // waited on first.
        waitFor(() -> AppConstants.membershipAdded);
        shadowOf(cart).clickMenuItem(R.id.menu_cart);
        idle();
        waitFor(() -> cart.findViewById(R.id.ll_cart_summary).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.txt_Add).getVisibility());
        // On one atta the membership line shows ₹6.
        assertEquals("₹6", text(cart.findViewById(android.R.id.content), R.id.tv_membership));
    }

    @Test
    public void promoCodeRefusals() throws Exception {
        // Two atta come to ₹120, below the Grocery code's 299 minimum.
        OrderPlaceActivity order = orderScreen(2, false);
        // A Cake code on a Grocery order.
        SelectPromocodeActivity codes = apply(order, 1);
        assertEquals("Promo code you want to apply is not valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The Grocery code needs an order of 299 or more; this one is 120.
        row(list(codes.getWindow().getDecorView(), R.id.recycle_view, 2), 0).findViewById(R.id.tv_apply).performClick();
        // The minimum is refused with a toast, not a dialog.
        waitFor(() -> "This promo code needs an order of ₹299 or more".equals(ShadowToast.getTextOfLatestToast()));
        // Refused codes leave the list open and AppConstants.isPromoCodeApplied empty.
        assertTrue(!codes.isFinishing());
        assertEquals("", AppConstants.isPromoCodeApplied);
    }

    @Test
    public void refusedOrderShowsTheServersMessage() throws Exception {
        OrderPlaceActivity order = orderScreen(1, false);
        // The cart is emptied on the backend after the order screen loaded. Checkout then gets a
        // refusal whose message is shown as a toast, and the order flag stays false.
        post("add_to_cart", "user_id=1&qty=0&product_id=101&order_type=Grocery");
        tap(order, R.id.tv_checkout);
        waitFor(() -> "Your cart is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AppConstants.isOrderPlaced);
    }

    @Test
    public void codeCopiedOnTheOffersScreenIsAppliedAtCheckout() throws Exception {
        GroceryHomeActivity home = logIn();
        shadowOf(home).clickMenuItem(R.id.menu_offers);
        idle();
        RecyclerView offers = list(home.getWindow().getDecorView(), R.id.recycle_view, 2);
        row(offers, 0).findViewById(R.id.tv_apply).performClick();
        // The copy stores the code and then values separated by '|'; they match the id 1, the 50
        // off and the 299 minimum checked in the other tests.
        assertEquals("SAVE50|1|50|299", AppConstants.copiedPromoCode);
        OrderPlaceActivity order = orderScreen(7, false);
        tap(order, R.id.tv_apply);
        SelectPromocodeActivity codes = next(order, SelectPromocodeActivity.class);
        // With a copied code the promo list finishes by itself, without a row being tapped, and
        // the payable drops to ₹ 368.0 as with a manual SAVE50.
        waitFor(codes::isFinishing);
        orderScreen.pause().resume();
        assertEquals("₹ 368.0", text(order.findViewById(android.R.id.content), R.id.tv_sub_total));
    }
}
