package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.LoginNewActivity;
import digi.coders.gharkidukan.activity.ProductActivity;
import digi.coders.gharkidukan.fragment.CartFragment;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/**
 * Runs the app from its launcher against the stand-in shop server, which starts afresh for each
 * test; the app's URLs reach it as a proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "9876543210", PASSWORD = "asha123";
    protected ShopServer shop;
    private int port;
    private HttpServer front;

    @Before
    public void startShop() throws Exception {
        shop = new ShopServer(Paths.get("stubs/shop-data.json"));
        // Port 0 lets the server pick a free port. The one it returns is reused by the proxy
        // settings, post() and failing().
        port = shop.start(0);
        // Every plain-HTTP request the app makes goes through this proxy, so it lands on the local
        // shop server whatever host its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "digi.coders.gharkidukan.com.squareup.picasso");
        // The app keeps its state in statics, which outlive one test in Robolectric's sandbox.
        Constraints.orderType = Constraints.orderType1 = "Grocery";
        Constraints.fromDrawer = Constraints.memshipStatus = false;
        Constraints.addPos = -1;
        AppConstants.isFromProduct = AppConstants.isOrderPlaced = AppConstants.membershipAdded = false;
        AppConstants.copiedPromoCode = AppConstants.isPromoCodeApplied = "";
        CartFragment.memdis = "0";
    }

    @After
    public void stopShop() {
        shop.stop();
        // The front server exists only once failing() has run.
        if (front != null) {
            front.stop(0);
        }
    }

    /** From now on the given endpoints answer with a server error, and the rest as before. */
    protected void failing(String... endpoints) throws Exception {
        // The shop stops first so the front server can bind the very port the proxy already points
        // at.
        shop.stop();
        front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        front.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment is compared, so "login" matches whatever prefix the app
            // puts before it. A length of -1 sends the 500 with no body.
            if (Arrays.asList(endpoints).contains(path.substring(path.lastIndexOf('/') + 1))) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                // Every other request still goes to the shop's own handler and its data.
                shop.handle(exchange);
            }
        });
        front.start();
    }

    /** Posts a form straight to the shop server, for data a test starts from. */
    protected void post(String endpoint, String form) throws Exception {
        // NO_PROXY sends the form straight to the port instead of through the proxy set up for the
        // app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + endpoint).openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the status sends the request, and anything but 200 fails the test before it
        // starts.
        assertEquals(200, connection.getResponseCode());
    }

    /** Runs the main looper until the condition holds, as server replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds. The condition is checked after each idle, so one that
        // already holds returns after a single pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets replies from other threads reach the looper before the next
                // pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper, a few frames on (layout passes included). */
    protected static void idle() {
        // This advances the looper clock by 50 ms, so delayed posts within that window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static LoginNewActivity launch() {
        // setup() carries the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    }

    /** Opens the app activity that the given one started next, as Android would (system screens aside). */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component, such as those for system screens, are passed over. If none
        // names an app activity, the result is null.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent itself, so it receives the intent's
        // extras.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list once the server's reply has filled it with the given number of rows, laid out whole. */
    protected static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // The height is capped at 10000 rather than a screen height, so every row gets laid out
        // and gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Only positions that list() has laid out have a holder. Any other position yields null
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home's categories, then the products of the given category's subcategory. */
    protected static ProductActivity products(GroceryHomeActivity home, int category, int subCategory, int count) {
        RecyclerView categories = list(home.getWindow().getDecorView(), R.id.recycle_view, 2);
        // The data file gives the first category two subcategories and the second category one.
        RecyclerView grid = list(row(categories, category), R.id.recycle_view, category == 0 ? 2 : 1);
        row(grid, subCategory).performClick();
        ProductActivity products = next(home, ProductActivity.class);
        list(products.getWindow().getDecorView(), R.id.recycle_view, count);
        return products;
    }

    protected static View product(ProductActivity products, int position) {
        return row(products.findViewById(R.id.recycle_view), position);
    }

    /** Adds the first grocery product the given times, then opens the cart with the cart bar. */
    protected static GroceryHomeActivity cartWithAtta(GroceryHomeActivity home, int times) {
        ProductActivity products = products(home, 0, 0, 2);
        View add = product(products, 0).findViewById(R.id.add_product);
        for (int i = 1; i <= times; i++) {
            // After each tap the loop waits for the count to change, so the next tap never runs
            // ahead of the server's reply.
            String before = ProductActivity.totalItem.getText().toString();
            add.performClick();
            waitFor(() -> !ProductActivity.totalItem.getText().toString().equals(before));
        }
        ProductActivity.viewIncart.performClick();
        GroceryHomeActivity cart = next(products, GroceryHomeActivity.class);
        // The cart counts as loaded once the summary is shown and the plan price is filled in.
        waitFor(() -> cart.findViewById(R.id.ll_cart_summary).getVisibility() == View.VISIBLE
                && ((TextView) cart.findViewById(R.id.txt_price)).length() > 0);
        return cart;
    }

    /** The home screen, reached with the launcher's Skip (no login). */
    protected static GroceryHomeActivity skipToHome() {
        LoginNewActivity login = launch();
        tap(login, R.id.skip);
        return next(login, GroceryHomeActivity.class);
    }

    /** Logs in with the data file's user from the launcher and returns the home screen. */
    protected static GroceryHomeActivity logIn() {
        LoginNewActivity login = launch();
        type(login, R.id.edit_mobile, MOBILE);
        type(login, R.id.edit_password, PASSWORD);
        tap(login, R.id.txt_login);
        // The login reply arrives asynchronously, so this waits until an activity has actually
        // been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, GroceryHomeActivity.class);
    }
}
