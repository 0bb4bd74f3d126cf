/*
 * Runs the cart checkout screen: it lists the cart rows held in the local database, fetches the
 * delivery charge for the confirmed or home address, and shows a subtotal, a charges line and a
 * final total, with an optional percentage promo taken off the subtotal. The text views double as
 * the working state for these amounts, and shared preferences carry values between screens, such
 * as "promocodestatus", "totalapplicablecharges", "hotelminiumamout" and "orderid". Placing an
 * order goes from dilogGetLocation to submitData to getAddOrderWS. A cash order then finishes at
 * once. An online order starts the payment kit through initiatePayment, and onActivityResult hands
 * its result to successfulTransactionCompletion or transactionFailure. Separately, the fused
 * location client keeps the latest device coordinates in lat and log.
 */
package com.zennorel.tofoz.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.ViewCartAdpter;
import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.DeliveryChargesModel;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Sqlitedatabase.DataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.ProductMaster;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.zennorel.tofoz.Utils.PaymentHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is both the Google API client's callback target and a ProductOrderAmount, and this
 * instance is given to ViewCartAdpter as that callback so TotalQty can re-total the screen from
 * outside.
 */
public class ViewCartFragment extends Fragment implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ProductOrderAmount {
    DataBaseHelper dataBaseHelper;
    Context mContext;
    FusedLocationProviderClient mFusedLocationClient;
    TextView tvLocation, tv_error, tv_totalamount, tv_taxamount, tv_finaltotal, tv_confirmorder, tv_chnage,tv_finalstotal;
    TextView tv_placeorder, tv_paymenttype, tv_text_taxesandchargses;
    RecyclerView rv_data;
    ImageView iv_arrow, iv_edit;
    EditText et_deliveryaddress, et_applypromocode, et_addcookinginstruction;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    SupportMapFragment mapFrag;
    ProductMaster productMaster;
    MyTofozDataBaseHelper myTofozDataBaseHelper;
    LinearLayout ll_cartamount, ll_selectaddress,ll_payment;
    CardView cv_productTotalView;
    /**
     * Set to this in onCreateView and passed to the cart adapter, so the adapter holds a reference
     * back to this fragment's TotalQty.
     */
    ProductOrderAmount productOrderAmount;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ProgressDialog locationdialog;
    public static final String TAG = "ViewCartFragment";
    ArrayList<RestaurantManuListModelRes> al_list = new ArrayList<>();
    Spinner sp_paymenttype;
    /**
     * selectpaymenttype comes from the spinner listener; orderid stays empty until a successful
     * order insert stores the server's id in it.
     */
    String selectpaymenttype, orderid = "";
    private int position;
    private String cookinginsrutions;
    List<String> paymenttype = new ArrayList<>();
    private Integer discount;
    MySharedPreferences mySharedPreferences;
    /**
     * Line items for the order request, one object per cart row. submitData rebuilds it on every
     * submit, and it is emptied again after a successful order.
     */
    JSONArray jsonArray = new JSONArray();
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * The payment choice made in the payment dialog, with defaults set in onCreateView. submitData
     * refuses to place an order while paymentstatuss is null or empty.
     */
    private String selecedpaymnent = "", paymentstatuss = "";
    /**
     * final_delivery_charges holds the first element of the delivery charge response.
     * paymentsucceess is set to "1" by successfulTransactionCompletion and to "2" by
     * transactionFailure.
     */
    String final_delivery_charges = "", paymentsucceess = "";
    /**
     * A 20-character id made once per onCreateView by generateAlphaNumericString; it is sent as
     * the payment kit's txnid and feeds the request hash.
     */
    String transatctionid1 = "";
    /**
     * Read from preferences in onCreateView. confirmaddress decides whether submitData may
     * proceed, and it is the address string sent with the order.
     */
    String confirmaddress = "", confirmlatitue = "", confirmlongitude = "";
    private String cart_count, login_token;
    int PERMISSION_ID = 44;
    /**
     * The most recent device coordinates, written by getLastLocation and mLocationCallback; both
     * stay 0.0 until a location fix arrives.
     */
    double lat = 0.0, log = 0.0;
    private StringBuilder result;
    private String loc_city, loc_state, loc_address,tax_price;
    /**
     * Filled from the order insert response. sharedorderid equal to "0" marks an order the server
     * did not accept, and successfulTransactionCompletion reads these three values after an online
     * payment returns.
     */
    String orderdate="",sharedorderid = "",orderhotelname="";
    public ViewCartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_cart, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(getActivity());
        // Records this screen's name under the "TAG" preference key each time the view is built.
        mySharedPreferences.insertString("TAG", "ViewCartFragment");
        productOrderAmount = this;
        myTofozDataBaseHelper = new MyTofozDataBaseHelper(mContext);
        dataBaseHelper = new DataBaseHelper(mContext);
        productMaster = new ProductMaster(mContext);
        // Needs mContext, which is assigned just above. The client is only connected in onStart,
        // which the fragment lifecycle runs after onCreateView.
        buildGoogleApiClient();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        tvLocation = view.findViewById(R.id.tv_location);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_edit = view.findViewById(R.id.iv_edit);
        rv_data = view.findViewById(R.id.rvData1);
        tv_error = view.findViewById(R.id.tv_error1);
        tv_totalamount = view.findViewById(R.id.tv_totalamount);
        tv_taxamount = view.findViewById(R.id.tv_taxamount);
        tv_finaltotal = view.findViewById(R.id.tv_finaltotal);
        tv_finalstotal = view.findViewById(R.id.tv_finalstotal);
        tv_confirmorder = view.findViewById(R.id.tv_confirmorder);
        tv_chnage = view.findViewById(R.id.tv_chnage);
        tv_placeorder = view.findViewById(R.id.tv_placeorder);
        tv_paymenttype = view.findViewById(R.id.tv_paymenttype);
        et_deliveryaddress = view.findViewById(R.id.et_deliveryaddress);
        et_applypromocode = view.findViewById(R.id.et_applypromocode);
        et_addcookinginstruction = view.findViewById(R.id.et_addcookinginstruction);
        sp_paymenttype = view.findViewById(R.id.sp_paymenttype);
        ll_cartamount = view.findViewById(R.id.ll_cartamount);
        ll_selectaddress = view.findViewById(R.id.ll_selectaddress);
        ll_payment=view.findViewById(R.id.ll_payment);
        cv_productTotalView = view.findViewById(R.id.cv_productTotalView);
        tv_text_taxesandchargses = view.findViewById(R.id.tv_text_taxesandchargses);
        // Looks for the map fragment in the activity's fragment manager, not this fragment's child
        // manager. A new SupportMapFragment is committed into R.id.map only when none is found, so
        // recreating the view does not add a second one.
        FragmentManager myFragmentManager = getActivity().getSupportFragmentManager();
        mapFrag = (SupportMapFragment) myFragmentManager.findFragmentById(R.id.map);
        // Every fresh view starts as Cash on Delivery and Unpaid, and the label shows that default
        // before the user opens the payment dialog.
        selecedpaymnent = "Cash on Delivery";
        paymentstatuss = "Unpaid";
        tv_paymenttype.setText(""+selecedpaymnent);
        // Because setUserVisibleHint detaches and reattaches the fragment, which rebuilds the
        // view, the transaction id is regenerated each time the screen becomes visible.
        transatctionid1 = generateAlphaNumericString();
        if (mapFrag == null) {
            mapFrag = SupportMapFragment.newInstance();
            myFragmentManager.beginTransaction().replace(R.id.map, mapFrag).commit();
        }
        // Clears the back stack before switching, so leaving the cart this way cannot be undone
        // with the back button.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new ProductDetailsFragment(), "ProductDetailsFragment");
            }
        });
        // Tapping the address block hides it and reveals the totals card and the change-address
        // link; the promo apply handler and the promo branch of getDeliveryCharges make the same
        // switch.
        ll_selectaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_selectaddress.setVisibility(View.GONE);
                ll_cartamount.setVisibility(View.VISIBLE);
                tv_chnage.setVisibility(View.VISIBLE);
                cv_productTotalView.setVisibility(View.VISIBLE);
            }
        });
            // Builds a fresh dialog on each tap. The radio buttons are not in a group that
            // enforces exclusivity, so each click handler unchecks the other one itself.
            ll_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View dialogView = getLayoutInflater().inflate(R.layout.row_payment, null);
                    final RadioButton rb_cashonpayment = dialogView.findViewById(R.id.rb_cashonpayment);
                    final RadioButton rb_onlinebanking = dialogView.findViewById(R.id.rb_onlinebanking);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dialogView);
                    builder.create().setView(dialogView);
                    rb_cashonpayment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checking cash writes selecedpaymnent at once, before Ok is pressed.
                            // Both branches keep paymentstatuss at "Unpaid", because payment
                            // status is only confirmed by the payment result.
                            if (rb_cashonpayment.isChecked()) {
                                rb_onlinebanking.setChecked(false);
                                selecedpaymnent = "Cash on Delivery";
                                paymentstatuss = "Unpaid";
                            } else {
                                rb_cashonpayment.setChecked(false);
                                rb_onlinebanking.setChecked(false);
                            }
                        }
                    });
                    rb_onlinebanking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Picking online banking sets "Online Banking". getAddOrderWS later
                            // compares the label against "Cash on Delivery", so any value other
                            // than that exact text goes down the online payment path.
                            if (rb_onlinebanking.isChecked()) {
                                rb_cashonpayment.setChecked(false);
                                selecedpaymnent = "Online Banking";
                                paymentstatuss = "Unpaid";
                            } else {
                                rb_cashonpayment.setChecked(false);
                                rb_onlinebanking.setChecked(false);
                            }
                        }
                    });
                    builder.setCancelable(true);
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Only Ok copies the choice into tv_paymenttype, and that label is what
                    // submitData sends as the payment mode. Cancelling after a click therefore
                    // changes selecedpaymnent but leaves the label and the order's mode as they
                    // were.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selecedpaymnent != null) {
                                if (!selecedpaymnent.isEmpty()) {
                                    tv_paymenttype.setText("" + selecedpaymnent);
                                } else {
                                    CustomToast.showerror(mContext, "Please Select Payment Type");
                                }
                            } else {
                                CustomToast.showerror(mContext, "Please Select Payment Type");
                            }
                        }
                    });
                    builder.create().show();
                }
            });

        // Shows packing and delivery charges. It returns early while the delivery charge
        // preference reads null, which is the state before getDeliveryCharges has stored a
        // response.
        tv_text_taxesandchargses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mySharedPreferences.getMyString("deliverycharges") == null) {
                    return;
                }
                View dialogView = getLayoutInflater().inflate(R.layout.row_applicable_charges, null);
                TextView tv_packing = dialogView.findViewById(R.id.tv_dilog_packing_charges);
                TextView tv_delivery = dialogView.findViewById(R.id.tv_dilog_delivery_charges);
                TextView tv_total = dialogView.findViewById(R.id.tv_dilog_total_charges);
                tv_packing.setText(mySharedPreferences.getMyString("packingcharges"));
                // The delivery charge is cut to a whole number for display, while the total keeps
                // the fraction. For example, packing "10" and delivery "35.75" show 35 and 45.75.
                tv_delivery.setText(String.valueOf((int)Double.parseDouble(mySharedPreferences.getMyString("deliverycharges"))));
                Log.d(TAG, "onClick: taxes"+mySharedPreferences.getMyString("deliverycharges"));
                tv_total.setText(String.valueOf(Double.parseDouble(mySharedPreferences.getMyString("packingcharges")) + Double.parseDouble(mySharedPreferences.getMyString("deliverycharges"))));
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                builder.create().setView(dialogView);
                builder.setCancelable(true);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Opens the address-change screen, again clearing the back stack first.
        tv_chnage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new NewChangeaddressFragment(), "NewChangeaddressFragment");
            }
        });
        et_deliveryaddress.setText("" + HomeFragment.finaladdress);
        // Position 0 is a placeholder prompt. The spinner's choice is kept in selectpaymenttype
        // and position only; order placement reads tv_paymenttype instead.
        paymenttype.clear();
        paymenttype.add("Payment Type");
        paymenttype.add("Cash");
        paymenttype.add("Online Payment");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, paymenttype);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_paymenttype.setAdapter(adapter);
        sp_paymenttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectpaymenttype = parent.getItemAtPosition(pos).toString();
                position = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // A confirmed address saved in preferences takes priority. When it is empty,
        // HomeFragment's static address and coordinates are used both for display and for the
        // delivery charge lookup.
        confirmaddress = mySharedPreferences.getMyString("loc_confirm_address");
        confirmlatitue = mySharedPreferences.getMyString("loc_confirm_latitude");
        confirmlongitude = mySharedPreferences.getMyString("loc_confirm_longitude");
        if (TextUtils.isEmpty(confirmaddress)) {
            tvLocation.setText("" + HomeFragment.finaladdress);
            getDeliveryCharges(HomeFragment.finallatitude, HomeFragment.finallongitude);
        } else {
            tvLocation.setText("" + confirmaddress);
            getDeliveryCharges(confirmlatitue, confirmlongitude);
        }
        al_list.clear();
        mySharedPreferences.getMyString("Regid");
        mySharedPreferences.getMyString("hotelid");
        Log.d(TAG, "onCreateView: " + mySharedPreferences.getMyString("hotelid") + "----" + mySharedPreferences.getMyString("cuisneid"));
        // Reloads the cart from the local database each time the view is built, replacing the list
        // that was cleared above.
        al_list = myTofozDataBaseHelper.getCartItemsList();
        Log.d(TAG, "onCreateView:ghgg " + al_list.size());
        // After the loop, discount holds the last cart row's discount, or stays null when the cart
        // is empty.
        for (int i = 0; i < al_list.size(); i++) {
            Log.d(TAG, "onCreateView:ghgg " + al_list.get(i).getCount());
            Log.d(TAG, "onCreateView:ghgg " + al_list.get(i).getId());
            discount = al_list.get(i).getDiscount();
        }
        // The adapter receives this fragment as its ProductOrderAmount. With an empty cart, both
        // amount fields are set to "0.0", which submitData later rejects as "Please Select Order".
        if (al_list.size() >= 1) {
            ViewCartAdpter adpter = new ViewCartAdpter(mContext, al_list, productOrderAmount);
            rv_data.setLayoutManager(new LinearLayoutManager(mContext));
            rv_data.setAdapter(adpter);
        } else {
            tv_error.setText("No Data Availavle");
            tv_totalamount.setText("0.0");
            tv_taxamount.setText("0.0");
        }
        double value = Double.parseDouble(tv_finaltotal.getText().toString());
        double percent = 10 * value / 100;
        Double resultValue = value - percent;
        Log.d(TAG, "onCreateView: " + resultValue);
        et_deliveryaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Saves the shown final total under "finalamount" before opening the dialog. A promo can
        // be applied only while "promocodestatus" is absent; once it is "apply", a second tap only
        // shows an error toast.
        et_applypromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String c_final_amount = tv_finalstotal.getText().toString();
                mySharedPreferences.insertString("finalamount", c_final_amount);
                String promocodestatus = mySharedPreferences.getMyString("promocodestatus");
                if (promocodestatus == null) {
                    View dialogView = getLayoutInflater().inflate(R.layout.row_promocode, null);
                    TextView tv_apply = dialogView.findViewById(R.id.tv_apply);
                    final TextView tv_promocode = dialogView.findViewById(R.id.tv_promocode);
                    TextView tv_percentoff = dialogView.findViewById(R.id.tv_percentoff);
                    TextView tv_valid = dialogView.findViewById(R.id.tv_valid);
                    final String hotelpromocode = mySharedPreferences.getMyString("hotelpromocode");
                    final String finalamount = mySharedPreferences.getMyString("finalamount");
                    final String hotelpromodiscount = mySharedPreferences.getMyString("hoteldiscount");
                    final String hotelminmumamont = mySharedPreferences.getMyString("hotelminiumamout");

                    // The discount percent, minimum order value and code are read from hotel data
                    // already in preferences; nothing is fetched here.
                    tv_percentoff.setText("Get  " + hotelpromodiscount + "% OFF");
                    tv_valid.setText("Valid on orders above  ₹" + hotelminmumamont);
                    Log.d(String.valueOf(mContext), "onBindViewHolder: " + c_final_amount + "----" + hotelminmumamont);
                    tv_promocode.setText(hotelpromocode);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(dialogView);
                    builder.create().setView(dialogView);
                    builder.setCancelable(true);
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel clears the status, so the dialog can be opened again later.
                            mySharedPreferences.remove("promocodestatus");
                        }
                    });
                    AlertDialog dialog = builder.create();
                    tv_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the promo as applied before recalculating. getDeliveryCharges
                            // and TotalQty check this flag to keep taking the discount off every
                            // later total.
                            mySharedPreferences.insertString("promocodestatus", "apply");
                            final String hotelpromocode = mySharedPreferences.getMyString("hotelpromocode");
                            final Double promodiscount = Double.parseDouble(mySharedPreferences.getMyString("hoteldiscount"));
                            Double totalamount = Double.parseDouble(tv_totalamount.getText().toString());
                            // The discount applies to the subtotal only, and the charges are added
                            // back afterwards. For example, subtotal 500, discount 10 and charges
                            // "40.0" give 500 − 50 = 450, and 450 + 40 shows "490.0".
                            Double promocodeamount = totalamount * promodiscount / 100;
                            Double value = totalamount - promocodeamount;
                            String finalamout = String.valueOf(value+ Double.parseDouble(tv_taxamount.getText().toString()));
                            tv_finaltotal.setText(finalamout);
                            tv_finalstotal.setText(finalamout);
                            ll_selectaddress.setVisibility(View.GONE);
                            ll_cartamount.setVisibility(View.VISIBLE);
                            cv_productTotalView.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    CustomToast.showerror(mContext, " You already added Promo Code");
                }
            }
        });
        // The text from the dialog is kept in both the field and the "cookinginsrutions"
        // preference; closing with the X instead stores an empty string in both.
        et_addcookinginstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.row_addcookinginstruction, null);
                TextView tv_add = dialogView.findViewById(R.id.tv_add);
                final EditText et_addinsrtuctions = dialogView.findViewById(R.id.et_addinsrtuctions);
                ImageView iv_close = dialogView.findViewById(R.id.iv_close);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                builder.create().setView(dialogView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cookinginsrutions = et_addinsrtuctions.getText().toString();
                        mySharedPreferences.insertString("cookinginsrutions", cookinginsrutions);
                        dialog.dismiss();
                    }
                });
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        cookinginsrutions = "";
                        mySharedPreferences.insertString("cookinginsrutions", cookinginsrutions);
                    }
                });
                dialog.show();
            }
        });
        // Placing an order always goes through the address confirmation dialog, which calls
        // submitData only after its own check passes.
        tv_placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dilogGetLocation();
            }
        });
        return view;
    }

    /**
     * Draws 20 characters from digits and mixed-case letters, and repeats the draw whenever the
     * result is all digits or all letters. The accepted string is then uppercased, so "a1b2…"
     * becomes "A1B2…" and the digit-and-letter mix survives.
     */
    private String generateAlphaNumericString() {
        String s;
        do {
            s = randomString(20, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
        } while (s.matches("\\d+") || s.matches("[a-zA-Z]+"));
        s = s.toUpperCase();
        String final_string = s;
        Log.d("mytag", "generateAlphaNumericString: " + final_string);
        return final_string;
    }

    /**
     * Makes len independent uniform draws from alphabet using a new SecureRandom; a len of 0
     * returns an empty string.
     */
    String randomString(int len, String alphabet) {
        SecureRandom random = new SecureRandom();
        StringBuilder string = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            int k = random.nextInt(alphabet.length());
            string.append(alphabet.charAt(k));
        }
        return string.toString();
    }

    /**
     * Shows a progress dialog and asks the server for the hotel's delivery charge at the given
     * coordinates. When the response arrives, it stores the charges in preferences and rewrites
     * the charges, subtotal and final total fields. Every path, including offline and failure,
     * hides the progress dialog again.
     */
    private void getDeliveryCharges(String latitude, String longtuide) {
        CustomProgress.showProgress(getActivity());
        final String packaing_charges = mySharedPreferences.getMyString("packingcharges");
        String hotelid = mySharedPreferences.getMyString("hotelid");
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call<ArrayList<DeliveryChargesModel>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getdeliverycharges(hotelid, latitude, longtuide);
            call.enqueue(new Callback<ArrayList<DeliveryChargesModel>>() {
                @Override
                public void onResponse(Call<ArrayList<DeliveryChargesModel>> call, Response<ArrayList<DeliveryChargesModel>> response) {
                    if (response.body() != null) {
                        CustomProgress.hideprogress();
                        // Only the first element of the returned list is used.
                        final_delivery_charges = response.body().get(0).getDeliverycharges();
                        Log.d(TAG, "onResponse: getDeliveryCharges" + packaing_charges + " " + final_delivery_charges);
                        // The sum of the delivery and packing charges is stored as
                        // "totalapplicablecharges" so that TotalQty can reuse it without calling
                        // the server again. With delivery "30" and packing "10", the stored value
                        // is "40.0".
                        double sum_of_charges = Double.parseDouble(final_delivery_charges) + Double.parseDouble(packaing_charges);
                        mySharedPreferences.insertString("totalapplicablecharges", String.valueOf(sum_of_charges));
                        mySharedPreferences.insertString("deliverycharges", String.valueOf(final_delivery_charges));
                        Log.d(TAG, "onResponse: " + final_delivery_charges);
                        // The subtotal comes from the "tottalamount" preference, not from the cart
                        // database, and it is also shown in tv_totalamount below.
                        String toatalamount = mySharedPreferences.getMyString("tottalamount");
                        double totalamount = Double.parseDouble(toatalamount);
                        double taxes = Double.parseDouble(final_delivery_charges) + Double.parseDouble(packaing_charges);
                        Log.d(TAG, "onResponse: " + taxes);
                        String promocdestutus = mySharedPreferences.getMyString("promocodestatus");
                        // Without a promo, final = subtotal + charges; for example, 200 + 40 gives
                        // "240.0".
                        if (taxes >= 1 && !"apply".equals(promocdestutus)) {
                            String totalwithtaxes = String.valueOf(totalamount + sum_of_charges);
                            tv_finaltotal.setText(totalwithtaxes);
                            tv_finalstotal.setText(totalwithtaxes);
                        } else if (taxes >= 1 && promocdestutus.equals("apply")) {
                            final String hotelpromocode = mySharedPreferences.getMyString("hotelpromocode");
                            final Double promodiscount = Double.parseDouble(mySharedPreferences.getMyString("hoteldiscount"));
                            Double promocodeamount = totalamount * promodiscount / 100;
                            Double value = totalamount - promocodeamount;
                            String promocodedeimount = String.valueOf(value + sum_of_charges);
                            tv_finaltotal.setText(promocodedeimount);
                            tv_finalstotal.setText(promocodedeimount);
                            ll_selectaddress.setVisibility(View.GONE);
                            ll_cartamount.setVisibility(View.VISIBLE);
                            cv_productTotalView.setVisibility(View.VISIBLE);
                        } else {
                            String totalamountwithtaxes = String.valueOf(totalamount);
                            tv_finaltotal.setText(totalamountwithtaxes);
                            tv_finalstotal.setText(totalamountwithtaxes);
                        }
                        tv_taxamount.setText(String.valueOf(taxes));
                        tv_totalamount.setText(toatalamount);
                    } else {
                        CustomProgress.hideprogress();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<DeliveryChargesModel>> call, Throwable t) {
                    CustomProgress.hideprogress();
                }
            });
        } else {
            // With no network, no request is made and only a toast is shown.
            CustomProgress.hideprogress();
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext, getString(R.string.NOINTERNET));
        }
    }

    /**
     * Detaching and reattaching the fragment rebuilds its view, so onCreateView runs again. That
     * reloads the cart, fetches the delivery charges again and makes a new transaction id.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (isFragmentVisible_) {
            // Re-attach to refresh the view
            FragmentManager ft = getFragmentManager();
            ft.beginTransaction().detach(this).attach(this).commit();
            Log.i("IsRefresh", "Yes");
        }
    }


    /**
     * Posts the order to the server, adding the confirmed coordinates from preferences. The
     * address sent is the confirmaddress field. On a good reply, a cash order finishes here, while
     * any other payment label starts the online payment for the total shown.
     */
    public void getAddOrderWS(String reg_id, String totalamount, JSONArray jsonARrayList, String promocode, String hotelid, String discount, String order_process, String payment,
                              String paymentstatuss, String loc_confirm_address, String transactionid,String cookinginsrutions) {
        Log.d(TAG, "getAddOrderWS: " + reg_id+"\n"+totalamount+"\n"+jsonARrayList+"\n"+promocode+"\n"+hotelid+"\n"+discount+"\n"+order_process+"\n"+payment+"\n"+paymentstatuss+"\n"+loc_confirm_address+"\n"+transactionid+"\n"+cookinginsrutions);
        Log.d(TAG, "getAddOrderWS: " +transactionid);
        Log.d(TAG, "getAddOrderWS: " +cookinginsrutions);
        String latitude = mySharedPreferences.getMyString("loc_confirm_latitude");
        String longtitude = mySharedPreferences.getMyString("loc_confirm_longitude");
        Log.d(TAG, "getAddOrderWS: lat and long \n" + latitude + " " + longtitude);
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            CustomProgress.showProgress(mContext);
            Call<OrderInsertModelRes> call = ApiHelperClass.getClient().create(ApiWebservices.class).getaddorderWS(reg_id, totalamount, jsonARrayList, promocode, hotelid, discount, order_process, payment, paymentstatuss, confirmaddress, transactionid,cookinginsrutions,latitude, longtitude);
            call.enqueue(new Callback<OrderInsertModelRes>() {
                @Override
                public void onResponse(Call<OrderInsertModelRes> call, Response<OrderInsertModelRes> response) {
                    if (response.body() != null) {
                        CustomProgress.hideprogress();
                        if (response.isSuccessful()) {
                            // The returned id, date and store name are kept in fields, because the
                            // online path only completes later in successfulTransactionCompletion.
                            sharedorderid = String.valueOf(response.body().getId());
                            orderid = String.valueOf(response.body().getId());
                            orderdate = String.valueOf(response.body().getPlacedate());
                            orderhotelname = response.body().getStorename();
                            if (tv_paymenttype.getText().toString().equals("Cash on Delivery")){
                                // An id of "0" is treated as a refusal, and the server's message
                                // is shown as the error.
                                if (sharedorderid.equals(String.valueOf(0))){
                                    CustomToast.showerror(mContext,response.body().getMessage());
                                } else {
                                    // Removes the entries from the last index down, so each
                                    // removal leaves the remaining indexes valid and the array
                                    // ends up empty.
                                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                        jsonArray.remove(i);
                                    }
                                    CustomToast.showsuccess(mContext, "success");
                                    // Clears the local cart, drops the promo flag and stores the
                                    // order details in preferences for the confirmation screen.
                                    // submitData refuses new orders while "orderid" holds a real
                                    // id.
                                    myTofozDataBaseHelper.deleteOrderList();
                                    mySharedPreferences.remove("promocodestatus");
                                    mySharedPreferences.insertString("orderid",orderid);
                                    mySharedPreferences.insertString("orderdate",orderdate);
                                    Log.d(TAG, "onResponse: "+orderhotelname);
                                    mySharedPreferences.insertString("orderhotelname",orderhotelname);
                                    ((DashboardActivity) getActivity()).clearBackStack();
                                    ((DashboardActivity) getActivity()).changeFragment(new OrderConfirmFragment(), "OrderConfirmFragment");
                                }
                            }
                            else {
                                // The amount is parsed from tv_finaltotal at response time, the
                                // hotel id is sent as the product info and the mobile number is
                                // sent as the first name.
                                initiatePayment(mContext, reg_id, transatctionid1, Double.parseDouble(tv_finaltotal.getText().toString()), String.valueOf(hotelid).trim(),
                                        String.valueOf(mySharedPreferences.getMyString("mobileno")),"sales@store.example",
                                        mySharedPreferences.getMyString("mobileno"));
                            }

                        } else {
                            CustomProgress.hideprogress();
                            CustomToast.showerror(mContext, mContext.getString(R.string.SERVERERROR));
                        }
                    } else {
                        CustomProgress.hideprogress();
                        CustomToast.showerror(mContext, mContext.getString(R.string.SERVERERROR));
                    }
                }

                // Any transport or parse failure is reported to the user as the minimum order
                // message, using the stored minimum value.
                @Override
                public void onFailure(Call<OrderInsertModelRes> call, Throwable t) {
                    CustomProgress.hideprogress();
                    Log.d(TAG, "onFailure: failure" + t.toString());
                    String minmumoder = mySharedPreferences.getMyString("hotelminiumamout");
                    CustomToast.showerror(mContext, "Please Order Minimum " + minmumoder + "Amount");
                }
            });
        } else {
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext, getString(R.string.NOINTERNET));
        }
    }

    /**
     * Recalculates the totals from the local database. The subtotal is shown with two decimals,
     * and the final total is the subtotal minus any promo plus the stored charges. For example,
     * 250.456 shows "250.46", and with a 10% promo and 40 in charges the final total is 225.4104 +
     * 40.
     */
    @Override
    public void TotalQty() {
        double totalAmount1 = myTofozDataBaseHelper.getCartTotal();
        tv_totalamount.setText(String.format("%.2f", totalAmount1));
        double amount_1 = Double.parseDouble(tv_totalamount.getText().toString());
        String charges = mySharedPreferences.getMyString("totalapplicablecharges");
        double taxes = charges == null ? 0 : Double.parseDouble(charges);
        // The discount is applied to the unrounded database total, so the final figure can carry
        // more decimals than the subtotal shown.
        if ("apply".equals(mySharedPreferences.getMyString("promocodestatus"))) {
            totalAmount1 = totalAmount1 - totalAmount1 * Double.parseDouble(mySharedPreferences.getMyString("hoteldiscount")) / 100;
        }
        // When the stored charges are missing or below 1, the final total fields keep their
        // previous value.
        if (taxes >= 1) {
            String totalamount = String.valueOf(totalAmount1 + taxes);
            Log.d(TAG, "TotalQty:  123456 \n " + amount_1 + " \n" + taxes+"\n"+totalamount);
            tv_finaltotal.setText(totalamount);
            tv_finalstotal.setText(totalamount);
        }
        Log.d(TAG, "TotalQty:iiii" + totalAmount1);
    }

    private String getAddress(double latitude, double longitude) {
        result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(address.getAddressLine(0));
                loc_address = address.getAddressLine(0);
                loc_city = address.getLocality();
                loc_state = address.getAdminArea();
                Log.d(TAG, "getAddress: city " + loc_city);
                Log.d(TAG, "getAddress: state " + loc_state);
                if (loc_city == null || loc_city.equals("")) {
                } else {
                    if (loc_state == null || loc_state.equals("")) {
                    } else {
                        try {
                            tvLocation.setText(loc_address);
                            mySharedPreferences.insertString("loc_address", loc_address);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.d(TAG, "getAddress: " + address.getAddressLine(0));
            }
        } catch (IOException ignored) {
            Log.e("tag", ignored.getMessage());
        }
        return result.toString();
    }

    /**
     * Does nothing when fine location is already granted. Otherwise it first shows an explanation
     * dialog if the platform asks for one, and only then requests the permission.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                                getLastLocation();
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * A grant fetches the location. A denial asks again only while the platform still wants a
     * rationale, which stops the prompting once the user has chosen not to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getLastLocation();
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        checkLocationPermission();
                    }
                } else {
                    checkLocationPermission();
                }
                return;
            }
        }
    }

    /**
     * Builds the payment kit intent with the SHA-512 hash of the pipe-joined request string, and
     * starts it with request code 100, which onActivityResult matches.
     */
    public void initiatePayment(Context context, String reg_id, String transatctionid, double amount1, String currentPartnerName, String s, String email, String mobileno) {
        String txnid = transatctionid;
        String hash = "";
        double amount = amount1;
        String productInfo = currentPartnerName;
        String firstName = s;
        String emailAddress = email;
        String phone = mobileno;
        String hashKey = PaymentHelper.MerchantKey;
        String salt = PaymentHelper.Salt;
        String hashSequence = generateHashInputString(txnid, amount, productInfo, firstName, emailAddress, hashKey, salt);
        String unique_id = reg_id;
        Log.d(TAG, "initiatePayment: " +jsonArray );
        try {
            // The package name check guards the launch, and any exception while building or
            // starting the intent is only printed.
            if (PWECouponsActivity.class.getPackage().getName().equals("com.easebuzz.payment.kit")) {
                Intent intent = new Intent(context, PWECouponsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("txnid", txnid);
                intent.putExtra("amount", amount);
                intent.putExtra("productinfo", productInfo);
                intent.putExtra("firstname", firstName);
                intent.putExtra("email", emailAddress);
                intent.putExtra("phone", phone);
                intent.putExtra("key", hashKey); //Merchant key
                intent.putExtra("hash", hashCal("SHA-512", hashSequence));
                intent.putExtra("unique_id", unique_id);
                intent.putExtra("pay_mode", PaymentHelper.payment_mode);
                startActivityForResult(intent, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only request 100 with non-null data. Status, transaction id and amount are parsed
     * from the "payment_response" JSON; a parse error leaves them empty. The "result" extra alone
     * decides success, and a missing result ends in the empty catch, so neither handler runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String result = "";
        String payment_response = "";
        if (requestCode == 100) {
            result = data.getStringExtra("result");
            payment_response = data.getStringExtra("payment_response");
            String status = "";
            String paymentId = "";
            String amount = "";
            try {
                JSONObject jsonObject = new JSONObject(payment_response);
                status = jsonObject.getString("status");
                paymentId = jsonObject.getString("txnid");
                amount = jsonObject.getString("amount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (result.equals("payment_successfull")) {
                    successfulTransactionCompletion(status, amount, paymentId);
                } else {
                    transactionFailure();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reached only after getAddOrderWS has already inserted the order and set sharedorderid. It
     * then clears the cart, drops the promo flag, saves the order details and opens the
     * confirmation screen, just like the cash path does.
     */
    private void successfulTransactionCompletion(String status, String amount, String paymentId) {
        try {
            paymentsucceess = "1";
            Toast.makeText(mContext, "Payment successful", Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "Payment is " + amount + " is " + status + " Processed", Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "Payment Transaction id is " + paymentId, Toast.LENGTH_SHORT).show();

            String userId = mySharedPreferences.getMyString("Regid");
            String total_payment = tv_finaltotal.getText().toString();
            String promocode = mySharedPreferences.getMyString("hotelpromocode");
            String discount = mySharedPreferences.getMyString("hoteldiscount");
            String rsthotelid = mySharedPreferences.getMyString("hotelid");
            String payment_mode = tv_paymenttype.getText().toString();
            // A "0" id here means the earlier insert was refused, so only a toast is shown and the
            // cart is kept.
            if (sharedorderid.equals(String.valueOf(0))) {
                CustomToast.showsuccess(mContext, "Error..");
            } else {
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    jsonArray.remove(i);
                }
                CustomToast.showsuccess(mContext, "success");
                myTofozDataBaseHelper.deleteOrderList();
                mySharedPreferences.remove("promocodestatus");
                mySharedPreferences.insertString("orderid",orderid);
                mySharedPreferences.insertString("orderdate",orderdate);
                mySharedPreferences.insertString("orderhotelname",orderhotelname);
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new OrderConfirmFragment(), "OrderConfirmFragment");
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Records the failure and returns to the product details screen; the cart and the already
     * inserted order are left as they are.
     */
    private void transactionFailure() {
        try {
            paymentsucceess = "2";
            Toast.makeText(mContext, "Payment failed", Toast.LENGTH_SHORT).show();
            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new ProductDetailsFragment(), "ProductDetailsFragment");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Joins the values in the order the trailing comment describes. The amount is written with
     * String.valueOf(double), so 240 becomes "240.0", and this must match the amount extra
     * exactly, because both come from the same double.
     */
    private String generateHashInputString(String txnId, double totalPrice, String
            currentPartnerName, String s, String emailAddress, String hashKey, String salt) {
        String txnid = txnId;
        String amount = String.valueOf(totalPrice);
        String productInfo = currentPartnerName;
        String firstName = s;
        String email = emailAddress;
        String key = hashKey;
        String SALT = salt;
        // key|txnid|amount|productinfo|firstname|email| followed by ten empty udf fields, then salt and key
        String hashSeq1 = key + "|" + txnid + "|" + amount + "|" + productInfo + "|" + firstName + "|" + email + "|";
        String hashSeq = (hashSeq1 + "|");
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += "|";
        hashSeq += SALT;
        hashSeq += "|";
        hashSeq += key;
        return hashSeq;
    }

    /**
     * Hashes the string's bytes, taken in the platform default charset (UTF-8 on Android), and
     * returns lowercase hex. If the algorithm name is not supported, the result is an empty
     * string.
     */
    public String hashCal(String type, String hashString) {
        StringBuilder hash = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            byte[] hashBytes = hashString.getBytes();
            messageDigest.reset();
            messageDigest.update(hashBytes);
            byte[] digest = messageDigest.digest();
            for (byte hashByte : digest) {
                // The mask turns a signed byte into 0–255. Single-digit values get a leading zero,
                // so 0x0A becomes "0a" and every byte yields two characters, giving 128 for
                // SHA-512.
                String hex = Integer.toHexString(0xFF & hashByte);
                if (hex.length() == 1) {
                    hash.append("0");
                }
                hash.append(hex);
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return hash.toString();
    }

    /**
     * Shows the confirmed address with options to change it. Tapping the location or address line
     * abandons checkout for the address screen, and Submit places the order only when an address
     * is present.
     */
    private void dilogGetLocation() {
        FragmentActivity activity = getActivity();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.row_confirem_address, null, false);
        TextView tv_row_confirm_location = view.findViewById(R.id.tv_row_confirm_location);
        TextView tv_row_confirm_address = view.findViewById(R.id.tv_row_confirm_address);
        TextView tv_row_exit_cancel = view.findViewById(R.id.tv_row_exit_cancel);
        TextView tv_row_submit_submit = view.findViewById(R.id.tv_row_submit_submit);
        LinearLayout ll_current_location = view.findViewById(R.id.linear_select_current_location);
        LinearLayout ll_select_location = view.findViewById(R.id.linear_select_location);
        TextView tv_select_current_location = view.findViewById(R.id.tv_select_current_location);
        RadioButton radio_select_location = view.findViewById(R.id.radio_select_location);
        RadioButton radio_current_location = view.findViewById(R.id.radio_current_location);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // With no confirmed address, the text is left empty, which makes isValidate fail.
        if (TextUtils.isEmpty(confirmaddress)) {
            tv_row_confirm_address.setText("");
        } else {
            tv_row_confirm_address.setText("" + confirmaddress);
        }
        tv_row_confirm_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new NewChangeaddressFragment(), "NewChangeaddressFragment");
            }
        });
        tv_row_confirm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new NewChangeaddressFragment(), "NewChangeaddressFragment");
            }
        });
        tv_row_exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        tv_row_submit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    submitData();
                    dialog.dismiss();
                } else {
                }
            }

            // Checks only that the address text is non-empty; submitData then runs its own
            // address, payment and minimum order checks.
            private boolean isValidate() {
                if (tv_row_confirm_address.getText().toString().length() < 1) {
                    Toast.makeText(getActivity(), "Enter Valid Address", Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Places the order unless preferences already hold a real order id. Ids that are empty, null
     * or the text "null" all lead to the same checks: minimum order, confirmed address, payment
     * status and a non-zero subtotal. After that, the JSON line items are built from the database
     * and getAddOrderWS is called.
     */
    public void submitData() {
        jsonArray = new JSONArray();
        String orderid__ =mySharedPreferences.getMyString("orderid");
        Log.d(TAG, "onClick: "+orderid__);
        if (orderid__ != null){
            if (!orderid__.isEmpty()){
                // Any stored id other than "null" blocks ordering; successful orders store their
                // id under this key.
                if (!orderid__.equals("null")){
                    CustomToast.showerror(mContext,"Order cannot be placed..");
                }else {
                    String minimumorder = mySharedPreferences.getMyString("hotelminiumamout");
                    Log.d(TAG, "onClick:jsonObject " +minimumorder);
                    Log.d(TAG, "onClick:jsonObject " + jsonArray);
                    final String userId = mySharedPreferences.getMyString("Regid");
                    String total_payment = tv_finaltotal.getText().toString();
                    String promocode = mySharedPreferences.getMyString("hotelpromocode");
                    String discount = mySharedPreferences.getMyString("hoteldiscount");
                    String rsthotelid = mySharedPreferences.getMyString("hotelid");
                    String payment_mode = tv_paymenttype.getText().toString();

                    // Both values are cut to whole numbers before comparing, so a minimum of
                    // "149.5" and a subtotal of "149.99" compare as 149 ≥ 149 and pass.
                    int minimum = (int) Double.parseDouble(minimumorder);
                    int maximum = (int) Double.parseDouble(tv_totalamount.getText().toString());
                    if (maximum >= minimum) {
                        // The literal "null" counts as a missing address as well as an empty
                        // string.
                        if (!confirmaddress.isEmpty()) {
                            if (!confirmaddress.equals("null")) {
                                if (paymentstatuss != null) {
                                    if (!paymentstatuss.isEmpty()) {
                                        // Relies on the exact text "0.0", which is what an empty
                                        // cart writes; TotalQty's "0.00" format would not match
                                        // here.
                                        if (tv_totalamount.getText().toString().equals("0.0")) {
                                            CustomToast.showerror(mContext, "Please Select Order ?");
                                        } else {
                                            // Reads the cart again from the database, so the
                                            // request reflects quantities changed after the screen
                                            // was built.
                                            al_list = myTofozDataBaseHelper.getCartItemsList();
                                            for (int i = 0; i < al_list.size(); i++) {
                                                RestaurantManuListModelRes data = al_list.get(i);
                                                JSONObject jsonObject1 = new JSONObject();
                                                Log.d(TAG, "onClick:hghgj " + data.getProductQtyAmount());
                                                Log.d(TAG, "onClick:hghgj " + data.getId());
                                                try {
                                                    // Each line item carries the product id, its new
                                                    // price and its quantity; a JSON error is only
                                                    // printed, and the partly filled object is still
                                                    // added.
                                                    jsonObject1.put("productid", al_list.get(i).getId());
                                                    jsonObject1.put("productprice", al_list.get(i).getNewprice());
                                                    jsonObject1.put("quantites", al_list.get(i).getProductQtyAmount());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                jsonArray.put(jsonObject1);
                                                Log.d(TAG, "onClick:jsonObject " + jsonArray);
                                            }
                                            Log.d(TAG, "onClick:jsonObject " + jsonArray+"---"+userId+"---"+total_payment+"---"+promocode+"---"+discount+"---"+rsthotelid+"---"+payment_mode+"---"+paymentstatuss+"---"+confirmaddress+"------"+cookinginsrutions+"---Placed");
                                            // The transaction id argument is an empty string. In
                                            // the online path, initiatePayment uses
                                            // transatctionid1 instead.
                                            getAddOrderWS(userId, total_payment, jsonArray, promocode, rsthotelid, discount, "Placed", payment_mode, paymentstatuss, confirmaddress, "",cookinginsrutions);
                                        }
                                    } else {
                                        CustomToast.showerror(mContext, "Please Select any Payment Type?");
                                    }
                                } else {
                                    CustomToast.showerror(mContext, "Please Select any Payment Type?");
                                }
                            } else {
                                CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                            }
                        } else {
                            CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                        }
                    } else {
                        Toast.makeText(getActivity(), "You mut have minimum Order of " + minimumorder +" to place your order", Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                // The empty order id branch repeats the same validation and request as the "null"
                // branch above.
                String minimumorder = mySharedPreferences.getMyString("hotelminiumamout");
                Log.d(TAG, "onClick:jsonObject " +minimumorder);
                Log.d(TAG, "onClick:jsonObject " + jsonArray);
                final String userId = mySharedPreferences.getMyString("Regid");
                String total_payment = tv_finaltotal.getText().toString();
                String promocode = mySharedPreferences.getMyString("hotelpromocode");
                String discount = mySharedPreferences.getMyString("hoteldiscount");
                String rsthotelid = mySharedPreferences.getMyString("hotelid");
                String payment_mode = tv_paymenttype.getText().toString();

                int minimum = (int) Double.parseDouble(minimumorder);
                int maximum = (int) Double.parseDouble(tv_totalamount.getText().toString());
                if (maximum >= minimum) {
                    if (!confirmaddress.isEmpty()) {
                        if (!confirmaddress.equals("null")) {
                            if (paymentstatuss != null) {
                                if (!paymentstatuss.isEmpty()) {
                                    if (tv_totalamount.getText().toString().equals("0.0")) {
                                        CustomToast.showerror(mContext, "Please Select Order ?");
                                    } else {
                                        al_list = myTofozDataBaseHelper.getCartItemsList();
                                        for (int i = 0; i < al_list.size(); i++) {
                                            RestaurantManuListModelRes data = al_list.get(i);
                                            JSONObject jsonObject1 = new JSONObject();
                                            Log.d(TAG, "onClick:hghgj " + data.getProductQtyAmount());
                                            Log.d(TAG, "onClick:hghgj " + data.getId());
                                            try {
                                                jsonObject1.put("productid", al_list.get(i).getId());
                                                jsonObject1.put("productprice", al_list.get(i).getNewprice());
                                                jsonObject1.put("quantites", al_list.get(i).getProductQtyAmount());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            jsonArray.put(jsonObject1);
                                            Log.d(TAG, "onClick:jsonObject " + jsonArray);
                                        }
                                        Log.d(TAG, "onClick:jsonObject " + jsonArray+"---"+userId+"---"+total_payment+"---"+promocode+"---"+discount+"---"+rsthotelid+"---"+payment_mode+"---"+paymentstatuss+"---"+confirmaddress+"------"+cookinginsrutions+"---Placed");
                                        getAddOrderWS(userId, total_payment, jsonArray, promocode, rsthotelid, discount, "Placed", payment_mode, paymentstatuss, confirmaddress, "",cookinginsrutions);
                                    }
                                } else {
                                    CustomToast.showerror(mContext, "Please Select any Payment Type?");
                                }
                            } else {
                                CustomToast.showerror(mContext, "Please Select any Payment Type?");
                            }
                        } else {
                            CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                        }
                    } else {
                        CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                    }
                } else {
                    Toast.makeText(getActivity(), "You mut have minimum Order of " + minimumorder+" to place your order", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // The branch for no stored id at all runs the same checks, with the address and
            // payment conditions merged into single tests.
            String minimumorder = mySharedPreferences.getMyString("hotelminiumamout");
            Log.d(TAG, "onClick:jsonObject " +minimumorder);
            Log.d(TAG, "onClick:jsonObject " + jsonArray);
            final String userId = mySharedPreferences.getMyString("Regid");
            String total_payment = tv_finaltotal.getText().toString();
            String promocode = mySharedPreferences.getMyString("hotelpromocode");
            String discount = mySharedPreferences.getMyString("hoteldiscount");
            String rsthotelid = mySharedPreferences.getMyString("hotelid");
            String payment_mode = tv_paymenttype.getText().toString();
            int minimum = (int) Double.parseDouble(minimumorder);
            int maximum = (int) Double.parseDouble(tv_totalamount.getText().toString());
            if (maximum >= minimum) {
                // Combines both address checks from the branches above into one test.
                if (confirmaddress.isEmpty() || confirmaddress.equals("null")) {
                    CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                } else {
                    if (paymentstatuss != null && !paymentstatuss.isEmpty()) {
                        if (tv_totalamount.getText().toString().equals("0.0")) {
                            CustomToast.showerror(mContext, "Please Select Order ?");
                        } else {
                            al_list = myTofozDataBaseHelper.getCartItemsList();
                            for (int i = 0; i < al_list.size(); i++) {
                                RestaurantManuListModelRes data = al_list.get(i);
                                JSONObject jsonObject1 = new JSONObject();
                                Log.d(TAG, "onClick:hghgj " + data.getProductQtyAmount());
                                Log.d(TAG, "onClick:hghgj " + data.getId());
                                try {
                                    jsonObject1.put("productid", al_list.get(i).getId());
                                    jsonObject1.put("productprice", al_list.get(i).getNewprice());
                                    jsonObject1.put("quantites", al_list.get(i).getProductQtyAmount());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jsonObject1);
                                Log.d(TAG, "onClick:jsonObject " + jsonArray);
                            }
                            Log.d(TAG, "onClick:jsonObject " + jsonArray+"---"+userId+"---"+total_payment+"---"+promocode+"---"+discount+"---"+rsthotelid+"---"+payment_mode+"---"+paymentstatuss+"---"+confirmaddress+"------"+cookinginsrutions+"---Placed");
                            getAddOrderWS(userId, total_payment, jsonArray, promocode, rsthotelid, discount, "Placed", payment_mode, paymentstatuss, confirmaddress, "",cookinginsrutions);
                        }
                    } else {
                        CustomToast.showerror(mContext, "Please Select any Payment Type?");
                    }
                }
            } else {
                Toast.makeText(getActivity(), "You mut have minimum Order of " + minimumorder + " to place your order", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refreshes the device coordinates on every resume, but only when both location permissions
     * are already granted, so resuming never triggers a permission prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions()) {
            getLastLocation();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Reads the last known location into mLastLocation once the client connects after onStart.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            double longitude = mLastLocation.getLongitude();
            double latitude = mLastLocation.getLatitude();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        locationdialog.dismiss();
    }

    /**
     * Receives the single update requested by requestNewLocationData and stores its coordinates in
     * lat and log.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lat = mLastLocation.getLatitude();
            log = mLastLocation.getLongitude();
            Log.d(TAG, "onComplete: " + lat + "---" + log);
        }
    };

    /**
     * Pairs with the disconnect in onDestroy; the client is built in onCreateView, which runs
     * before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    /**
     * Registers this fragment for both connection callbacks and adds the location services API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        System.out.println("ABC buildGoogleApiClient map was invoked: ");
    }

    /**
     * Tries the cached location first, and asks for one fresh fix when there is none. When
     * location is switched off, it opens the system location settings, and when permission is
     * missing it goes to checkLocationPermission.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location location = task.getResult();
                        // A null cached location is common right after location is switched on, so
                        // a single new update is requested in its place.
                        if (location == null) {
                            requestNewLocationData();
                        } else {
                            lat = location.getLatitude();
                            log = location.getLongitude();
                            Log.d(TAG, "onComplete: " + lat + "---" + log);
                        }
                    }
                });
            } else {
                Toast.makeText(mContext, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Counts location as enabled when either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns true only when both coarse and fine location are granted.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    /**
     * Asks for exactly one high-accuracy fix with zero intervals, delivered to mLocationCallback
     * on the calling thread's looper. The client is fetched again before the request is made.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
    }
}
