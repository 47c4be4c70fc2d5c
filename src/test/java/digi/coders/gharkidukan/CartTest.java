/*
 * Checks the cart screen end to end: each test logs in or skips, fills the cart from the product
 * list, then reads the summary figures, toggles the membership plan, checks out or empties rows.
 * The amounts follow from the atta costing ₹60 a unit: 2 units make 120, 7 make 420 and 8 make
 * 480. Every figure is read from the views only after the base class has waited for the server's
 * replies.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.activity.AddressActivity;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.LoginNewActivity;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

    @Test
    @Config(qualifiers = "de") // a locale that writes a decimal comma
    public void cartListsTheRowsWithTotalsUnder399() {
        GroceryHomeActivity cart = cartWithAtta(logIn(), 2);
        View row = row(list(cart.getWindow().getDecorView(), R.id.recyclerview2, 1), 0);
        assertEquals("Whole Wheat Atta", text(row, R.id.tv_productname));
        assertEquals("2", text(row, R.id.add_product_qty));
        assertEquals("₹120", text(cart.findViewById(android.R.id.content), R.id.tv_summary));
        assertEquals("₹20", text(cart.findViewById(android.R.id.content), R.id.tv_product_discount));
        // Coins: 1% of 120 is 1.2, shown as ₹1; half of it, 0.6, rounds up to ₹1.
        assertEquals("₹1", text(cart.findViewById(android.R.id.content), R.id.tv_coins_less));
        assertEquals("₹1", text(cart.findViewById(android.R.id.content), R.id.tv_coins_less_amount));
        // Delivery is ₹30 because 120 is under 399; the 420 cart in the next test gets ₹0.
        assertEquals("₹30", text(cart.findViewById(android.R.id.content), R.id.tv_delivery_charges));
        // Sub total is the summary less the coins amount plus delivery: 120 − 1 + 30 = 149, so the
        // ₹20 discount line does not enter this sum. Even under the German locale it is written
        // with a decimal point.
        assertEquals("₹ 149.0", text(cart.findViewById(android.R.id.content), R.id.tv_sub_total));
    }

    @Test
    public void membershipAddThenRemoveOver399() {
        GroceryHomeActivity cart = cartWithAtta(logIn(), 7);
        View screen = cart.findViewById(android.R.id.content);
        // Seven units make 420, so delivery falls to ₹0. Coins take 2 (half of 4.2, rounded), and
        // 420 − 2 gives 418.
        assertEquals("₹0", text(screen, R.id.tv_delivery_charges));
        assertEquals("₹ 418.0", text(screen, R.id.tv_sub_total));
        assertEquals("₹ 99", text(screen, R.id.txt_price));
        assertEquals("10 %", text(screen, R.id.txt_dis));

        // txt_Add toggles the plan: this tap adds it, and the second tap below takes it off again
        // and restores the text "Add".
        tap(cart, R.id.txt_Add);
        // 10% of 420 is 42 off, and the plan's 99 on.
        assertEquals("₹ 475.0", text(screen, R.id.tv_sub_total));
        assertEquals("₹42", text(screen, R.id.tv_membership));
        // The chosen plan is also held in CartFragment's statics, id "1" and price "99", and the
        // id goes back to "0" once the plan is removed.
        assertEquals("1", CartFragment.membershipId);
        assertEquals("99", CartFragment.membershipAmount);

        tap(cart, R.id.txt_Add);
        assertEquals("₹ 418.0", text(screen, R.id.tv_sub_total));
        assertEquals("Add", text(screen, R.id.txt_Add));
        assertEquals("0", CartFragment.membershipId);
    }

    @Test
    public void planThatDoesNotComeIsAServerErrorAndAddsNothing() throws Exception {
        ProductActivity products = products(logIn(), 0, 0, 2);
        product(products, 0).findViewById(R.id.add_product).performClick();
        waitFor(() -> ProductActivity.viewIncart.getVisibility() == View.VISIBLE);
        // From here only all_membership answers 500, so the cart opened next loads without a plan,
        // toasts "Server error", and a tap on Add changes nothing.
        failing("all_membership");
        ProductActivity.viewIncart.performClick();
        GroceryHomeActivity cart = next(products, GroceryHomeActivity.class);
        View screen = cart.findViewById(android.R.id.content);
        waitFor(() -> screen.findViewById(R.id.ll_cart_summary).getVisibility() == View.VISIBLE);
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        tap(cart, R.id.txt_Add);
        assertEquals("Add", text(screen, R.id.txt_Add));
        // One unit gives 60 plus 30 delivery; coins are half of 0.6, which is 0.3 and rounds to 0,
        // so the total is ₹90.
        assertEquals("₹ 90.0", text(screen, R.id.tv_sub_total));
    }

    @Test
    public void membershipStaysExactAcrossACartReload() {
        GroceryHomeActivity cart = cartWithAtta(logIn(), 7);
        View screen = cart.findViewById(android.R.id.content);
        tap(cart, R.id.txt_Add);
        // Adding an eighth unit from the cart row reloads the cart, and the plan must still apply
        // after the reload.
        row(list(cart.getWindow().getDecorView(), R.id.recyclerview2, 1), 0).findViewById(R.id.add_product).performClick();
        // 480 less 10% (48) and coins (2), plus the plan's 99.
        waitFor(() -> text(screen, R.id.tv_summary).equals("₹480"));
        assertEquals("₹48", text(screen, R.id.tv_membership));
        // 480 − 48 − 2 + 99 = 529 with the plan, and 480 − 2 = 478 once it is removed.
        assertEquals("₹ 529.0", text(screen, R.id.tv_sub_total));
        tap(cart, R.id.txt_Add);
        assertEquals("₹ 478.0", text(screen, R.id.tv_sub_total));
    }

    @Test
    public void checkoutWhenLoggedInOpensTheAddresses() {
        GroceryHomeActivity cart = cartWithAtta(logIn(), 1);
        tap(cart, R.id.tv_checkout);
        // next() fails unless the next activity started is the address screen.
        next(cart, AddressActivity.class);
    }

    @Test
    public void checkoutWhenNotLoggedInAsksToLogIn() {
        GroceryHomeActivity cart = cartWithAtta(skipToHome(), 1);
        tap(cart, R.id.tv_checkout);
        // Without login, checkout starts nothing and shows a dialog instead; its positive button
        // leads to the login screen.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cart.getString(R.string.please_login_first), shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        next(cart, LoginNewActivity.class);
    }

    @Test
    public void deletingAndBringingRowsToZeroEmptiesTheCart() {
        GroceryHomeActivity home = skipToHome();
        // Rice (category 0, subcategory 1) is added first from its own product list, so the cart
        // opened afterwards holds two rows with rice on top.
        product(products(home, 0, 1, 1), 0).findViewById(R.id.add_product).performClick();
        waitFor(() -> "1".equals(ProductActivity.totalItem.getText().toString()));
        GroceryHomeActivity cart = cartWithAtta(home, 1);
        RecyclerView rows = list(cart.getWindow().getDecorView(), R.id.recyclerview2, 2);
        assertEquals("Basmati Rice", text(row(rows, 0), R.id.tv_productname));
        row(rows, 0).findViewById(R.id.delete_cart).performClick();
        // Waiting for a single row again confirms that the delete reloaded the list; the same
        // RecyclerView object is read afterwards.
        list(cart.getWindow().getDecorView(), R.id.recyclerview2, 1);
        assertEquals("Whole Wheat Atta", text(row(rows, 0), R.id.tv_productname));
        assertEquals("₹30", text(cart.findViewById(android.R.id.content), R.id.tv_delivery_charges));

        // Removing the last unit empties the cart: the summary, checkout and list all hide, and
        // "continue shopping" opens home again.
        row(rows, 0).findViewById(R.id.remove_product).performClick();
        waitFor(() -> cart.findViewById(R.id.ll_cart_summary).getVisibility() == View.GONE);
        assertEquals(View.GONE, cart.findViewById(R.id.tv_checkout).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        tap(cart, R.id.tv_continue_shopping);
        next(cart, GroceryHomeActivity.class);
    }
}
