/*
 * Robolectric tests of ordering: a store's menu, the cart and its charges, the promo code, the
 * delivery address, placing an order, its confirmation and Home's tracking of it. The helpers
 * chain together. openMenu walks Home, a store and a cuisine; the cart builders add items and call
 * viewCart; changeAddress and chooseAddress swap the delivery address; placeOrder submits the
 * order. State passes between app and test through the app preferences (prefs), the SQLite cart
 * read through MyTofozDataBaseHelper, the JSON the server stores, and the API base URL system
 * property. Tracking tests move an order's status on the server with setOrderStatus and wait for
 * Home's polling to react.
 */
package com.zennorel.tofoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Fragment.NewChangeaddressFragment;
import com.zennorel.tofoz.Fragment.OrderConfirmFragment;
import com.zennorel.tofoz.Fragment.ProductDetailsFragment;
import com.zennorel.tofoz.Fragment.RestaurantDetailsFragment;
import com.zennorel.tofoz.Fragment.SerachRestaurantFragment;
import com.zennorel.tofoz.Fragment.ViewCartFragment;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Device;

/** J9 menu, J10 cart, J11 delivery address, J12 placing an order, J13 confirmation, J14 tracking. */
public class OrderingTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the decor view of the most recently shown dialog, so a caller must open the intended
     * dialog before using it.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Home, the store, then the menu of one of its cuisines. */
    private static ProductDetailsFragment openMenu(DashboardActivity dashboard, String store, String cuisine, String item) {
        // Each screen loads its data after it appears, so every tap waits first for the fragment
        // and then for the text it needs.
        Device.tapText(dashboard, store);
        waitForFragment(dashboard, RestaurantDetailsFragment.class);
        Device.waitForText(dashboard, cuisine);
        Device.tapText(dashboard, cuisine);
        ProductDetailsFragment menu = waitForFragment(dashboard, ProductDetailsFragment.class);
        Device.waitForText(dashboard, item);
        return menu;
    }

    private static RecyclerView list(androidx.fragment.app.Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static ViewCartFragment viewCart(DashboardActivity dashboard) {
        Device.tapText(dashboard, "View cart");
        ViewCartFragment cart = waitForFragment(dashboard, ViewCartFragment.class);
        // The charges label reads "0.0" until the delivery charges arrive. Tapping "Select address
        // and proceed" before then would act on a cart without its charges.
        Device.waitFor("the delivery charges", () -> !"0.0".equals(text(cart.getView(), R.id.tv_taxamount)));
        Device.tapText(cart.getView(), "Select address and proceed");
        return cart;
    }

    /** A cart of two Butter Chicken (280 each, no discount) from Spice Garden. */
    private static ViewCartFragment cartOfTwoButterChicken(DashboardActivity dashboard) {
        ProductDetailsFragment menu = openMenu(dashboard, "Spice Garden", "North Indian", "Butter Chicken");
        View butterChicken = rowOf(list(menu, R.id.rvData), "Butter Chicken");
        // ADD puts one in the cart, and the plus button raises it to two.
        Device.tapText(butterChicken, "ADD");
        butterChicken.findViewById(R.id.tv_li_plusQty).performClick();
        return viewCart(dashboard);
    }

    /** A cart of one Gulab Jamun (80, below Spice Garden's minimum of 100). */
    private static ViewCartFragment cartOfOneGulabJamun(DashboardActivity dashboard) {
        ProductDetailsFragment menu = openMenu(dashboard, "Spice Garden", "Desserts", "Gulab Jamun");
        Device.tapText(rowOf(list(menu, R.id.rvData), "Gulab Jamun"), "ADD");
        return viewCart(dashboard);
    }

    private static ViewCartFragment chooseAddress(DashboardActivity dashboard, ViewCartFragment cart, String search, String address) {
        // changeAddress waits for the new charges; proceeding again then makes the cart ready for
        // Place order.
        ViewCartFragment again = changeAddress(dashboard, cart, search, address);
        Device.tapText(again.getView(), "Select address and proceed");
        return again;
    }

    /** The cart again, with the delivery charges of the address picked. */
    private static ViewCartFragment changeAddress(DashboardActivity dashboard, ViewCartFragment cart, String search, String address) {
        // "Change" opens the address search, and picking a result returns to a fresh cart
        // fragment, which is why the new fragment is returned instead of the old one.
        Device.tapText(cart.getView(), "Change");
        NewChangeaddressFragment change = waitForFragment(dashboard, NewChangeaddressFragment.class);
        Device.type(change.getView().findViewById(R.id.et_search), search);
        Device.waitForText(dashboard, address);
        Device.tapText(change.getView(), address);
        ViewCartFragment again = waitForFragment(dashboard, ViewCartFragment.class);
        Device.waitFor("the delivery charges", () -> !"0.0".equals(text(again.getView(), R.id.tv_taxamount)));
        return again;
    }

    private static void placeOrder(ViewCartFragment cart) {
        Device.tapText(cart.getView(), "Place order");
        // Place order first asks for confirmation in a dialog, and only Submit sends the order.
        Device.tapText(dialog(), "Submit");
    }

    @Test
    public void theMenuPutsItemsInTheCartAtTheirPriceAndViewCartCarriesTheTotal() throws Exception {
        signedUp("9200000001");
        DashboardActivity dashboard = openHome();
        ProductDetailsFragment menu = openMenu(dashboard, "Spice Garden", "North Indian", "Paneer Butter Masala");
        assertEquals("North Indian", text(menu.getView(), R.id.tv_title));
        View paneer = rowOf(list(menu, R.id.rvData), "Paneer Butter Masala");
        // Spice Garden's 10% offer is applied to the row: 220 less 22 is 198, with 220 kept as the
        // old price.
        assertEquals("198.0", text(paneer, R.id.tv_newprice));
        assertEquals("220.0", text(paneer, R.id.tv_oldprices));
        View butterChicken = rowOf(list(menu, R.id.rvData), "Butter Chicken");
        assertEquals("280.0", text(butterChicken, R.id.tv_newprice));

        Device.tapText(butterChicken, "ADD");
        // One Butter Chicken gives a total of 280.00. The plus button doubles it to 560.00, and
        // the minus button drops it back to 280.00 before Paneer's 198 brings it to 478.00 over 2
        // items.
        assertEquals("1 item", text(menu.getView(), R.id.tv_cartcount));
        assertEquals("280.00", text(menu.getView(), R.id.tv_carttotal));
        butterChicken.findViewById(R.id.tv_li_plusQty).performClick();
        assertEquals("2", text(butterChicken, R.id.tv_li_productQty));
        assertEquals("560.00", text(menu.getView(), R.id.tv_carttotal));
        butterChicken.findViewById(R.id.tv_li_minusQty).performClick();
        Device.tapText(paneer, "ADD");
        assertEquals("2 items", text(menu.getView(), R.id.tv_cartcount));
        assertEquals("478.00", text(menu.getView(), R.id.tv_carttotal));

        Device.tapText(menu.getView(), "View cart");
        waitForFragment(dashboard, ViewCartFragment.class);
        // View cart carries the total in the tottalamount preference, formatted as 478.0 and not
        // as the label's 478.00.
        assertEquals("478.0", prefs().getMyString("tottalamount"));
        // The back arrows step cart to menu to store page, one fragment at a time.
        shown(dashboard).getView().findViewById(R.id.iv_arrow).performClick();
        menu = waitForFragment(dashboard, ProductDetailsFragment.class);
        menu.getView().findViewById(R.id.iv_arrow).performClick();
        waitForFragment(dashboard, RestaurantDetailsFragment.class);
    }

    @Test
    public void aStoreWithoutADiscountPutsItsItemsInTheCartAtTheirPrice() throws Exception {
        signedUp("9200000012");
        DashboardActivity dashboard = openHome();
        ProductDetailsFragment menu = openMenu(dashboard, "Green Bowl", "Pizza", "Margherita Pizza");
        Device.tapText(rowOf(list(menu, R.id.rvData), "Margherita Pizza"), "ADD");
        // Green Bowl has no discount, so one Margherita Pizza enters the cart at its listed 200.
        assertEquals("200.00", text(menu.getView(), R.id.tv_carttotal));
    }

    @Test
    @Config(qualifiers = "+h200dp")
    public void aDiscountedPriceStaysWhenItsRowScrollsOffAndBack() throws Exception {
        signedUp("9200000013");
        DashboardActivity dashboard = openHome();
        ProductDetailsFragment menu = openMenu(dashboard, "Spice Garden", "North Indian", "Paneer Butter Masala");
        // On a small screen the four rows don't fit: scrolling to the end and back binds Paneer's row again.
        RecyclerView items = list(menu, R.id.rvData);
        // 5000 pixels is more than the four rows' height, so the list reaches its end and then its
        // start again.
        items.scrollBy(0, 5000);
        items.scrollBy(0, -5000);
        View paneer = rowOf(items, "Paneer Butter Masala");
        assertEquals("198.0", text(paneer, R.id.tv_newprice));
        Device.tapText(paneer, "ADD");
        assertEquals("198.00", text(menu.getView(), R.id.tv_carttotal));
    }

    @Test
    public void theCartAddsPackingAndDeliveryChargesAndTheirBreakdown() throws Exception {
        signedUp("9200000002");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfTwoButterChicken(dashboard);
        View view = cart.getView();
        // Two at 280 give 560. The 45 of charges is packing 20 plus delivery 25 (shown in the
        // breakdown dialog), so the final total is 605.
        assertEquals("560.0", text(view, R.id.tv_totalamount));
        assertEquals("45.0", text(view, R.id.tv_taxamount));
        assertEquals("605.0", text(view, R.id.tv_finaltotal));

        Device.tapText(view, "Taxes and charges");
        assertEquals("20.0", text(dialog(), R.id.tv_dilog_packing_charges));
        // The delivery charge is shown as sent, without a decimal part.
        assertEquals("25", text(dialog(), R.id.tv_dilog_delivery_charges));
        assertEquals("45.0", text(dialog(), R.id.tv_dilog_total_charges));
        ShadowDialog.getLatestDialog().dismiss();

        View row = rowOf(list(cart, R.id.rvData1), "Butter Chicken");
        row.findViewById(R.id.tv_li_plusQty1).performClick();
        assertEquals("3", text(row, R.id.tv_li_productQty1));
        // A third Butter Chicken gives 3 × 280 = 840, and the charges are unchanged, so 840 + 45 =
        // 885.
        assertEquals("840.00", text(view, R.id.tv_totalamount));
        assertEquals("885.0", text(view, R.id.tv_finaltotal));
    }

    @Test
    public void thePromoCodeAppliesOnceAndInstructionsAndPaymentTypeAreKept() throws Exception {
        signedUp("9200000003");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfTwoButterChicken(dashboard);
        View view = cart.getView();

        view.findViewById(R.id.et_applypromocode).performClick();
        assertEquals("SAVE10", text(dialog(), R.id.tv_promocode));
        Device.tapText(dialog(), "Apply");
        // SAVE10 takes 10% off the items: 560 − 56 = 504, plus 45 of charges gives 549.
        assertEquals("549.0", text(view, R.id.tv_finaltotal));
        view.findViewById(R.id.et_applypromocode).performClick();
        // A second attempt is refused by toast, and the total is not discounted again.
        assertEquals("You already added Promo Code", Device.toastText().trim());
        assertEquals("549.0", text(view, R.id.tv_finaltotal));

        view.findViewById(R.id.et_addcookinginstruction).performClick();
        Device.type(dialog().findViewById(R.id.et_addinsrtuctions), "Less spicy");
        Device.tapText(dialog(), "Add");
        // The instructions are kept in the cookinginsrutions preference.
        assertEquals("Less spicy", prefs().getMyString("cookinginsrutions"));

        assertEquals("Cash on Delivery", text(view, R.id.tv_paymenttype));
        Device.tapText(view, "Payment method");
        dialog().findViewById(R.id.rb_onlinebanking).performClick();
        Device.tapText(dialog(), "Ok");
        // The payment label updates after the dialog closes, so the test waits for it.
        Device.waitFor("the payment type", () -> "Online Banking".equals(text(view, R.id.tv_paymenttype)));

        // The discount survives the address change. The final total becomes the discounted 504
        // plus whatever charges the new address gets, and a third item makes the items 3 × 280 ×
        // 0.9 = 756.
        cart = changeAddress(dashboard, cart, "camp", "MG Road, Camp, Pune");
        double charges = Double.parseDouble(text(cart.getView(), R.id.tv_taxamount));
        assertEquals(String.valueOf(504.0 + charges), text(cart.getView(), R.id.tv_finaltotal));
        rowOf(list(cart, R.id.rvData1), "Butter Chicken").findViewById(R.id.tv_li_plusQty1).performClick();
        assertEquals(String.valueOf(756.0 + charges), text(cart.getView(), R.id.tv_finaltotal));
    }

    @Test
    public void theChargesBreakdownWaitsForTheCharges() throws Exception {
        signedUp("9200000014");
        DashboardActivity dashboard = openHome();
        ProductDetailsFragment menu = openMenu(dashboard, "Spice Garden", "Desserts", "Gulab Jamun");
        Device.tapText(rowOf(list(menu, R.id.rvData), "Gulab Jamun"), "ADD");
        // With no active network the charges request is not sent, so the breakdown dialog opens
        // without its total-charges view.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Device.tapText(dashboard, "View cart");
        ViewCartFragment cart = waitForFragment(dashboard, ViewCartFragment.class);
        Device.tapText(cart.getView(), "Select address and proceed");
        Device.tapText(cart.getView(), "Taxes and charges");
        assertNull(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_dilog_total_charges));
        rowOf(list(cart, R.id.rvData1), "Gulab Jamun").findViewById(R.id.tv_li_plusQty1).performClick();
        // The quantity still changes without charges: 2 × 80 = 160.00.
        assertEquals("160.00", text(cart.getView(), R.id.tv_totalamount));
    }

    @Test
    public void aStoreWithoutPackingChargesOrAMinimumTakesOrders() throws Exception {
        signedUp("9200000016");
        DashboardActivity dashboard = openHome();
        SerachRestaurantFragment search = openSearch(dashboard);
        Device.type(search.getView().findViewById(R.id.etSearch), "view");
        Device.waitForText(dashboard, "Hill View Kitchen");
        ProductDetailsFragment menu = openMenu(dashboard, "Hill View Kitchen", "North Indian", "Chole Bhature");
        Device.tapText(rowOf(list(menu, R.id.rvData), "Chole Bhature"), "ADD");
        ViewCartFragment cart = viewCart(dashboard);
        // This store adds no packing charge, so the charges label equals the delivery charge kept
        // in the deliverycharges preference.
        assertEquals(prefs().getMyString("deliverycharges"), text(cart.getView(), R.id.tv_taxamount));
        placeOrder(chooseAddress(dashboard, cart, "camp", "MG Road, Camp, Pune"));
        waitForFragment(dashboard, OrderConfirmFragment.class);
    }

    @Test
    public void removingTheLastCartRowSaysTheCartIsEmptyAndReturnsToTheMenu() throws Exception {
        signedUp("9200000004");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfOneGulabJamun(dashboard);

        // Minus on the only row at quantity one removes it, toasts, goes back to the menu and
        // leaves the SQLite cart empty.
        rowOf(list(cart, R.id.rvData1), "Gulab Jamun").findViewById(R.id.tv_li_minusQty1).performClick();
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast());
        waitForFragment(dashboard, ProductDetailsFragment.class);
        assertEquals(0, new MyTofozDataBaseHelper(dashboard).getCartItemCount());
    }

    @Test
    public void aPickedDeliveryAddressIsKeptAndItsChargesAskedAgain() throws Exception {
        signedUp("9200000005");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfTwoButterChicken(dashboard);
        assertEquals("45.0", text(cart.getView(), R.id.tv_taxamount));

        cart = chooseAddress(dashboard, cart, "koregaon", "Koregaon Park, Pune");
        // The chosen address is stored and shown as the place's text joined with its parts by bare
        // commas.
        assertEquals("Koregaon Park, Pune,Koregaon Park,Pune", text(cart.getView(), R.id.tv_location));
        assertEquals("Koregaon Park, Pune,Koregaon Park,Pune", prefs().getMyString("loc_confirm_address"));
        assertEquals("18.5362", prefs().getMyString("loc_confirm_latitude"));
        assertEquals("73.894", prefs().getMyString("loc_confirm_longitude"));
        // The new address triggers a new charges request, so the 45 of the first address no longer
        // shows.
        assertNotEquals("45.0", text(cart.getView(), R.id.tv_taxamount));
    }

    @Test
    public void eachRefusalShowsItsMessageAndSendsNoOrder() throws Exception {
        signedUp("9200000006");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfOneGulabJamun(dashboard);

        // No delivery address is chosen yet, so placement stops at the address check.
        placeOrder(cart);
        assertEquals("Enter Valid Address", ShadowToast.getTextOfLatestToast());

        cart = chooseAddress(dashboard, cart, "camp", "MG Road, Camp, Pune");
        placeOrder(cart);
        // 80 is below Spice Garden's minimum of 100, so the minimum check refuses next.
        assertEquals("You mut have minimum Order of 100.0 to place your order", ShadowToast.getTextOfLatestToast());

        // With an order id already in the preferences, placement is refused even though the
        // address and amount now pass.
        prefs().insertString("orderid", "99");
        placeOrder(cart);
        assertEquals("Order cannot be placed..", Device.toastText());
        // None of the three refusals sent an order to the server.
        assertTrue(!server.stored("orders").contains("Gulab Jamun"));
    }

    @Test
    public void aCashOrderReachesTheServerEmptiesTheCartAndIsConfirmed() throws Exception {
        String customer = signedUp("9200000007");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfTwoButterChicken(dashboard);
        cart = chooseAddress(dashboard, cart, "camp", "MG Road, Camp, Pune");
        placeOrder(cart);

        OrderConfirmFragment confirm = waitForFragment(dashboard, OrderConfirmFragment.class);
        String orderid = prefs().getMyString("orderid");
        // The server appends orders, so the last entry is the one just placed.
        JSONArray orders = new JSONArray(server.stored("orders"));
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals(orderid, order.get("id").toString());
        assertEquals(customer, order.get("customerid").toString());
        assertTrue(order.toString().contains("Butter Chicken"));
        // A placed order empties the cart and records the store name and date for the confirmation
        // and for Home.
        assertEquals(0, new MyTofozDataBaseHelper(dashboard).getCartItemCount());
        assertEquals("Spice Garden", prefs().getMyString("orderhotelname"));
        assertNotNull(prefs().getMyString("orderdate"));

        Device.waitForText(dashboard, "Status: Placed");
        assertEquals("Order #" + orderid, text(confirm.getView(), R.id.tv_orderid));
        assertEquals(prefs().getMyString("orderdate"), text(confirm.getView(), R.id.tv_orderdate));
        assertEquals("Spice Garden", text(confirm.getView(), R.id.tv_hotelname));
        Device.waitForText(dashboard, "Butter Chicken");
        // The confirmation lists the ordered quantity of two.
        assertEquals("2", text(rowOf(list(confirm, R.id.rvData), "Butter Chicken"), R.id.tv_orderlistqty));
    }

    @Test
    public void anOrderSentAgainAfterAServerErrorCarriesEachProductOnce() throws Exception {
        signedUp("9200000015");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = chooseAddress(dashboard, cartOfTwoButterChicken(dashboard), "camp", "MG Road, Camp, Pune");
        // The first attempt fails against the "gone/" path. The retry after the URL is restored
        // must not repeat the products built for the first attempt.
        System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl() + "gone/");
        try {
            placeOrder(cart);
            Device.waitFor("the server error", () -> Device.app().getString(R.string.SERVERERROR).equals(Device.toastText()));
        } finally {
            System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl());
        }
        placeOrder(cart);
        waitForFragment(dashboard, OrderConfirmFragment.class);
        JSONArray orders = new JSONArray(server.stored("orders"));
        // Two Butter Chicken still make a single product entry in the stored order.
        assertEquals(1, orders.getJSONObject(orders.length() - 1).getJSONArray("products").length());
    }

    @Test
    public void anOnlineOrderGoesToThePaymentKitWhichFailsItBackToTheMenu() throws Exception {
        signedUp("9200000008");
        DashboardActivity dashboard = openHome();
        ViewCartFragment cart = cartOfTwoButterChicken(dashboard);
        cart = chooseAddress(dashboard, cart, "camp", "MG Road, Camp, Pune");
        Device.tapText(cart.getView(), "Payment method");
        dialog().findViewById(R.id.rb_onlinebanking).performClick();
        Device.tapText(dialog(), "Ok");
        placeOrder(cart);

        // Online payment starts an activity for result; runForResult returns its answer, which the
        // app treats as a failure.
        Device.waitFor("the payment kit", () -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        Device.runForResult(dashboard);
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        waitForFragment(dashboard, ProductDetailsFragment.class);
        JSONArray orders = new JSONArray(server.stored("orders"));
        // The order was stored before payment and stays marked Unpaid.
        assertEquals("Unpaid", orders.getJSONObject(orders.length() - 1).getString("paymentstatus"));
    }

    /** An order placed earlier in the app, still open. */
    private static String openOrder(String customer) throws Exception {
        // Inserts an order straight through the API and writes orderid and orderhotelname as the
        // app does after placing one, so Home treats it as open.
        JSONArray products = new JSONArray().put(new JSONObject().put("productid", "3").put("productprice", 180.0).put("quantites", 1.0));
        OrderInsertModelRes order = api().getaddorderWS(customer, "225.0", products, "SAVE10", "1", "10", "Placed", "Cash on Delivery",
                "Unpaid", "MG Road, Camp, Pune", "", "", "18.5167", "73.879").execute().body();
        prefs().insertString("orderid", String.valueOf(order.getId()));
        prefs().insertString("orderhotelname", order.getStorename());
        return String.valueOf(order.getId());
    }

    @Test
    public void homeFollowsTheOpenOrderThenAsksForBothFeedbacks() throws Exception {
        String orderid = openOrder(signedUp("9200000009"));
        DashboardActivity dashboard = openHome();
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");
        assertEquals("Spice Garden", text(dashboard.findViewById(R.id.ll_order), R.id.tv_hotelname));

        // Each status set on the server changes the message in Home's order bar once Home polls
        // again.
        setOrderStatus(orderid, "approved", null);
        Device.waitForText(dashboard, "Restaurant Spice Garden confirm  your order");
        setOrderStatus(orderid, "processorders", null);
        Device.waitForText(dashboard, "Restaurant Spice Garden done preparing your food");
        setOrderStatus(orderid, "ongoingorders", "2");
        Device.waitForText(dashboard, "Your order pickup by Amit Joshi");

        setOrderStatus(orderid, "completedorders", "2");
        Device.waitFor("the delivery boy's feedback", () -> ShadowDialog.getLatestDialog() != null
                && Device.findText(dialog(), "Delivery Boy Feedback") != null);
        // The delivery-boy sheet is kept so the wait below can tell when a different dialog, the
        // store's sheet, has appeared.
        Dialog deliveryBoySheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_order).getVisibility());
        dialog().findViewById(R.id.btn_customerFeedbackToDeliveryboy).performClick();
        // Submitting is checked for a rating first, and then for a comment.
        assertEquals("Invalid Rating.", ShadowToast.getTextOfLatestToast());
        dialog().findViewById(R.id.image_happy4).performClick();
        dialog().findViewById(R.id.btn_customerFeedbackToDeliveryboy).performClick();
        assertEquals("Invalid Comments", ShadowToast.getTextOfLatestToast());
        Device.tapText(dialog(), "Delivery was on time");
        dialog().findViewById(R.id.btn_customerFeedbackToDeliveryboy).performClick();

        Device.waitFor("the store's feedback", () -> ShadowDialog.getLatestDialog() != deliveryBoySheet
                && Device.findText(dialog(), "Restorent Feedback") != null);
        dialog().findViewById(R.id.image_happy5).performClick();
        Device.tapText(dialog(), "Good job");
        dialog().findViewById(R.id.btn_customerFeedbackToDeliveryboy).performClick();
        // The two feedbacks are posted separately, so the test waits for the later one before
        // checking the earlier.
        Device.waitFor("both feedbacks", () -> server.stored("feedback").contains("Good job"));
        assertTrue(server.stored("feedback").contains("Delivery was on time"));
        Device.waitFor("the thanks", () -> "Feedback Insert Successfully".equals(Device.toastText()));
    }

    @Test
    public void homesOrderBarLeadsToTheOrderAndGoesWhenItIsCancelled() throws Exception {
        String orderid = openOrder(signedUp("9200000010"));
        DashboardActivity dashboard = openHome();
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");
        Device.tapText(dashboard, "View order");
        OrderConfirmFragment confirm = waitForFragment(dashboard, OrderConfirmFragment.class);
        assertEquals("Order #" + orderid, text(confirm.getView(), R.id.tv_orderid));
        confirm.getView().findViewById(R.id.iv_arrow).performClick();
        waitForFragment(dashboard, HomeFragment.class);
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");

        setOrderStatus(orderid, "cancelledorders", null);
        // A cancelled order hides the bar and clears the orderid preference.
        Device.waitFor("the bar to go", () -> dashboard.findViewById(R.id.ll_order).getVisibility() == View.GONE);
        assertEquals(null, prefs().getMyString("orderid"));
    }

    /**
     * Counts every dialog shown so far whose tree contains the title, so a sheet shown again would
     * raise the count.
     */
    private static int shownSheets(String title) {
        return (int) ShadowDialog.getShownDialogs().stream()
                .filter(sheet -> Device.findText(sheet.getWindow().getDecorView(), title) != null).count();
    }

    @Test
    public void homeLeftAndShownAgainPollsOnceAndFollowsTheNextOrder() throws Exception {
        signedUp("9200000011");
        DashboardActivity dashboard = openHome();
        placeOrder(chooseAddress(dashboard, cartOfTwoButterChicken(dashboard), "camp", "MG Road, Camp, Pune"));
        waitForFragment(dashboard, OrderConfirmFragment.class);
        String orderid = prefs().getMyString("orderid");
        // Back from the confirmation returns to Home, which starts following the new order.
        dashboard.onBackPressed();
        HomeFragment home = waitForFragment(dashboard, HomeFragment.class);
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");
        Device.waitFor("the stores", () -> list(home, R.id.rvData).getChildCount() > 0);
        // Leaving Home for a store and coming back must not start a second polling loop.
        Device.tapText(rowOf(list(home, R.id.rvData), "Spice Garden"), "Spice Garden");
        waitForFragment(dashboard, RestaurantDetailsFragment.class).getView().findViewById(R.id.iv_arrow).performClick();
        waitForFragment(dashboard, HomeFragment.class);
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");

        setOrderStatus(orderid, "completedorders", "2");
        Device.waitFor("the delivery boy's feedback", () -> shownSheets("Delivery Boy Feedback") > 0);
        Device.tapText(dialog(), "Skip");
        Device.waitFor("the store's feedback", () -> shownSheets("Restorent Feedback") > 0);
        Device.tapText(dialog(), "Skip");
        // Waits five seconds of real time so that further polls would have run and shown a sheet
        // again if they were going to.
        long end = System.currentTimeMillis() + 5000;
        Device.waitFor("two more polls", () -> System.currentTimeMillis() > end);
        assertEquals(1, shownSheets("Delivery Boy Feedback"));
        assertEquals(1, shownSheets("Restorent Feedback"));

        placeOrder(chooseAddress(dashboard, cartOfTwoButterChicken(dashboard), "camp", "MG Road, Camp, Pune"));
        waitForFragment(dashboard, OrderConfirmFragment.class);
        // A second order gets a new id, and Home's bar follows it after the first order's feedback
        // is done.
        assertNotEquals(orderid, prefs().getMyString("orderid"));
        dashboard.onBackPressed();
        Device.waitForText(dashboard, "Your Order Awaiting for store approval");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_order).getVisibility());
    }
}
