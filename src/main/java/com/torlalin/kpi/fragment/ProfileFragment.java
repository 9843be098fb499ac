/*
 * Shows the signed-in user's profile, lets the user edit it and a photo, and sends the changes
 * back with a PUT. onCreateView finds the views, then initializer checks the network and starts a
 * chain of Volley requests: setProfile fills the fields, setCountry picks the country id, setState
 * fills the state spinner, and each state selection runs setCity for the city spinner. The static
 * fields country_id1, ccode, ccity, state1_name and city1_name carry ids and names between those
 * callbacks and into saveProfile. A chosen photo is saved to external storage, re-encoded as
 * base64 and kept in KPISharedPreference until the next save reads it.
 */
package com.torlalin.kpi.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torlalin.kpi.model.MyApplication;
import com.squareup.picasso.Picasso;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.model.MyApplication;
import com.torlalin.kpi.model.SearchableSpinner;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;
import com.torlalin.kpi.utility.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    public static String TAG="Profile";
    /**
     * Joined to Environment.getExternalStorageDirectory() by string concatenation, so the leading
     * slash is what separates it from the storage path; saveImage uses it directly and
     * onActivityResult passes it to saveImageCam, so both photo sources write to one folder.
     */
    private static final String IMAGE_DIRECTORY = "/torlalin";
    Button profile_btn;
    EditText pfirstname, plastname, puseremailid, pcity, pcountry, ppincode, pstate, puseraddress, pusermobile;
    /**
     * setProfile switches these two layouts: a parsed profile shows layallinbox and hides
     * relative_no_data, and any request error does the reverse.
     */
    public static RelativeLayout layallinbox, relative_no_data;
    ImageView carmera_img, edit_img;
    ProgressDialog progressDialog;
    /**
     * Created again in each onCreateView; it holds the profile image name, the base64 photo, the
     * state and city ids and the display name that the methods below read and write.
     */
    static KPISharedPreference kpiSharedPreference;
    View rootView;
    /**
     * saveProfile fills these strings before it queues the request, because getParams reads them
     * only when Volley builds the body.
     */
    String strimg, struserid, strfname,strlname,  stremail,straddr,strcity,strstate,strcountry,strpincode,strmobile;
    ImageView profile_image;

    Context context;
    /**
     * Parallel lists: index i of a name list matches index i of its id list. setState and setCity
     * put a placeholder with id "0" at index 0, so a spinner position maps straight to an id
     * through state_name1_id.get(position) or city_name1_id.get(position).
     */
    List<String> city_name1, state_name1, city_name1_id, state_name1_id, country_name1, country_name1_id;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares them to decide
     * between the gallery and the camera path.
     */
    private int GALLERY = 1, CAMERA = 2;
    LinearLayout linear_state,linear_city;
    ScrollView scroll_internet_check;
    static SessionManager sessionManager;
    /**
     * Shown instead of scroll_internet_check when isNetworkAvailable returns false; its retry
     * button repeats the same check.
     */
    public static RelativeLayout internet_connection_layout;
    Button retry_connection_btn;
    /**
     * Filled by setCountry's loop only for the entries that come before the one named "India".
     */
    ArrayList<String> countries;
    ArrayList<String> countrycode1;
    ArrayList<String> country;
    SearchableSpinner spin_country;
    Spinner spin_city, spin_state;
    ArrayAdapter<String> country_adapter;
    List<HashMap<String, String>> countrycode = new ArrayList<>();


    //states
    ArrayAdapter<String> state_adapter;
    /**
     * state holds the names, statecode and statecode1 hold the ids, and statee holds only the
     * placeholder shown before setState replaces the adapter.
     */
    ArrayList<String> state;
    List<HashMap<String, String>> statecode = new ArrayList<>();
    ArrayList<String> statecode1;
    ArrayList<String> statee;


    //city
    ArrayAdapter<String> city_adapter;
    /**
     * Same layout as the state lists: names, ids and a one-item placeholder list for the first
     * adapter.
     */
    ArrayList<String> city;
    ArrayList<String> citycode1;
    ArrayList<String> cityy;


    List<HashMap<String, String>> citycode = new ArrayList<>();

    /**
     * Static, so the values outlive a single fragment instance. country_id1 comes from setCountry
     * and is used in the state URL and the save body. ccode is the selected state id, used in the
     * city URL and validated before saving. ccity is the selected city id. state1_name and
     * city1_name are the names from the profile response, used to preselect the spinners. ccode
     * stays null until a state listener call succeeds.
     */
    static String country_id1, ccity, ccode, statec, city1_name,state1_name;



    /**
     * Profile image value read from preferences in initializer; a relative value is prefixed with
     * MEDIA_BASE before Picasso loads it.
     */
    String companyLOGO;
    /** Base of relative picture paths: the system property kpi.media.base, read when the class loads. */
    static final String MEDIA_BASE = System.getProperty("kpi.media.base", "https://mediahost.example/beta/kpi/");

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public ProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Everything the initializer needs is created first: sessionManager for setProfile, the
     * preference helper for the logo, and the two result layouts that both branches of the network
     * check touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_ui1profile, container, false);
        // Keeps the soft keyboard closed when the profile opens, even though the first name field
        // can take focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );


        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        kpiSharedPreference = new KPISharedPreference();
        context=getContext();

        layallinbox = (RelativeLayout)rootView.findViewById(R.id.datalayout);
        relative_no_data =  (RelativeLayout)rootView.findViewById(R.id.relative_no_data);

        // listioner attaches handlers to views that initializer looks up, so this order is
        // required; reversed, the listener calls would hit null fields.
        initializer();
        listioner();
        return rootView;
    }

    /**
     * Looks up the views, starts the profile request when online, installs placeholder adapters on
     * the state and city spinners, locks the form, and picks the source of the profile picture.
     */
    private void initializer() {
        country_name1 = new ArrayList<>();
        country_name1_id = new ArrayList<>();
        state_name1 = new ArrayList<>();
        state_name1_id = new ArrayList<>();
        city_name1 = new ArrayList<>();
        city_name1_id = new ArrayList<>();

        profile_image = (ImageView) rootView.findViewById(R.id.user_profile_photo);

        carmera_img = (ImageView) rootView.findViewById(R.id.carmera_img);

        edit_img = (ImageView) rootView.findViewById(R.id.edit_carmera_img);

        //edit text boxes
        pfirstname = (EditText) rootView.findViewById(R.id.firstname_et);
        plastname = (EditText) rootView.findViewById(R.id.lastname_et);
        puseremailid = (EditText) rootView.findViewById(R.id.email_et);
        pusermobile = (EditText) rootView.findViewById(R.id.mobile_et);
        puseraddress = (EditText) rootView.findViewById(R.id.address_et);

        // Each watcher trims its own field as the user types; see MyFnameWatcher for the rule.
        pfirstname.addTextChangedListener(new MyFnameWatcher(pfirstname));
        plastname.addTextChangedListener(new MyLnameWatcher(plastname));

        linear_state = (LinearLayout)  rootView.findViewById(R.id.linear_state);
        linear_city = (LinearLayout) rootView.findViewById(R.id.linear_city);

        // The country spinner is a SearchableSpinner; listioner disables it and setCountry sets
        // its default text to the chosen country.
        spin_country =(SearchableSpinner)rootView.findViewById(R.id.spin_country);


        scroll_internet_check =(ScrollView)rootView.findViewById(R.id.scroll_internet_check);
        internet_connection_layout =(RelativeLayout) rootView.findViewById(R.id.internet_connection_layout);
        retry_connection_btn=(Button)rootView.findViewById(R.id.retry_connection_btn);

        // setProfile is queued before the spinners below get their adapters. Volley delivers
        // responses on the main thread, which is busy running this method, so the callbacks that
        // touch spin_state and spin_city run only after the adapters exist. Offline, the form is
        // hidden and the retry layout is shown instead.
        if (isNetworkAvailable()) {
            Log.e("hiii", "hello");
            setProfile();

            internet_connection_layout.setVisibility(View.GONE);
            scroll_internet_check.setVisibility(View.VISIBLE);



        } else {
            relative_no_data.setVisibility(View.GONE);
            Log.e("hiii", "hello1223");

            internet_connection_layout.setVisibility(View.VISIBLE);
            scroll_internet_check.setVisibility(View.GONE);
        }

        // Created after setProfile is queued; setCountry adds to these lists only when its
        // response arrives, after this method has returned.
        countries = new ArrayList<>();
        countrycode1 = new ArrayList<>();
        country = new ArrayList<>();

        spin_state = (Spinner) rootView.findViewById(R.id.spin_state);
        //Defining Array List
        state = new ArrayList<>();
        statecode1 = new ArrayList<>();
        statee = new ArrayList<>();

        // A one-item list so the spinner shows a prompt until setState installs an adapter over
        // state_name1.
        statee.add("Select state");

        // Creating adapter for spinner
        state_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, statee);
        state_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_state.setAdapter(state_adapter);


        spin_city = (Spinner) rootView.findViewById(R.id.spin_city);
        //Defining Array List
        city = new ArrayList<>();
        citycode1 = new ArrayList<>();
        cityy = new ArrayList<>();

        cityy.add("Select city");

        //Creating adapter for spinner
        city_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, cityy);
        city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_city.setAdapter(city_adapter);


        ppincode = (EditText) rootView.findViewById(R.id.pincode_et);
        profile_btn = (Button) rootView.findViewById(R.id.profile_btn);
        // Replaces the dialog made in onCreateView with one bound to the activity; every later
        // show and dismiss uses this instance.
        progressDialog = new ProgressDialog(getActivity());
        // The form opens read-only with the save button hidden; the edit icon calls
        // setEnabled(true).
        setEnabled(false);
        profile_btn.setVisibility(View.GONE);



        // The stored value is read as one of four kinds: empty gives the bundled default icon, a
        // value containing "storage" is a local file path, a value containing "mediahost" is a
        // full address, and anything else is a relative path. For example, with a base ending in
        // "/", the value "u/7.jpg" becomes MEDIA_BASE followed by "u/7.jpg". When offline, both
        // remote kinds fall back to the default icon.
        companyLOGO = kpiSharedPreference.getProfileimg(getContext());
        Log.e(TAG + " logo 1", "" + companyLOGO);
        if (companyLOGO.isEmpty()){
            Log.e(TAG + " logo 2", "" + companyLOGO);
            profile_image.setImageResource(R.drawable.tataskyicon);
        } else if (companyLOGO.contains("storage")){
            Log.e(TAG + " logo 3", "" + companyLOGO );
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
            // setImageBitmap(null) then leaves the view empty rather than showing the default
            // icon.
            Bitmap path = BitmapFactory.decodeFile(companyLOGO);
            profile_image.setImageBitmap(path);
        }
        else {
            if (companyLOGO.contains("mediahost")){
                Log.e(TAG + " logo 5", "" + companyLOGO);
                if (isNetworkAvailable()){
                    Picasso.with(getContext()).load(companyLOGO).into(profile_image);
                }
                else{
                    profile_image.setImageResource(R.drawable.tataskyicon);
                }
            } else{
                // Neither "storage" nor "mediahost" appears, so the value is taken as relative to
                // MEDIA_BASE.
                Log.e(TAG + " logo 4", "" + companyLOGO );
                companyLOGO = MEDIA_BASE + companyLOGO;
                if (isNetworkAvailable()){
                    Picasso.with(getContext()).load(companyLOGO).into(profile_image);
                }
                else{
                    profile_image.setImageResource(R.drawable.tataskyicon);
                }
            }
        }
    }



    /**
     * Loads the user by the session's "u_id" and copies the fields into the form. For u_id "42"
     * the address is ViewProfileURL + "getUserById?id=42". The country, state and city spinners
     * are filled later by the setCountry request chain that this response starts.
     */
    public void setProfile() {
        final String u_id = sessionManager.getUserDetails().get("u_id");

        // ViewProfileURL must end where "getUserById" can be appended directly; nothing adds a
        // separator here.
        String CatrogyURL = Tataskykpi_api.ViewProfileURL + "getUserById?id=";
        final String url = CatrogyURL + u_id;
        Log.e(TAG + " setprofile", url);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG + " setprofileres", response);
                // JSONObject.getString throws when a key is absent. The empty catch then skips the
                // remaining assignments and the visibility switch, so a partial response leaves
                // the layouts as they were.
                try {
                    JSONObject mainObject = new JSONObject(response);
                    Log.e("profile", String.valueOf(mainObject.getString("user_id")));


                    String first = mainObject.getString("first_name");
                    String last = mainObject.getString("last_name");
                    String email = mainObject.getString("email");
                    String phone = mainObject.getString("phone_number");
                    // The names are stored statically before setCountry runs, because setState and
                    // setCity receive them later to preselect the matching spinner rows.
                    city1_name = mainObject.getString("city_name");
                    state1_name = mainObject.getString("state_name");
                    String country = mainObject.getString("country_name");
                    String pincode = mainObject.getString("pincode");
                    String address = mainObject.getString("address");
                    String image = mainObject.getString("user_profile_image");
                    // Only saved for the next onCreateView, where initializer reads it back as
                    // companyLOGO; profile_image is not reloaded here.
                    kpiSharedPreference.setProfileimg(getContext(), image);
                    Log.e("city1_name121", city1_name + "");

                    puseremailid.setText(email);
                    pfirstname.setText(first);
                    plastname.setText(last);
                    pusermobile.setText(phone);
                    // setCountry only queues another request, so setting the pincode and address
                    // after it does not depend on when that request finishes.
                    setCountry(country);
                    ppincode.setText(pincode);
                    puseraddress.setText(address);

                    relative_no_data.setVisibility(View.GONE);
                    layallinbox.setVisibility(View.VISIBLE);

                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any failure the data layout is hidden first, then one message is chosen by
                // error class. NetworkError, AuthFailureError and NoConnectionError share the
                // connection message. A ServerError with status 404 opens the alert dialog and
                // leaves errormessage empty, so the generic server toast below also appears.
                relative_no_data.setVisibility(View.VISIBLE);
                layallinbox.setVisibility(View.GONE);

                String errormessage = "";

                // May be null when no HTTP response arrived; every use below checks it first.
                NetworkResponse networkResponse = error.networkResponse;

                if (error instanceof NetworkError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    if (networkResponse != null) {
                        Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                        if (networkResponse.statusCode == 404) {
                            Log.d(TAG + " setpro404", " " + networkResponse.data);
                            ShowAlert("Server is down. Please try after some time!");
                        } else {
                            errormessage = "The server could not be found. Please try again after some time!!";
                        }

                    } else {
                        errormessage = "The server could not be found. Please try again after some time!!";
                    }
                } else if (error instanceof AuthFailureError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errormessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errormessage = "Connection TimeOut! Please check your internet connection.";
                } else if (networkResponse != null && networkResponse.data != null) {
                    if (networkResponse != null && networkResponse.data != null) {
                        switch (networkResponse.statusCode) {
                            case 400:
                                String json = new String(networkResponse.data);
                                json = LoginActivity.trimMessage1(json, "data");
                                if (json != null) {
                                    errormessage = json;
                                }
                                Toast.makeText(getActivity(), errormessage, Toast.LENGTH_SHORT).show();
                                break;

                            case 404:
                                String json1 = new String(networkResponse.data);
                                json1 = LoginActivity.trimMessage1(json1, "data");
                                if (json1 != null) {
                                    errormessage = json1;
                                }
                                Toast.makeText(getActivity(), errormessage, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        errormessage = "The server could not be found. Please try again after some time!!";
                    }
                }
                Log.e("Category", "onErrorResponse: " + error.toString());
                Log.e("errlog", "onErrorResponse: " + errormessage);
                // An empty errormessage means no case above chose a text, so the generic
                // server-not-found message is shown.
                if (errormessage == "") {

                    Toast.makeText(getActivity(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();

                } else {


                    Toast.makeText(getActivity(), errormessage, Toast.LENGTH_SHORT).show();


                }
            }
        }) {
            // Each request in this fragment sends the same fixed CLIENT_KEY header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                return headers;
            }

        };


        // The app's shared request queue. Caching is turned off so each fetch goes
        // to the server.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }



    /**
     * Fetches the country list and keeps only the first entry named "India". That entry's id
     * becomes country_id1, the country spinner shows its name and is locked, and
     * setState(state1_name) continues the chain. If no entry has that name, setState is never
     * called and the state and city spinners keep their placeholders.
     */
    public void setCountry(String co1) {

        try {
            String CatrogyURL = Tataskykpi_api.CountryAPI;
            Log.d(TAG + " set countryurl", CatrogyURL);
            StringRequest custmerrequest = new StringRequest(Request.Method.GET, CatrogyURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG + " set countryres", response);
                    progressDialog.dismiss();
                    country_name1.clear();
                    country_name1_id.clear();

                    try {

                        // A response that is not a JSON array throws at once, and the empty catch
                        // leaves every list and spinner unchanged.
                        JSONArray jsonArray = new JSONArray(response);
                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Log.d("countryname", String.valueOf(jsonObject.getString("country_name")));
                            String name = jsonObject.getString("country_name");
                            String code1 = jsonObject.getString("country_id");
                            // The break ends the loop at the match, so this entry and any entries
                            // after it never reach the lists below.
                            if (jsonObject.getString("country_name").equals("India")) {
                                String count = jsonObject.getString("country_name");
                                country_id1 = jsonObject.getString("country_id");
                                Log.e("country_id1", country_id1 + "");
                                spin_country.setDefaultText(count);
                                spin_country.setEnabled(false);
                                setState(state1_name);
                                break;
                            }
                            //Putting values in map
                            map.put("country_id", jsonObject.getString("country_id"));

                            // These adds run only for entries that come before the match.
                            country_name1.add(jsonObject.getString("country_name"));
                            country_name1_id.add(jsonObject.getString("country_id"));

                            //Adding name and id in respective array lists
                            countries.add(name);
                            countrycode.add(map);
                            countrycode1.add(code1);
                        }
                    } catch (JSONException e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismiss();

                    // Starts as null, not "". An error outside the listed classes leaves it null,
                    // so the equals call below throws, the catch prints the stack trace and no
                    // toast is shown.
                    String errormessage = null;

                    if (error instanceof NetworkError) {
                        errormessage = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                            if (networkResponse.statusCode == 404) {
                                Log.d(TAG + " setpro404", " " + networkResponse.data);
                                // A 404 is read as an empty result rather than a server outage, so
                                // a short message is shown instead of the alert dialog used in
                                // setProfile.
                                errormessage = "Data not be found";


                            } else {
                                errormessage = "The server could not be found. Please try again after some time!!";
                            }

                        } else {
                            errormessage = "The server could not be found. Please try again after some time!!";
                        }
                    } else if (error instanceof AuthFailureError) {
                        errormessage = "Cannot connect to Internet...Please check your connection!";

                    } else if (error instanceof ParseError) {
                        errormessage = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        errormessage = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        errormessage = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.e(TAG + " setpro errresp", "onErrorResponse: " + error.toString());


                    // Any exception raised while showing the toast, including the null case above,
                    // is caught and only printed.
                    try {

                        if (!errormessage.equals("")) {
                            Toast.makeText(getContext(), errormessage, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            })

            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                    return headers;
                }
            };


            // Like the other requests, caching is turned off so the list is fetched from the
            // server each time.
            RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
            custmerrequest.setShouldCache(false);
            requestQueue.add(custmerrequest);

        } catch (Exception e) {

        }

    }




    /**
     * Requests the states of country_id1 and rebuilds the state spinner from the response. For
     * country_id1 "101" the address ends in "getStates?country_id=101". The sat argument is the
     * state name to preselect; setCountry passes the name from the profile response.
     */
    public void setState(String sat) {

        state.clear();
        statecode.clear();

        final String url = Tataskykpi_api.StateAPI+"getStates?country_id="+country_id1;

        Log.d(TAG + " set stateurl", url);


        // Installing the new adapter and selection makes spin_state's listener fire, and that
        // listener sets ccode and calls setCity. Each successful state response therefore also
        // refetches the cities.
        StringRequest getstate = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG + " set stateres", response);
                progressDialog.dismiss();
                state_name1.clear();
                state_name1_id.clear();


                try {

                    //Creating the JSONArray from the retrieved response
                    JSONArray jsonArray = new JSONArray(response);
                    HashMap<String, String> map = new HashMap<>();

                    // The placeholder is added on the first pass only, so an empty array leaves
                    // state_name1 empty and the spinner shows no rows at all.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 0) {
                            state_name1.add("Select state");
                            state_name1_id.add("0");

                        }


                        //Getting json object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.d("statename", String.valueOf(jsonObject.getString("name")));

                        String name = jsonObject.getString("name");

                        String code1 = jsonObject.getString("state_id");

                        state_name1.add(jsonObject.getString("name"));
                        state_name1_id.add(jsonObject.getString("state_id"));


                        //Putting values in map
                        map.put("state_id", code1);

                        //Adding name and id in respective array lists
                        state.add(name);
                        statecode.add(map);
                        statecode1.add(code1);

                    }
                    Log.d(TAG, "profile state: " + state);
                    Log.d(TAG, "profile statecode: " + statecode);
                    Log.d(TAG, "profile statecode1: " + statecode1);

                    // A new adapter wraps state_name1 on each response, so a spinner position
                    // always indexes the same list as state_name1_id.
                    try {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, state_name1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_state.setAdapter(adapter);
                        // ArrayAdapter.getPosition gives the list index of an equal string. If the
                        // response lists "A" then "B" and sat is "B", the position is 2, because
                        // the placeholder occupies 0.
                        if (sat != null) {
                            Log.e("currency_name", "" + sat);
                            int spinnerPosition = adapter.getPosition(sat);
                            //set the default according to value
                            spin_state.setSelection(spinnerPosition);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                NetworkResponse networkResponse = error.networkResponse;

                // 0 stands for no HTTP response, so the 404 checks below are false on pure network
                // failures.
                int statusCode = networkResponse != null ? networkResponse.statusCode : 0;


                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                    if (networkResponse != null) {
                        Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                        if (statusCode == 404) {
                            Log.d(TAG + " setpro404", " " + networkResponse.data);

                            spin_state.setPrompt("Select state");
                        }
                    }

                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }


                Log.e(TAG + " setpro errresp", "onErrorResponse: " + error.toString());
                // A 404 means the country has no states. Both lists are emptied so the listener's
                // id lookup finds nothing. networkResponse cannot be null here, because statusCode
                // is 404 only when a response was present.
                if (statusCode == 404) {
                    Log.d(TAG + " setpro404", " " + networkResponse.data);

                    state_name1.clear();
                    state_name1_id.clear();
                    spin_state.setPrompt("Select state");
                }

            }
        })
        {
           @Override
           public Map<String, String> getHeaders() throws AuthFailureError {
               Map<String, String> headers = new HashMap<>();
               headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
               return headers;
           }

        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        getstate.setShouldCache(false);
        requestQueue.add(getstate);
    }


    /**
     * Same shape as setState, keyed by the selected state id ccode. For ccode "7" the address ends
     * in "getCities?state_id=7". When the placeholder is selected, ccode is "0" and the request
     * goes out with state_id=0. The ci argument is the city name to preselect.
     */
    public void setCity(String ci) {

        city.clear();
        citycode1.clear();

        final String url = Tataskykpi_api.CityAPI+"getCities?state_id="+ccode;

        Log.d(TAG + " set cityurl", url);


        StringRequest getcustomers = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG + " set cityres", response);
                progressDialog.dismiss();
                city_name1.clear();
                city_name1_id.clear();


                try {

                    //Creating the JSONArray from the retrieved response
                    JSONArray jsonArray = new JSONArray(response);
                    HashMap<String, String> map = new HashMap<>();

                    // As with states, the placeholder "Select city" with id "0" is added only on
                    // the first pass, so index 0 of both lists is the placeholder whenever the
                    // array is non-empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 0) {
                            city_name1.add("Select city");
                            city_name1_id.add("0");

                        }


                        //Getting json object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.d("cityname", String.valueOf(jsonObject.getString("name")));

                        String name = jsonObject.getString("name");

                        String code1 = jsonObject.getString("city_id");

                        city_name1.add(jsonObject.getString("name"));
                        city_name1_id.add(jsonObject.getString("city_id"));


                        //Putting values in map
                        map.put("city_id", code1);

                        //Adding name and id in respective array lists
                        city.add(name);
                        citycode.add(map);
                        citycode1.add(code1);

                    }
                    Log.d(TAG, "profile city: " + city);
                    Log.d(TAG, "profile citycode: " + citycode);
                    Log.d(TAG, "profile citycode1: " + citycode1);

                    // Uses the context field captured in onCreateView. The new adapter over
                    // city_name1 keeps spinner positions aligned with city_name1_id for
                    // spin_city's listener.
                    try {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, city_name1);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_city.setAdapter(adapter);
                        // ci is always city1_name from the profile. After the user changes the
                        // state, that name is looked up in the new city list, and getPosition
                        // returns the matching index only if the city exists there.
                        if (ci != null) {
                            Log.e("currency_name", "" + ci);
                            int spinnerPosition = adapter.getPosition(ci);
                            //set the default according to value
                            spin_city.setSelection(spinnerPosition);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            // Other failures only dismiss the dialog and log; the city spinner keeps whatever
            // adapter it had.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;

                int statusCode = networkResponse != null ? networkResponse.statusCode : 0;

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                    if (networkResponse != null) {
                        Log.d(TAG + " setpro err", String.valueOf(networkResponse.statusCode));
                        if (statusCode == 404) {
                            Log.d(TAG + " setpro404", " " + networkResponse.data);

                            spin_city.setPrompt("Select city");
                        }
                    }

                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }


                Log.e(TAG + " setpro errresp", "onErrorResponse: " + error.toString());

                // On a 404 the city list is reduced to the placeholder only, with the id "0" for
                // it, so the city listener sets ccity to "0" and saving asks for a city.
                if (statusCode == 404) {
                    Log.d(TAG + " setpro404", " " + networkResponse.data);

                    city_name1.clear();
                    city_name1_id.clear();
                    city_name1.add("Select city");
                    city_name1_id.add("0");

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, city_name1);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_city.setAdapter(adapter);
                    spin_city.setPrompt("Select city");
                }
            }
        })

        {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                        return headers;
                    }

                };

    // Uses the shared application queue, like the other requests.
    RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        getcustomers.setShouldCache(false);
        requestQueue.add(getcustomers);
    }



    /**
     * Shows a dialog that cannot be dismissed by tapping outside it, with one OK button that
     * cancels it. Any exception while building or showing it, for example once the fragment has no
     * context, is swallowed so the calling error handler continues.
     */
    private void ShowAlert(String Msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertBoxStyle);
            builder.setTitle("Oops!");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(Msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();

                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }


    /**
     * Wires the retry button, the photo and edit icons, the three spinners and the save button. It
     * must run after initializer has found these views.
     */
    private void listioner(){

        // Repeats the network branch from initializer; when the network is back, the profile is
        // requested again and the form is shown.
        retry_connection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    Log.e("hiii", "hello");
                    setProfile();

                    internet_connection_layout.setVisibility(View.GONE);
                    scroll_internet_check.setVisibility(View.VISIBLE);



                } else {
                    relative_no_data.setVisibility(View.GONE);
                    Log.e("hiii", "hello1223");

                    internet_connection_layout.setVisibility(View.VISIBLE);
                    scroll_internet_check.setVisibility(View.GONE);
                }
            }
        });


        String ALPHA_NUM = "^[a-zA-Z ]";
        Pattern pattern11 = Pattern.compile(ALPHA_NUM);

        // The camera icon is visible only while editing. It starts the permission check in
        // selectFile, which leads to the gallery or camera choice.
        carmera_img.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                selectFile();
            }
        });



        // Unlocks the form. setEnabled(true) also hides this icon and shows the save button and
        // camera icon.
        edit_img.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                setEnabled(true);
            }
        });

        // The country is fixed by setCountry. The spinner is disabled here and again after any
        // selection, so the user cannot move it away from the matched country.
        spin_country.setEnabled(false);
        spin_country.setSelectionListener(new SearchableSpinner.OnSelectionListener() {
            @Override
            public void onSelect(int position, int itemPosition, String itemValue) {
                spin_country.setEnabled(false);

                Log.e("Select1", "Position : " + itemPosition + " : Value : " + itemValue + " : " + position);
            }
        });


        // Spinner click listener
        spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // The position indexes state_name1_id, which matches the adapter list
                    // state_name1 set in setState. While the first placeholder adapter over statee
                    // is still installed, state_name1_id is empty, get(0) throws, and the catch
                    // leaves ccode as it was.
                    String name = parent.getSelectedItem().toString();
                    String cod = state_name1_id.get(position);
                    Log.e("Selected city", "" + name + ", cus_id : " + cod);
                    // Position 0 gives id "0", which the save button rejects as no state. Each
                    // real selection saves the id to preferences and refetches cities with the
                    // profile's city name to preselect.
                    ccode = state_name1_id.get(position);
                    setCity(city1_name);
                    kpiSharedPreference.setState(getContext(), ccode);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Spinner click listener
        spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // Same lookup as the state listener, against city_name1_id. Before the first
                    // successful setCity response that list is empty, so the catch leaves ccity
                    // unchanged.
                    String name = parent.getSelectedItem().toString();
                    String cod = city_name1_id.get(position);
                    Log.e("Selected Customer", "" + name + ", cus_id : " + cod);
                    // The placeholder gives "0", which the save button treats as no city.
                    ccity = city_name1_id.get(position);


                    // Stored in preferences as well; saveProfile reads it back into strcity, but
                    // the request body sends ccity itself.
                    kpiSharedPreference.setCity(getContext(), ccity);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Runs the checks in order and stops at the first failure, showing a toast and focusing
        // that field. The state and city checks show a toast without moving focus. saveProfile
        // runs only when every check passes.
        profile_btn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Log.d("eeeee", "" + pfirstname.getText().toString().length());
                if (pfirstname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter first name", Toast.LENGTH_SHORT).show();
                    pfirstname.requestFocus();
                } else if (pfirstname.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Enter first name", Toast.LENGTH_SHORT).show();
                    pfirstname.requestFocus();

                } else if (plastname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter last name", Toast.LENGTH_SHORT).show();
                    plastname.requestFocus();
                } else if (plastname.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Enter last name", Toast.LENGTH_SHORT).show();
                    plastname.requestFocus();

                } else if (pfirstname.getText().toString().trim().equals("null")) {
                    // A name whose text is the literal word "null" is rejected like an empty one;
                    // the address gets the same check further down.
                    Toast.makeText(getActivity(), "Enter correct first name", Toast.LENGTH_SHORT).show();
                    pfirstname.requestFocus();
                } else if (plastname.getText().toString().trim().equals("null")) {
                    Toast.makeText(getActivity(), "Enter correct last name", Toast.LENGTH_SHORT).show();
                    plastname.requestFocus();
                } else if (puseremailid.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter email id", Toast.LENGTH_SHORT).show();
                    puseremailid.requestFocus();
                } else if (!puseremailid.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    Toast.makeText(getActivity(), "Enter correct mail id ", Toast.LENGTH_SHORT).show();
                    puseremailid.requestFocus();

                } else if (pusermobile.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Enter mobile number", Toast.LENGTH_SHORT).show();
                    pusermobile.requestFocus();

                } else if (pusermobile.getText().toString().trim().length() < 10) {
                    // Counts characters after trimming, so "98765" is rejected here. Ten zeros
                    // pass this length check but are rejected by the next one.
                    Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                    pusermobile.requestFocus();
                } else if (Long.parseLong(pusermobile.getText().toString().trim()) == 0) {
                    Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                    pusermobile.requestFocus();

                } else if (ccode == null || ccode.equals("0")) {
                    // ccode is null if no state listener call has succeeded since the class was
                    // loaded, and "0" when the placeholder row is selected.
                    Toast.makeText(getActivity(), "Select state name", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("ccode121", ccode + "");
                    Log.e("ccity121", ccity + "");

                    // Same rule for the city: null before any successful selection, "0" for the
                    // placeholder.
                    if (ccity == null || ccity.equals("0")) {
                        Toast.makeText(getActivity(), "Select city name", Toast.LENGTH_SHORT).show();

                    } else if (puseraddress.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "Enter valid address", Toast.LENGTH_SHORT).show();
                        puseraddress.requestFocus();

                    } else if (puseraddress.getText().toString().trim().equals("null")) {
                        Toast.makeText(getActivity(), "Enter valid address", Toast.LENGTH_SHORT).show();
                        puseraddress.requestFocus();


                    } else if (ppincode.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "Enter valid pincode", Toast.LENGTH_SHORT).show();
                        ppincode.requestFocus();

                    } else if (ppincode.getText().toString().trim().length() < 6) {
                        Toast.makeText(getActivity(), "Enter valid pincode", Toast.LENGTH_SHORT).show();
                        ppincode.requestFocus();

                    } else if (Long.valueOf(Long.parseLong(ppincode.getText().toString().trim())) == 0) {
                        // Like the mobile check, a pincode of all zeros such as "000000" parses to
                        // 0 and is refused.
                        Toast.makeText(getActivity(), "Enter valid pincode", Toast.LENGTH_SHORT).show();
                        ppincode.requestFocus();

                    } else {
                        saveProfile();
                    }
                }
            }
        });

    }


    /**
     * Collects the form values, shows the progress dialog and sends a form-encoded PUT. On success
     * it moves to HomeActivity; on failure the messages vary by status code.
     */
    private void saveProfile() {

        // Removes each pair of spaces from the first name, so "Ann  Marie" becomes "AnnMarie"; a
        // single inner space is kept.
        strfname = pfirstname.getText().toString().trim().replace("  ", "");
        strlname = plastname.getText().toString().trim();
        straddr = puseraddress.getText().toString().trim();
        strmobile = pusermobile.getText().toString().trim();
        stremail = puseremailid.getText().toString().trim();
        strpincode = ppincode.getText().toString().trim();
        // Read from preferences for the string fields, but the request body below sends the static
        // ids country_id1, ccode and ccity instead.
        strcountry = kpiSharedPreference.getCountry(getContext());
        strcity = kpiSharedPreference.getCity(getContext());
        strstate = kpiSharedPreference.getState(getContext());


        // Taken again from the session at save time, so it matches the id that setProfile used to
        // load the form.
        struserid = sessionManager.getUserDetails().get("u_id");

        progressDialog.setMessage("Submitting...please wait");
        progressDialog.show();

        // The stored value "proimg64" is taken to mean no new photo, and an empty image field is
        // sent. Any other value is the base64 text stored by onActivityResult.
        if (kpiSharedPreference.getProimg64(getContext()).equals("proimg64")) {

            strimg = "";
        } else {

            strimg = kpiSharedPreference.getProimg64(getContext());
        }
        // The display name is written before the server answers, so it changes even if the save
        // fails.
        kpiSharedPreference.setName(getContext(),strfname+ " " + strlname);


        Log.e("profileupdate", "" + Tataskykpi_api.EditProfileURL);
        Log.e("struserid",struserid);
        Log.e("strfname",strfname);
        Log.e("strlname",strlname);
        Log.e("stremail",stremail);
        Log.e("ccity",ccity);
        Log.e("ccode",ccode);
        Log.e("country_id1",country_id1);
        Log.e("straddr",straddr);
        Log.e("strpincode",strpincode);
        Log.e("strmobile",strmobile);
        // Volley gets the body from getParams and the headers from getHeaders below, both read
        // when the request is built on the queue.
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Tataskykpi_api.EditProfileURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("profileupdate", response);

                try {

                    // A successful response must carry "message". It is toasted, the form is
                    // reloaded and locked, and the activity is replaced by HomeActivity.
                    JSONObject object = new JSONObject(response);

                    Log.d("profileupdate", object.getString("message"));

                    String message = object.getString("message");


                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

                    setProfile();
                    progressDialog.dismiss();
                    setEnabled(false);

                    Intent intent = new Intent(getContext(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether or not the response parsed, so the navigation
                // menu is refreshed in both cases.
                HomeActivity.refreshNavigationMenu();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failure re-enables the form so the user can correct it and retry; the 400, 404
                // and 500 cases below lock it again.
                progressDialog.dismiss();

                setEnabled(true);

                String errormessage = "";

                NetworkResponse networkResponse = error.networkResponse;

                if (error instanceof NetworkError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {

                    // For a ServerError with 400, 404 or 500, the server's "message" field, pulled
                    // out by LoginActivity.trimMessage1, is toasted and the form is locked. Other
                    // codes show nothing here.
                    switch (networkResponse.statusCode) {
                        case 400:
                            setEnabled(false);
                            String json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                        case 404:
                            setEnabled(false);
                            json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            setEnabled(false);
                            json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                    }


                } else if (error instanceof AuthFailureError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errormessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errormessage = "Connection TimeOut! Please check your internet connection.";
                }


                // Runs for every error type that carries a response, so a 400, 404 or 500 locks
                // the form and shows the server's message here as well.
                if (networkResponse != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            setEnabled(false);
                            String json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                        case 404:
                            setEnabled(false);
                            json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            setEnabled(false);
                            json1 = new String(networkResponse.data);
                            json1 = LoginActivity.trimMessage1(json1, "message");
                            Log.e("json1221", json1 + "");
                            Toast.makeText(getActivity(), json1, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }


                Log.e("ttttttt", "onErrorResponse: " + error.toString());
                // Only the generic texts chosen by error class reach this toast; status-code
                // messages were shown above.
                if (errormessage == "") {

                } else {
                    Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                }

            }
        })
        {
            // Field names expected by the edit endpoint. user_profile_image is either empty or the
            // base64 JPEG text, which includes line breaks from Base64.DEFAULT.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id",struserid);
                params.put("first_name",strfname);
                params.put("last_name",strlname);
                params.put("email",stremail);
                params.put("city_id",ccity);
                params.put("state_id",ccode);
                params.put("country_id",country_id1);
                params.put("address_line_1",straddr);
                params.put("pincode",strpincode);
                params.put("phone_number",strmobile);
                params.put("user_profile_image", strimg);

                Log.e("profileupdate",params+"");


                return params;
            }

            // Sends the same CLIENT_KEY as the read requests, plus a content type for the
            // form-encoded body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("CLIENT_KEY", "1234567890123456789012345678901234567890");
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };




        RequestQueue requestQueue = MyApplication.getRequestQueue(getContext());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }




    /**
     * Switches the form between view and edit mode. It covers the text fields, the camera icon and
     * the state and city spinners; the country spinner is left to its own lock.
     */
    private void setEnabled(boolean isEnabled) {

        pfirstname.setEnabled(isEnabled);
        plastname.setEnabled(isEnabled);
        puseremailid.setEnabled(isEnabled);
        pusermobile.setEnabled(isEnabled);
        ppincode.setEnabled(isEnabled);
        puseraddress.setEnabled(isEnabled);

        carmera_img.setEnabled(isEnabled);

        spin_city.setEnabled(isEnabled);
        spin_state.setEnabled(isEnabled);


        // Clearing focus on both switches keeps a disabled field from holding a cursor and brings
        // no field into focus on unlock.
        pfirstname.clearFocus();
        plastname.clearFocus();
        puseraddress.clearFocus();
        puseremailid.clearFocus();
        pusermobile.clearFocus();
        ppincode.clearFocus();

        // Edit mode shows the save button and camera icon and hides the edit icon; view mode
        // reverses all three.
        if (isEnabled) {
            profile_btn.setVisibility(View.VISIBLE);
            carmera_img.setVisibility(View.VISIBLE);
            edit_img.setVisibility(View.GONE);
        } else {
            profile_btn.setVisibility(View.GONE);
            carmera_img.setVisibility(View.GONE);
            edit_img.setVisibility(View.VISIBLE);
        }


    }



    /**
     * Trims the first name field as it is edited: a leading space or two trailing spaces make the
     * whole text be trimmed, so " Ann" and "Ann  " both become "Ann" while a single trailing space
     * is kept. setText calls the watcher again, but the trimmed text matches neither rule, so the
     * chain stops there.
     */
    private class MyFnameWatcher implements TextWatcher {
        private EditText Et_fName;

        public MyFnameWatcher(EditText spname) {
            this.Et_fName = spname;
        }
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            //now there will be no leading spaces on dynamically changes text
            String text = Et_fName.getText().toString();
            if(text.startsWith(" ")){
                Et_fName.setText(text.trim());
            }
            else if(text.endsWith("  "))
            {
                Et_fName.setText(text.trim());
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Applies the same trimming rule as MyFnameWatcher to the last name field.
     */
    private class MyLnameWatcher implements TextWatcher {
        private EditText Et_lName;

        public MyLnameWatcher(EditText spname) {
            this.Et_lName = spname;
        }
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            //now there will be no leading spaces on dynamically changes text
            String text = Et_lName.getText().toString();
            if(text.startsWith(" ")){
                Et_lName.setText(text.trim());
            }
            else if(text.endsWith("  "))
            {
                Et_lName.setText(text.trim());
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }




    /**
     * On Android 6.0 and later, read access to storage is requested each time and the picker opens
     * from onRequestPermissionsResult; earlier versions open the choice dialog at once.
     */
    private void selectFile() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PERMISSION);
        } else {

            getGallery();
        }
    }

    /**
     * Only one permission is requested, so the first result alone decides. A denial or an
     * unrelated request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PERMISSION
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            getGallery();
        }
    }

    /**
     * Ties the permission request in selectFile to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PERMISSION = 786;

    /**
     * Offers two actions; item 0 opens the gallery picker and item 1 the camera, matching the
     * order of the array.
     */
    public void getGallery() {
        android.app.AlertDialog.Builder pictureDialog = new android.app.AlertDialog.Builder(getActivity());
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();

    }

    /**
     * Picks from external images; the answer returns to onActivityResult with the GALLERY code.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Permissions.checkPermission decides whether the camera may start; when it returns false only
     * a toast shows. Without an output address, the camera returns a small thumbnail in the extra
     * "data".
     */
    private void takePhotoFromCamera() {
        boolean result = Permissions.checkPermission(getActivity());
        if (result) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA);
        } else {
            Toast.makeText(getActivity(), "Permissions required.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns a picked or captured image into the on-screen picture, a saved JPEG file and the
     * base64 text that the next saveProfile sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication myApplication = new MyApplication();
        Context context = getActivity();
        // A cancelled picker or camera returns with no change to the picture or preferences.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }

        if (requestCode == GALLERY) {

            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // The full-size image is loaded from the picked content address, shown scaled
                    // to the view, and saved as a new file. An IOException from loading shows
                    // "Failed!".
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), contentURI);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                    setImages(bitmap);

                    String path = saveImage(bitmap);
                    Log.e("path", path);
                    // The image is read back from the saved file and encoded, not taken from the
                    // in-memory bitmap. If saveImage returned "" on an IOException, nothing is
                    // decoded and "" is stored.
                    String path64 = convertToString(path);
                    Log.d("path image", path64);

                    kpiSharedPreference.setProimg64(getContext(), path64);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == CAMERA) {

            // The camera path takes the thumbnail from the result extras, so the saved and encoded
            // photo has the thumbnail's resolution.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            setImages(thumbnail);

            // Writes into the same folder as the gallery path; the base64 text is then made from
            // the saved file, as it is for the gallery.
            String path = saveImageCam(thumbnail, getContext(), IMAGE_DIRECTORY);
            Log.e("path2", path);
            String path64 = convertToString(path);
            Log.d("path image2", path64);

            kpiSharedPreference.setProimg64(getContext(), path64);
        }
    }

    /**
     * Scales to the view's current width and height, so the view must already have a size;
     * Bitmap.createScaledBitmap rejects a zero width or height.
     */
    private void setImages(Bitmap bitmap) {
        profile_image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, profile_image.getWidth(),
                profile_image.getHeight(), false));
    }

    /**
     * Decodes the file at the given path, recompresses it as JPEG at quality 50 and returns it as
     * base64. Base64.DEFAULT inserts line breaks every 76 characters, and that text is what goes
     * into the form field "user_profile_image". A file that can't be decoded gives "".
     */
    private String convertToString(String selectedImage) {
        Bitmap bm = BitmapFactory.decodeFile(selectedImage);
        if (bm == null) {
            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 into a new file named after the current time in
     * milliseconds, for example "<millis>.jpg", under IMAGE_DIRECTORY. The path is stored in
     * preferences and returned, or "" is returned on an IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // mkdirs creates any missing parent folders; a folder that already exists is reused.
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());

            // The media scanner is told about the file so that gallery apps list the new image.
            MediaScannerConnection.scanFile(getContext(),
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            kpiSharedPreference.setSelectedProfileimg(getContext(), f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Does the same as saveImage but takes the folder suffix and the scanner's context as
     * arguments; the preference write still uses the fragment's own context.
     */
    public String saveImageCam(Bitmap myBitmap, Context context, String my_dir) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + my_dir);
        // have the object build the directory structure, if needed.

        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());

            MediaScannerConnection.scanFile(context,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            kpiSharedPreference.setSelectedProfileimg(getContext(), f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true only when an active network exists and reports connected. getActiveNetworkInfo
     * returns null with no default network, and any exception, such as a missing activity, leaves
     * the result false.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager CManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = CManager.getActiveNetworkInfo();
            if (nInfo != null && nInfo.isConnected()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {

        }
        return result;
    }


}
