/*
 * Runs the home screen of a food-ordering dashboard. It asks for fine location, reads the device's
 * last known position, turns it into an address, reports that address to the server and loads
 * nearby restaurants. Separately, it loads cuisines into a grid and a search box, and banner
 * images into a slider. When an order id is stored in shared preferences, a timer polls that
 * order's status every two seconds and shows progress text. A completed order opens two
 * bottom-sheet feedback forms in turn, first for the delivery person and then for the store.
 * Retrofit callbacks update the views directly, and shared preferences carry order and screen
 * state between screens.
 */
package com.zennorel.tofoz.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zennorel.tofoz.Activity.BusinessMapsActivity;
import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.CuisionesnewListAdapter;
import com.zennorel.tofoz.Adpater.RestaurantListAdapter;
import com.zennorel.tofoz.Adpater.SearchAutoCompletCusineAdapter;
import com.zennorel.tofoz.Adpater.SlidingImage_Adapter;
import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
import com.zennorel.tofoz.Model.FeedBackModel;
import com.zennorel.tofoz.Model.HotelListModelRes;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.Model.SetLocationModelRes;
import com.zennorel.tofoz.Model.SliderModelRes;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the slider's click and page-change listener interfaces so that imageSlider can
 * register this fragment on the SliderLayout. Every one of those callback bodies is empty, so
 * registering has no visible effect on the screen.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    public static final String TAG = "HomeFragment";
    TextView tv_view, tv_all, tv_hotelname, tv_error1, tv_places, tv_restaurant, tv_error;
    ImageView toggle, iv_edit, iv_serach;
    RecyclerView rv_data, rv_data1;
    ViewGroup viewGroup;
    AutoCompleteTextView etSearch;
    /**
     * Provider of the cached device position; it is created in onCreateView and read once per
     * permission grant in getLasetLocation.
     */
    FusedLocationProviderClient fusedLocationProviderClient;
    LocationRequest mLocationRequest;
    GoogleMap mGoogleMap;
    SupportMapFragment mapFrag;
    LocationRequest locationRequest;
    Context mContext;
    MySharedPreferences mySharedPreferences;
    private GoogleApiClient mGoogleApiClient;
    ArrayList<CuisineModelRes> al_lists = new ArrayList<>();
    ArrayList<HotelListModelRes> al_hotellist = new ArrayList<>();
    ArrayList<CuisinesnewListModelRes> al_cuisineslist = new ArrayList<>();
    List<SliderModelRes> al_sliderlist = new ArrayList<>();
    RestaurantListAdapter restaurantListAdapter;
    CuisionesnewListAdapter cuisionesnewListAdapter;
    DataBaseHelper dataBaseHelper;
    ProductMaster productMaster;
    TextView tvLocation, tv_process_discrpiption;
    LinearLayout ll_order;
    /**
     * Request code passed to every requestPermissions call here; onRequestPermissionsResult acts
     * only when it sees this value, so another code is ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1005;
    private double latitude;
    private double longitude;
    /**
     * These are static, so they outlive any one fragment instance and are shared by all of them.
     * getLasetLocation geocodes only while finaladdress still holds the literal it was declared
     * with. Later calls resend the stored address and coordinates instead of reading them from the
     * new fix.
     */
    public static String dialogstatus1 = "1";
    public static String finaladdress = "";
    public static String finallatitude = "";
    public static String finallongitude = "";
    /**
     * Rebuilt from empty at the start of each getAddress call, so no text carries over from an
     * earlier lookup.
     */
    private StringBuilder result;
    private List<HotelListModelRes> list;
    private String login_token;
    /**
     * Set as a side effect of getAddress from the first geocoder result; they stay unchanged when
     * no address is found.
     */
    private String loc_address, loc_city, loc_state;
    private int PLACE_PICKER_REQUEST = 1;

    private String tax_price, cart_count;
    private HotelListModelRes modelRes;
    ArrayList<RestaurantManuListModelRes> al_list = new ArrayList<>();
    private LayoutInflater inflater;

    //AutoSlider
    private static ViewPager mPager;
    private static int currentPage = 0;
    private ArrayList<Integer> ImagesArray = new ArrayList<>();
    /**
     * Four local drawables, two images alternating, used only by init to fill the pager.
     */
    private static final Integer[] IMAGES = {R.drawable.food, R.drawable.foodbg, R.drawable.food, R.drawable.foodbg};
    private static int NUM_PAGES = 0;
    SliderLayout slider;

    //progresBar
    ProgressBar home_progressbar;
    AppBarLayout appBarLayout;
    FrameLayout frame_layout_home;

    NestedScrollView nestedscrollview;

/**
 * Order id read from preferences by getstatus; each timer tick passes it to getOrderStatus.
 */
String orderidcalling="";
 /**
  * Order-polling timer. getstatus replaces it with a new Timer when polling starts. It is
  * cancelled when an order completes or is cancelled, and again in onDestroyView.
  */
 Timer timer = new Timer();

  /**
   * Selections shared by both feedback sheets, held as strings; an empty string means nothing is
   * chosen yet, which isValidate1 rejects. Only the delivery skip path and a successful
   * insertFeedback reset them.
   */
  String  feedback_rating="",feedback_comments="";
    private int JoinedPage = 0;
    private boolean recentlyJoinedLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is kept so that deliveryManFeedBack can later inflate its sheet layout
        // with this parent's layout parameters.
        viewGroup = container;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The host activity is used as context throughout. The many casts to DashboardActivity
        // assume the fragment is always hosted by that activity.
        mContext = getActivity();

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
        locationRequest = LocationRequest.create();



        mySharedPreferences = new MySharedPreferences(mContext);
        dataBaseHelper = new DataBaseHelper(getActivity());
        productMaster = new ProductMaster(mContext);

        // Marks this screen as the current one. getOrderStatus and the feedback chain check that
        // the value is still "HomeFragment" before opening a sheet, so any other value written
        // under this key stops the sheets.
        mySharedPreferences.insertString("TAG","HomeFragment");

        tvLocation = view.findViewById(R.id.tv_location);
        toggle = view.findViewById(R.id.iv_tootgle);
        rv_data = view.findViewById(R.id.rvData);
        rv_data1 = view.findViewById(R.id.rvData1);
        tv_error = view.findViewById(R.id.tv_error);
        tv_error1 = view.findViewById(R.id.tv_error1);
        tv_places = view.findViewById(R.id.tv_places);
        tv_restaurant = view.findViewById(R.id.tv_restaurant);
        tv_all = view.findViewById(R.id.tv_all);
        tv_hotelname = view.findViewById(R.id.tv_hotelname);
        tv_view = view.findViewById(R.id.tv_view);
        iv_serach = view.findViewById(R.id.iv_serach);
        etSearch = view.findViewById(R.id.etSearch);
        iv_edit = view.findViewById(R.id.iv_edit);
        mPager = view.findViewById(R.id.pager);
        slider = view.findViewById(R.id.slider);
        ll_order = view.findViewById(R.id.ll_order);
        tv_process_discrpiption = view.findViewById(R.id.tv_process_discrpiption);
        home_progressbar = view.findViewById(R.id.home_progressbar);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        frame_layout_home = view.findViewById(R.id.frame_layout_home);
        nestedscrollview = view.findViewById(R.id.nestedscrollview);


        // Called only after every view lookup, because getLasetLocation changes the visibility of
        // home_progressbar, appBarLayout and frame_layout_home straight away when permission is
        // already granted.
        checkLocationPermission();


        // Looks for the map in the activity's fragment manager, not this fragment's child manager.
        // Only when none is found is a new SupportMapFragment created and placed into R.id.map.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mapFrag = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if(mapFrag==null){
            mapFrag = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFrag).commit();
        }


        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).openNavigationDrawer();
            }
        });

        // Opens the map activity; passing 0, 0 turns off the enter and exit animations.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BusinessMapsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }

        });

        // The back stack is cleared before the search fragment is swapped in, so going back does
        // not return through earlier screens.
        iv_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new SerachRestaurantFragment(), "");
            }
        });

        // Tapping the search box makes it editable and asks for the soft keyboard to stay visible.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setEnabled(true);
                etSearch.setFocusableInTouchMode(true);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });

        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The cast relies on SearchAutoCompletCusineAdapter returning
                // CuisinesnewListModelRes items from getItemAtPosition; any other item type would
                // throw ClassCastException here.
                CuisinesnewListModelRes clicked = (CuisinesnewListModelRes) parent.getItemAtPosition(i);

                // The cuisine's name and id are written to preferences as strings, where the
                // details fragment opened next can read them.
                mySharedPreferences.insertString("cuisinename", clicked.getName());
                mySharedPreferences.insertString("cuisineid", String.valueOf(clicked.getId()));
                Log.d(String.valueOf(mContext), "onClick: " + clicked.getId());
                ((DashboardActivity) mContext).clearBackStack();
                ((DashboardActivity) mContext).changeFragment(new CuisineRestaruentDetailsFragment(), "CuisineRestaruentDetailsFragment");
            }


        });


        // Opens the full cuisine list with an empty back stack.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new AllCuisineFragment(), "AllCuisineFragment");
            }
        });


        // The order banner's view link opens the order confirmation screen.
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new OrderConfirmFragment(), "OrderConfirmFragment");
            }
        });

        // Three loads start in parallel: cuisines, slider images and, through
        // checkLocationPermission above, restaurants. Each callback fills only its own views, so
        // the order in which they finish does not matter.
        getCuisineListWS();
        getgallaryimages();
        // The locally stored order list is deleted each time this view is created.
        MyTofozDataBaseHelper myTofozDataBaseHelper = new MyTofozDataBaseHelper(mContext);
        myTofozDataBaseHelper.deleteOrderList();
        Log.d(TAG, "onCreateView: " + mySharedPreferences.getMyString("Regid"));
        // al_list starts empty, so this first shows "0  Restaurant"; getHotelListWS later
        // overwrites it with the real count.
        tv_restaurant.setText(al_list.size() + "  Restaurant");

        Log.d(TAG, "Tushar: "+mySharedPreferences.getMyString("TAG"));
        Log.d(TAG, "Tushar: "+mySharedPreferences.getMyString("orderid"));
        // Runs last, because it may show ll_order and set tv_hotelname, which must already be
        // looked up.
        getstatus();
        return  view;
    }

    /**
     * Decides whether to show the live-order banner. With a usable stored order id it starts
     * polling; otherwise it clears every order key and hides the banner.
     */
    public void getstatus()
    {   orderidcalling = mySharedPreferences.getMyString("orderid");
        Log.d(TAG, "onCreateView: tushar"+orderidcalling);
        // Three values stop polling: null, an empty string and the literal text "null". For
        // example, "" or "null" goes to the else branch, while "42" starts the timer.
        if (orderidcalling != null && !orderidcalling.isEmpty() && !orderidcalling.equals("null"))
        {
            Log.d(TAG, "getstatus: ");
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override public void run()
                {
                    // Views may be touched only on the main thread, not the timer's.
                    ((DashboardActivity) mContext).runOnUiThread(new Runnable() {
                        public void run()
                        {
                            ll_order.setVisibility(View.VISIBLE);
                            tv_hotelname.setText(""+mySharedPreferences.getMyString("orderhotelname"));
                            getOrderStatus(orderidcalling);
                        }
                    });
                }
            };
            // A delay of 0 and a period of 2000 ms give one check right away and another every two
            // seconds until cancelled. Each tick sends a new request, whether or not the previous
            // one has answered.
            timer.schedule(task, 0, 2000);  // interval of 2 seconds
        }
        else {
            // Removes the order, hotel and hotel-name keys so that later screens see no active
            // order.
            mySharedPreferences.remove("orderid");
            mySharedPreferences.remove("hotelid");
            mySharedPreferences.remove("orderhotelname");
            ll_order.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one order's status and turns it into banner text, or ends polling. Status strings
     * are compared exactly, including case, and only the first element of the response body is
     * read. A status outside the six listed leaves the text as it is, and polling goes on.
     */
    public void getOrderStatus(String orderid) {
        Log.d(TAG, "getOrderStatus: "+orderid);
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call<List<OrderInsertModelRes>> listCall = ApiHelperClass.getClient().create(ApiWebservices.class).getOrderStatus(orderid);
            listCall.enqueue(new Callback<List<OrderInsertModelRes>>() {
                @Override
                public void onResponse(Call<List<OrderInsertModelRes>> call, Response<List<OrderInsertModelRes>> response) {
                    if (response.isSuccessful()) {

                        // "Placed" means the order is waiting for the store; the next three
                        // statuses add the store or delivery person's name to the message.
                        if (response.body().get(0).getOrderstatus().equals("Placed")) {
                            tv_process_discrpiption.setText("Your Order Awaiting for store approval");
                        } else if (response.body().get(0).getOrderstatus().equals("approved")) {
                            tv_process_discrpiption.setText("Restaurant " + response.body().get(0).getStorename() + " confirm  your order");
                        } else if (response.body().get(0).getOrderstatus().equals("processorders")) {
                            tv_process_discrpiption.setText("Restaurant " + response.body().get(0).getStorename() + " done preparing your food ");

                        } else if (response.body().get(0).getOrderstatus().equals("ongoingorders")) {
                            tv_process_discrpiption.setText("Your order pickup by " + response.body().get(0).getDeliveryboyname());
                        } else if (response.body().get(0).getOrderstatus().equals("completedorders")) {
                            // Purge and cancel stop all future ticks. Requests already enqueued by
                            // earlier ticks can still arrive and reach this branch again.
                            timer.purge();
                            timer.cancel();
                            // The feedback sheet opens only while this screen is still marked
                            // current and the finished order is still the stored one. The stored
                            // id is removed a few lines below, so later responses for the same
                            // order fail the second check, and the sheet opens once.
                            if(mySharedPreferences.getMyString("TAG").equals("HomeFragment") && orderid.equals(mySharedPreferences.getMyString("orderid"))){
                            deliveryManFeedBack("DELIVERYBOY",""+orderid,""+response.body().get(0).getDeliveryboyname(),response.body().get(0).getDeliveryboyid(),response.body().get(0).getCustomerid(),response.body().get(0).getStoreid(),response.body().get(0).getStorename());
                            }
                            // On completion the order id and hotel name are cleared but hotelid is
                            // kept; the cancelled branch below also removes hotelid.
                            tv_process_discrpiption.setText("Your order has been delivered");
                            mySharedPreferences.remove("orderhotelname");
                            mySharedPreferences.remove("orderid");
                            ll_order.setVisibility(View.GONE);

                            Log.d(TAG, "onResponse: completedorders");

                        } else if (response.body().get(0).getOrderstatus().equals("cancelledorders")) {
                            timer.purge();
                            timer.cancel();
                            mySharedPreferences.remove("orderid");
                            mySharedPreferences.remove("hotelid");
                            mySharedPreferences.remove("orderhotelname");
                            ll_order.setVisibility(View.GONE);

                        }

                    }

                }

                // Shows the network error's message. The runnable is posted to the activity so the
                // toast is always created on the main thread.
                @Override
                public void onFailure(Call<List<OrderInsertModelRes>> call, Throwable t) {
                     ((DashboardActivity) mContext).runOnUiThread(new Runnable() {
                        public void run()
                        {
                            Toast.makeText(mContext, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }
        else
        {
            // When called from the polling timer, this error toast repeats on every two-second
            // tick for as long as the network stays down.
            CustomToast.showerror(mContext,mContext.getString(R.string.NOINTERNET));
        }

    }

    /**
     * Builds a two-button dialog: Settings opens the system location settings, and Cancel closes
     * the dialog without any other change.
     */
    private void lcotionWarnPopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Setting Dialog Title
        alertDialog.setTitle("GPS settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This system action opens the device's location-source settings screen, where the
                // user can turn on GPS.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }


    /**
     * Narrows the restaurant list to stores whose name contains the text in any letter case; for
     * example, "hub" matches "Pizza Hub". restaurantListAdapter must already exist, which happens
     * only after getHotelListWS succeeds.
     */
    private void filter(String text) {
        ArrayList<HotelListModelRes> filteredList = new ArrayList<>();

        //looping through existing elements
        for (HotelListModelRes model : al_hotellist) {
            //if the existing elements contains the search input
            if (model.getStorename().toLowerCase().contains(text.toLowerCase()) || model.getStorename().toUpperCase().contains(text.toUpperCase())) {
                //adding the element to filtered list
                filteredList.add(model);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        restaurantListAdapter.filterList(filteredList);
    }


    /**
     * Fills the static pager with the local images and starts auto-advancing it. Each call appends
     * IMAGES to ImagesArray again, so a second call would hold eight entries.
     */
    private void init() {
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager.setAdapter(new SlidingImage_Adapter(mContext, ImagesArray));

        final float density = getResources().getDisplayMetrics().density;

        // With four images, the runnable shows pages 0, 1, 2 and 3. When currentPage reaches 4 it
        // is reset to 0, so the pager cycles back to the first page.
        NUM_PAGES = IMAGES.length;


        // The Handler is bound to the looper of the thread calling init, so the page change runs
        // there rather than on the Timer thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first swipe comes after 3 seconds and the rest follow every 3 seconds; this timer is
        // held only in a local variable.
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
    }


    /**
     * Turns coordinates into the first line of the best-matching address, asking the geocoder for
     * one result. It returns an empty string when there is no match or the lookup throws
     * IOException. The geocoder call is synchronous, so it blocks the calling thread until the
     * service answers.
     */
    private String getAddress(double latitude, double longitude) {
        result = new StringBuilder();

        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(address.getAddressLine(0));

                // Keeps the full line, city and state in fields as a side effect, alongside the
                // returned string.
                loc_address = address.getAddressLine(0);
                loc_city = address.getLocality();
                loc_state = address.getAdminArea();

                Log.d(TAG, "getAddress: city " + loc_city);
                Log.d(TAG, "getAddress: state " + loc_state);
                if (loc_city != null && !loc_city.equals("")) {
                    if (loc_state != null && !loc_state.equals("")) {

                    }
                }


                Log.d(TAG, "getAddress: " + address.getAddressLine(0));
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops order polling so that timer ticks do not go on updating views of a layout that has
     * been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }



    /**
     * Makes sure fine location is granted before reading the location. If it is missing, the
     * method either shows an explanation first or asks at once; if it is granted, it reads the
     * last location straight away.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The system asks for a rationale after an earlier denial that did not choose "don't
            // ask again"; the dialog then explains the need before the request is made.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                new androidx.appcompat.app.AlertDialog.Builder(mContext)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                                        , MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            }else{
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        , MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkLocationPermission: permission granted");
           getLasetLocation();
        }
    }


    /**
     * Answers the location request. A grant reads the location. A denial where a rationale is
     * still expected loops back to checkLocationPermission, which shows the explanation dialog
     * again. A permanent denial does nothing, so no restaurants are loaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: "+requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                Log.d(TAG, "onRequestPermissionsResult: "+requestCode);
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     getLasetLocation();
                }
            else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                checkLocationPermission();
            }
        }
    }
}

/**
 * Reads the cached device position and, from it, updates the server-side location and loads
 * restaurants. The content is hidden behind the progress bar until the task succeeds, returns null
 * or fails, and each of those paths shows the content again.
 */
@SuppressLint("MissingPermission")
private void getLasetLocation()
{

    home_progressbar.setVisibility(View.VISIBLE);
    appBarLayout.setVisibility(View.GONE);
    frame_layout_home.setVisibility(View.GONE);

    Log.d(TAG, "getLasetLocation: ");

    if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

    }

    // getLastLocation returns only the cached fix and may yield null when no recent fix exists;
    // this method makes no fresh location request.
    Task<Location> task = fusedLocationProviderClient.getLastLocation();
    task.addOnSuccessListener(new OnSuccessListener<Location>() {
        @Override
        public void onSuccess(Location location)
        {
            if (location != null)
            {
                Log.d(TAG, "onSuccess: "+location.toString());
                Log.d(TAG, "onSuccess: "+location.getLatitude());
                Log.d(TAG, "onSuccess: "+location.getLongitude());
                Log.d(TAG, "onSuccess: 123   \n "+mySharedPreferences.getMyString("dashboardlattitude"));
                Log.d(TAG, "onSuccess: 123    \n"+mySharedPreferences.getMyString("dashboardlongitude"));
                // The address is looked up only while finaladdress still holds the literal it was
                // declared with; otherwise the stored static address and coordinates are sent
                // again.
                if(finaladdress=="")
                {
                    finallatitude=String.valueOf(location.getLatitude());
                    finallongitude=String.valueOf(location.getLongitude());

                    finaladdress =getAddress(location.getLatitude(),location.getLongitude());
                    // Regid must be stored as a decimal integer string, because Integer.parseInt
                    // throws NumberFormatException on anything else, including null.
                    Updatelocation(finaladdress, finallatitude, finallongitude,Integer.parseInt(mySharedPreferences.getMyString("Regid")));
                    // The page argument "0" is passed, but only latitude and longitude go into the
                    // request.
                    getHotelListWS(finallatitude,finallongitude,"0");

                }else {
                    Updatelocation(finaladdress, finallatitude, finallongitude,Integer.parseInt(mySharedPreferences.getMyString("Regid")));
                    getHotelListWS(finallatitude,finallongitude,"0");

                }
                // The address text is set before the content is shown again, so the location row
                // is filled when it appears.
                tvLocation.setText(""+finaladdress);
                home_progressbar.setVisibility(View.GONE);
                appBarLayout.setVisibility(View.VISIBLE);
                frame_layout_home.setVisibility(View.VISIBLE);
            }
            else {
                // With no cached fix there is no address, no server update and no restaurant load;
                // the content is shown again with whatever it already held.
                Toast.makeText(mContext, "Location was null..", Toast.LENGTH_SHORT).show();
                home_progressbar.setVisibility(View.GONE);
                appBarLayout.setVisibility(View.VISIBLE);
                frame_layout_home.setVisibility(View.VISIBLE);
            }
        }
    });
    task.addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {

            Toast.makeText(mContext, "Unable to get location please restart application..", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onFailure: "+e.getMessage() );
            home_progressbar.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            frame_layout_home.setVisibility(View.VISIBLE);
        }
    });

}

    /**
     * Loads the restaurants delivering to the given coordinates into rv_data and updates both
     * count labels. A non-2xx response and a network failure both hide the list and show the "no
     * data" message.
     */
    public void getHotelListWS(String latitude,String longitude,String page) {
        Log.d(TAG, "getHotelListWS: "+latitude+" "+longitude);
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call <ArrayList<HotelListModelRes>>call = ApiHelperClass.getClient().create(ApiWebservices.class).gethotellistWSbyLocation(latitude,longitude);
            // The old list is cleared before the request is sent, so filter sees no restaurants
            // while the call is pending.
            al_hotellist.clear();
            call.enqueue(new Callback<ArrayList<HotelListModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<HotelListModelRes>> call, Response<ArrayList<HotelListModelRes>> response) {
                    if (response.isSuccessful()) {
                        CustomProgress.hideprogress();
                        // The list reference is replaced by the response body rather than copied
                        // into, so filter works on the newest results.
                        al_hotellist = response.body();
                        Log.d(TAG, "onCreateView: " + al_hotellist.size());
                        Log.d(TAG, "onResponse: " + al_hotellist.size());
                        // For example, 12 results show "12 places delivering to you" and "12
                        // Restaurant".
                        tv_places.setText(al_hotellist.size() + " places delivering to you");
                        tv_restaurant.setText(al_hotellist.size() + "  Restaurant");

                        // A new adapter and layout manager are created on each successful call,
                        // replacing anything shown before.
                        restaurantListAdapter = new RestaurantListAdapter(mContext, al_hotellist);
                        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                        rv_data.setAdapter(restaurantListAdapter);

                    } else {
                        CustomProgress.hideprogress();
                        rv_data.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }

                    CustomProgress.hideprogress();
                }

                @Override
                public void onFailure(Call<ArrayList<HotelListModelRes>> call, Throwable t) {
                    CustomProgress.hideprogress();
                    rv_data.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });

        }
        else
        {
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext,getString(R.string.NOINTERNET));
        }

    }


    /**
     * Loads the cuisine list once and feeds the same list both to the four-column grid and to the
     * search box's suggestions.
     */
    public void getCuisineListWS() {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call<ArrayList<CuisinesnewListModelRes>> listCall = ApiHelperClass.getClient().create(ApiWebservices.class).getcuisinellistWS();
            al_cuisineslist.clear();
            listCall.enqueue(new Callback<ArrayList<CuisinesnewListModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<CuisinesnewListModelRes>> call, Response<ArrayList<CuisinesnewListModelRes>> response) {
                    if (response.isSuccessful())
                    {
                        CustomProgress.hideprogress();
                        al_cuisineslist = response.body();
                        cuisionesnewListAdapter = new CuisionesnewListAdapter(mContext,al_cuisineslist);
                        // Four columns per row; for example, 10 cuisines give rows of 4, 4 and 2.
                        rv_data1.setLayoutManager(new GridLayoutManager(mContext, 4));
                        rv_data1.setAdapter(cuisionesnewListAdapter);
                        SearchAutoCompletCusineAdapter searchAutoCompletCusineAdapter = new SearchAutoCompletCusineAdapter(mContext,al_cuisineslist);
                        // A threshold of 1 means suggestions appear as soon as one character is
                        // typed.
                        etSearch.setThreshold(1);
                        etSearch.setAdapter(searchAutoCompletCusineAdapter);

                    }
                    else
                     {
                        CustomProgress.hideprogress();
                        // On a non-2xx response the grid is hidden and its own error label is
                        // shown, so the restaurant list is not affected.
                        rv_data1.setVisibility(View.GONE);
                        tv_error1.setVisibility(View.VISIBLE);
                        tv_error1.setText(mContext.getString(R.string.nodatafound));
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<CuisinesnewListModelRes>> call, Throwable t) {
                    CustomProgress.hideprogress();
                    rv_data1.setVisibility(View.GONE);
                    tv_error1.setVisibility(View.VISIBLE);
                    tv_error1.setText(mContext.getString(R.string.nodatafound));
                }
            });
        }
        else
        {
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext,getString(R.string.NOINTERNET));
        }


    }



    /**
     * Loads the banner list and hands it to imageSlider. A null body covers both a non-2xx
     * response and an empty success, and both just hide the progress.
     */
    private void getgallaryimages() {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call<List<SliderModelRes>> listCall = ApiHelperClass.getClient().create(ApiWebservices.class).getsliderlistWS();
            listCall.enqueue(new Callback<List<SliderModelRes>>() {
                @Override
                public void onResponse(Call<List<SliderModelRes>> call, Response<List<SliderModelRes>> response) {
                    if (response.body() != null) {
                        CustomProgress.hideprogress();
                        al_sliderlist = response.body();
                        Log.d(TAG, "onResponse tusahr: " + al_sliderlist.size());
                        imageSlider(al_sliderlist);


                    } else {
                        CustomProgress.hideprogress();
                    }
                }

                @Override
                public void onFailure(Call<List<SliderModelRes>> call, Throwable t) {
                    CustomProgress.hideprogress();
                }
            });

        }
        else
        {
            CustomProgress.hideprogress();
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext,getString(R.string.NOINTERNET));
        }

    }

    /**
     * Adds one slide per banner entry, each pointing at that entry's name under a fixed host
     * prefix, then sets the animation and timing and registers this fragment as page listener.
     * Slides are appended, so each call adds to any already present.
     */
    private void imageSlider(List<SliderModelRes> sliderModelRes) {

        HashMap<String, String> url_maps = new HashMap<String, String>();
        for (int i = 0; i < sliderModelRes.size(); i++) {
            // Every entry goes under the same key, so the map never holds more than one entry and
            // the inner loop adds just the current item. For example, three banners give three
            // slides in order.
            url_maps.put("", "http://media.example" + sliderModelRes.get(i).getName());
            Log.d(TAG, "imageSlider: url_maps"+url_maps);
            Log.e("Gallery", "----------" + url_maps);
            for (String name : url_maps.keySet()) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                // initialize a SliderLayout
                sliderView.description("")
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                //add your extra information
                sliderView.bundle(new Bundle());
                // The map key is stored in the slide's extras under "extra", where a click handler
                // could read it.
                sliderView.getBundle()
                        .putString("extra", name);
                slider.addSlider(sliderView);
            }

        }
        slider.setCustomAnimation(new DescriptionAnimation());
        // Sets a 5000 ms slide duration on the SliderLayout.
        slider.setDuration(5000);

        slider.addOnPageChangeListener(this);

    }
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Shows a full-height feedback sheet for either the delivery person ("DELIVERYBOY") or the
     * store ("STORE"), letting the user pick one of five comments and one of five ratings.
     * Finishing the delivery sheet, by submit or skip, then opens the store sheet, so the two
     * forms always come in that order.
     */
    private void deliveryManFeedBack( String feedbackfor,String orderid, String deliveryboyname, String deliveryboyid,  int customerid, String storeid, String storename) {

        inflater = LayoutInflater.from(mContext);
        View sheetView = inflater.inflate(R.layout.bottom_sheet_customer_to_store, viewGroup, false);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        // The peek height is set to the whole screen's pixel height, so the sheet opens fully
        // expanded instead of partly collapsed.
        dialog.getBehavior().setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        // A non-cancelable sheet ignores back presses and outside taps, so only skip or submit can
        // close it.
        dialog.setCancelable(false);
        dialog.setContentView(sheetView);
        dialog.show();

        TextView tv_skip = sheetView.findViewById(R.id.tv_skip);
        ImageView image_happy1 = sheetView.findViewById(R.id.image_happy1);
        ImageView image_happy2 = sheetView.findViewById(R.id.image_happy2);
        ImageView image_happy3 = sheetView.findViewById(R.id.image_happy3);
        ImageView image_happy4 = sheetView.findViewById(R.id.image_happy4);
        ImageView image_happy5 = sheetView.findViewById(R.id.image_happy5);
        TextView tv_feed_back_1 = sheetView.findViewById(R.id.tv_feed_back_1);
        TextView tv_feed_back_2 = sheetView.findViewById(R.id.tv_feed_back_2);
        TextView tv_feed_back_3 = sheetView.findViewById(R.id.tv_feed_back_3);
        TextView tv_feed_back_4 = sheetView.findViewById(R.id.tv_feed_back_4);
        TextView tv_feed_back_5 = sheetView.findViewById(R.id.tv_feed_back_5);
        TextView tv_orderid = sheetView.findViewById(R.id.tv_orderid);
        TextView tv_delivery_boy_name = sheetView.findViewById(R.id.tv_delivery_boy_name);
        TextView tv_feedback_title = sheetView.findViewById(R.id.tv_feedback_title);
        TextView tv_feedbackfor_name = sheetView.findViewById(R.id.tv_feedbackfor_name);


        // The same layout serves both kinds of feedback; only the labels change. A feedbackfor
        // value other than these two keeps the layout's default texts.
        if(feedbackfor.equals("DELIVERYBOY"))
        {
            tv_orderid.setText(""+orderid);
            tv_delivery_boy_name.setText(" "+deliveryboyname);
            tv_feedback_title.setText("Delivery Boy Feedback");
            tv_feedbackfor_name.setText("Name :");
            tv_feed_back_1.setText("Delivery was nice");
            tv_feed_back_2.setText("Delivery was on time");
            tv_feed_back_3.setText("Delivery partner wear gloves and mask");
            tv_feed_back_4.setText("Delivery was co-opertive");
            tv_feed_back_5.setText("Excelent Service");
        }
        else if(feedbackfor.equals("STORE"))
        {
            tv_orderid.setText(""+orderid);
            tv_delivery_boy_name.setText(" "+storename);
            tv_feedback_title.setText("Restorent Feedback");
            tv_feedbackfor_name.setText("Restorant Name :");
            tv_feed_back_1.setText("Quality of food was nice ");
            tv_feed_back_2.setText("Quantity of food was nice");
            tv_feed_back_3.setText("Packing was good");
            tv_feed_back_4.setText("Packing was bad");
            tv_feed_back_5.setText("Good job");
        }

        // The five comment options act as one single choice: tapping one highlights it in green
        // and resets the other four. The tapped option's visible text becomes feedback_comments,
        // so the label text is what gets sent.
        tv_feed_back_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_feed_back_1.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect));
                tv_feed_back_1.setTextColor(getContext().getResources().getColor(R.color.green_font5));
                tv_feed_back_2.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_2.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_3.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_3.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_4.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_4.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_5.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_5.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                feedback_comments = tv_feed_back_1.getText().toString();

            }
        });
        // Same single-choice pattern, for the second option.
        tv_feed_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_feed_back_2.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect));
                tv_feed_back_2.setTextColor(getContext().getResources().getColor(R.color.green_font5));
                tv_feed_back_1.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_1.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_3.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_3.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_4.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_4.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_5.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_5.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                feedback_comments = tv_feed_back_2.getText().toString();
            }
        });
        // Same single-choice pattern, for the third option.
        tv_feed_back_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_feed_back_3.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect));
                tv_feed_back_3.setTextColor(getContext().getResources().getColor(R.color.green_font5));
                tv_feed_back_2.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_2.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_1.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_1.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_4.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_4.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_5.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_5.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                feedback_comments = tv_feed_back_3.getText().toString();
            }
        });
        // Same single-choice pattern, for the fourth option.
        tv_feed_back_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_feed_back_4.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect));
                tv_feed_back_4.setTextColor(getContext().getResources().getColor(R.color.green_font5));
                tv_feed_back_2.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_2.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_3.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_3.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_1.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_1.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_5.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_5.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                feedback_comments = tv_feed_back_4.getText().toString();
            }
        });
        // Same single-choice pattern, for the fifth option.
        tv_feed_back_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_feed_back_5.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect));
                tv_feed_back_5.setTextColor(getContext().getResources().getColor(R.color.green_font5));
                tv_feed_back_2.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_2.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_3.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_3.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_4.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_4.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                tv_feed_back_1.setBackground(getActivity().getResources().getDrawable(R.drawable.feedbackrect1));
                tv_feed_back_1.setTextColor(getContext().getResources().getColor(android.R.color.secondary_text_dark));
                feedback_comments = tv_feed_back_5.getText().toString();
            }
        });

        // The five faces act as one single choice for the rating. The tapped one gets the
        // highlight background and a white tint, and the others turn transparent with no tint.
        // This one sets feedback_rating to "1".
        image_happy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_happy1.setBackgroundResource(R.drawable.ic_dryclean_emoji);
                image_happy1.setColorFilter(Color.argb(255, 255, 255, 255));
                image_happy2.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy4.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy5.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setColorFilter(null);
                image_happy4.setColorFilter(null);
                image_happy5.setColorFilter(null);
                image_happy2.setColorFilter(null);
                feedback_rating = "1";
            }
        });
        // Same pattern as the first face, setting the rating to "2".
        image_happy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_happy2.setBackgroundResource(R.drawable.ic_dryclean_emoji);
                image_happy2.setColorFilter(Color.argb(255, 255, 255, 255));
                image_happy1.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy4.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy5.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setColorFilter(null);
                image_happy4.setColorFilter(null);
                image_happy5.setColorFilter(null);
                image_happy1.setColorFilter(null);
                feedback_rating = "2";
            }
        });

        // Same pattern as the first face, setting the rating to "3".
        image_happy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_happy3.setBackgroundResource(R.drawable.ic_dryclean_emoji);
                image_happy3.setColorFilter(Color.argb(255, 255, 255, 255));
                image_happy1.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy2.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy4.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy5.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy2.setColorFilter(null);
                image_happy4.setColorFilter(null);
                image_happy5.setColorFilter(null);
                image_happy1.setColorFilter(null);
                feedback_rating = "3";
            }
        });
        // Same pattern as the first face, setting the rating to "4".
        image_happy4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_happy4.setBackgroundResource(R.drawable.ic_dryclean_emoji);
                image_happy4.setColorFilter(Color.argb(255, 255, 255, 255));
                image_happy2.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy1.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy5.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy2.setColorFilter(null);
                image_happy3.setColorFilter(null);
                image_happy5.setColorFilter(null);
                image_happy1.setColorFilter(null);
                feedback_rating = "4";
            }
        });
        // Same pattern as the first face, setting the rating to "5".
        image_happy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_happy5.setBackgroundResource(R.drawable.ic_dryclean_emoji);
                image_happy5.setColorFilter(Color.argb(255, 255, 255, 255));
                image_happy2.setColorFilter(null);
                image_happy3.setColorFilter(null);
                image_happy4.setColorFilter(null);
                image_happy1.setColorFilter(null);
                image_happy2.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy3.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy4.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                image_happy1.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                feedback_rating = "5";
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the delivery sheet clears both selections so the store sheet starts
                // empty. The store sheet is opened two seconds later, but only if this screen is
                // still marked current by then.
                if(feedbackfor.equals("DELIVERYBOY"))
                {
                    feedback_rating = "";
                    feedback_comments = "";
                    dialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(mySharedPreferences.getMyString("TAG").equals("HomeFragment")){
                            deliveryManFeedBack("STORE",orderid,deliveryboyname,deliveryboyid,customerid,storeid,storename);

                            }
                        }
                    }, 2000);
                }
                else
                    {
                        // Skipping the store sheet only dismisses it and leaves the shared
                        // selections as they are.
                        dialog.dismiss();
                    }
            }
        });
        Button btn_customerFeedbackToDeliveryboy = sheetView.findViewById(R.id.btn_customerFeedbackToDeliveryboy);
        btn_customerFeedbackToDeliveryboy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feedbackfor.equals("DELIVERYBOY"))
                {

                    // After validation the delivery sheet is dismissed and its feedback is sent,
                    // and the store sheet opens straight away while that request is still running.
                    // Until insertFeedback succeeds and clears them, the shared selections still
                    // hold the delivery-sheet choices.
                    if (isValidate1())
                    {
                        dialog.dismiss();
                        insertFeedback(feedbackfor,deliveryboyid,String.valueOf(customerid),feedback_comments,feedback_rating);

                        if(mySharedPreferences.getMyString("TAG").equals("HomeFragment")){
                            deliveryManFeedBack("STORE",orderid,deliveryboyname,deliveryboyid,customerid,storeid,storename);
                        }
                    }
                }
                else if(feedbackfor.equals("STORE"))
                {
                    // The store sheet sends its feedback against storeid and then closes; when
                    // validation fails the sheet stays open.
                    if(isValidate1())
                    {
                        insertFeedback(feedbackfor,storeid,String.valueOf(customerid),feedback_comments,feedback_rating);
                        dialog.dismiss();
                    }
                }
            }
        });
    }
    /**
     * Requires both a rating and a comment. The rating is checked first, so when both are missing
     * only the rating toast is shown.
     */
    private boolean isValidate1() {
        if (feedback_rating.isEmpty()) {
            Toast.makeText(getActivity(), "Invalid Rating.", Toast.LENGTH_LONG).show();
            return false;
        }
        else if (feedback_comments.isEmpty()) {
            Toast.makeText(getActivity(), "Invalid Comments", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Sends one feedback entry. "DELIVERYBOY" posts to the delivery endpoint with the delivery
     * person's id, and any other value posts to the other endpoint with the given id, which is the
     * store id when called from the store sheet. With no network nothing is sent and no message is
     * shown.
     */
    public void insertFeedback(String feedbackfor,String id, String customerId, String comment, String rating) {


        if (CustomNetwork.isNetworkAvailable(mContext))
        {
            ApiWebservices apiWebservices = ApiHelperClass.getClient().create(ApiWebservices.class);
            // Starts as null and is set in exactly one of the two branches below before it is
            // enqueued.
            Call<FeedBackModel> feedBackModelCall=null;
            if(feedbackfor.equals("DELIVERYBOY"))
            {
                feedBackModelCall =   apiWebservices.insertFeedBackForDeliveryBoy(id,customerId, comment, rating);
                Log.d(TAG, "insertFeedback: deliver "+id+" "+customerId+ " "+comment+" "+rating);
            }
            else
            {
                feedBackModelCall = apiWebservices.insertFeedBackForCustomer(id,customerId, comment, rating);
                Log.d(TAG, "insertFeedback: customer "+id+" "+customerId+ " "+comment+" "+rating);
            }

            feedBackModelCall.enqueue(new Callback<FeedBackModel>() {
                @Override
                public void onResponse(Call<FeedBackModel> call, Response<FeedBackModel> response) {
                    Log.d(TAG, "onResponse: ");
                    CustomProgress.hideprogress();
                    if (response.isSuccessful()) {
                        // Success is recognised only by this exact message text; any other message
                        // in a 2xx response is reported as a server error and leaves the
                        // selections unchanged.
                        if (response.body().getMessage().equals("Feedback Insert Successfully")) {
                            feedback_rating="";
                            feedback_comments="";
                            CustomToast.showsuccess(mContext,"Feedback Insert Successfully");
                        }
                        else {
                            CustomToast.showerror(mContext,mContext.getString(R.string.SERVERERROR));
                        }
                    }
                    else {
                        CustomProgress.hideprogress();
                        CustomToast.showerror(mContext,mContext.getString(R.string.SERVERERROR));

                    }
                }

                @Override
                public void onFailure(Call<FeedBackModel> call, Throwable t) {
                    Log.d(TAG, "onFailure: "+t.getMessage());
                    CustomProgress.hideprogress();
                    CustomToast.showerror(mContext,mContext.getString(R.string.SERVERERROR));
                }
            });
        }
    }


    /**
     * Reports the user's address and coordinates to the server through a Retrofit client built
     * just for this call. It returns at once with a LiveData that gets a value only if a non-null
     * response body arrives later. A failure or error body leaves it with no value.
     */
    public MutableLiveData<SetLocationModelRes> Updatelocation(String address, String latitude1, String longitude1,int userId) {
        Log.d(TAG, "Updatelocation: "+latitude1+" "+longitude1);
        MutableLiveData<SetLocationModelRes> locationModelResMutableLiveData = new MutableLiveData<SetLocationModelRes>();
        // Read and connect timeouts are 60 seconds each, set only for this client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();
        // Endpoint paths are resolved under the shared base URL plus "customer/"; Retrofit
        // requires the base URL to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiHelperClass.getBaseUrl() + "customer/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        ApiWebservices apiWebservices = retrofit.create(ApiWebservices.class);
        Call<SetLocationModelRes> call = apiWebservices.updatelocation(address,latitude1,longitude1,userId);
        call.enqueue(new Callback<SetLocationModelRes>() {
            @Override
            public void onResponse(Call<SetLocationModelRes> call, Response<SetLocationModelRes> response) {
                if (response.body() != null) {
                    SetLocationModelRes setLocationModelRes = response.body();
                    // setValue must run on the main thread; Retrofit on Android delivers this
                    // callback there.
                    locationModelResMutableLiveData.setValue(setLocationModelRes);
                    CustomProgress.hideprogress();


                }
            }


            @Override
            public void onFailure(Call<SetLocationModelRes> call, Throwable t) {
                CustomProgress.hideprogress();
            }
        });

        return locationModelResMutableLiveData;
    }

}
