package digi.coders.gharkidukan.Helper;

/**
 * App-wide state shared between screens.
 */
public class Constraints {
    /** The device's Android id, set when the app starts; carts before login belong to it. */
    public static String androidDeviceId = "";
    /** The order type picked on the home screen: "Grocery" or "Cake". */
    public static String orderType = "Grocery";
    /**
     * Set together with orderType whenever the home screen's order type changes, so after any
     * change both hold the same value.
     */
    public static String orderType1 = "Grocery";
    /** True while the address list is opened from the home menu rather than from checkout. */
    public static boolean fromDrawer = false;
    /** True while the membership plan is added in the cart. */
    public static boolean memshipStatus = false;
    /** The ticked address row; -1 means none. */
    public static int addPos = -1;
}
