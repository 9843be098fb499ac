/*
 * Runs the main screen, which has a navigation drawer and a frame that shows one fragment at a
 * time. The drawer header shows the signed-in user's name, role and picture. onCreate loads the
 * user map from SessionManager. initialize then sets up the toolbar and drawer, shows or hides
 * menu items by the "auth" value and shows the dashboard. listioner then sends each drawer choice
 * either to a fragment swap through updateDisplay or to another activity. The context, user map,
 * header views, Current_TAG and navItemIndex are static, so the static refreshNavigationMenu can
 * redraw the header, but only after onCreate and initialize have filled them. onBackPressed reads
 * Current_TAG and navItemIndex to choose between returning to the dashboard and asking to exit.
 */
package com.torlalin.kpi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlalin.kpi.activity.ASIPerformanceActivity;
import com.torlalin.kpi.activity.DefectiveCheckActivity;
import com.torlalin.kpi.activity.ISPPerformanceActivity;
import com.torlalin.kpi.fragment.BottomPerformanceFragment;
import com.torlalin.kpi.fragment.ChangePasswordFragment;
import com.torlalin.kpi.fragment.Dashboard;
import com.torlalin.kpi.fragment.DefectiveFragment;
import com.torlalin.kpi.fragment.DumpFragment;
import com.torlalin.kpi.fragment.InstallerFragment;
import com.torlalin.kpi.fragment.MainInboxFragment;
import com.torlalin.kpi.fragment.ProfileFragment;
import com.torlalin.kpi.fragment.QServiceDataFragment;
import com.torlalin.kpi.fragment.RevenueFragment;
import com.torlalin.kpi.fragment.StockFragment;
import com.torlalin.kpi.fragment.TODOFragment;
import com.torlalin.kpi.fragment.TatCountFragment;
import com.torlalin.kpi.fragment.WorkOrderFragment;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import java.util.HashMap;

public class HomeActivity extends AppCompatActivity {

    /**
     * Tag of the fragment now shown in the frame. onBackPressed offers the exit dialog only while
     * this equals Dashboard.TAG.
     */
    public static String Current_TAG;
    /**
     * Set by each fragment choice in the drawer (0 for the dashboard). Being static, it keeps its
     * value across instances of this activity in the same process. onBackPressed returns to the
     * dashboard when it lies between 1 and 16.
     */
    public static int navItemIndex;

    public static NavigationView navigationView;
    /**
     * Header views found in initialize and stored statically so that refreshNavigationMenu, a
     * static method, can write to them.
     */
    static TextView name_tv, role_tv;
    static ImageView pro_img;
    SessionManager session;
    /**
     * Session values keyed by name. This class reads "auth", "first_name", "lastname" and
     * "role_name".
     */
    static HashMap<String, String> userDetails;
    Toolbar toolbar;
    private DrawerLayout drawer;
    private View navHeader;
    /**
     * Application context, kept statically so that the static methods can reach preferences and
     * system services.
     */
    static Context context;
    static KPISharedPreference kpiSharedPreference;
    /**
     * title is copied into the action bar by updateDisplay, so it has to be assigned before each
     * updateDisplay call.
     */
    String title, auth_id;
    /**
     * Picture path read from preferences. In the relative case it is overwritten with the full
     * URL.
     */
    static String companyLOGO;
    /** Base of relative picture paths: the system property kpi.app.base, read when the class loads. */
    static final String APP_BASE = System.getProperty("kpi.app.base", "https://appserver.example/beta/kpiapp/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        session = new SessionManager(getApplicationContext());
        // context must be set before initialize, onResume or any other caller reaches
        // refreshNavigationMenu or isNetworkAvailable.
        context = getApplicationContext();
        kpiSharedPreference = new KPISharedPreference();

        userDetails = session.getUserDetails();
        // Read once here. initialize uses it to choose which drawer items are visible.
        auth_id = userDetails.get("auth");

        Log.e("userDetails", "" + userDetails);
        Log.e("KEY_UID", "" + userDetails.get("u_id"));
        Log.e("KEY_username", "" + userDetails.get("username"));
        Log.e("KEY_fistname", "" + userDetails.get("first_name"));
        Log.e("KEY_MAIL", "" + userDetails.get("email"));
        Log.e("KEY_phonenumber", "" + userDetails.get("phone_number"));
        Log.e("KEY_rolename", "" + userDetails.get("role_name"));
        Log.e("KEY_companyid", "" + userDetails.get("company_id"));
        Log.e("KEY_AUTH", "" + userDetails.get("auth"));
        Log.e("KEY_PIC", "" + userDetails.get("img"));
        Log.e("KEY_LASTName", "" + userDetails.get("lastname"));

        // initialize has to run first because it creates the header views and the drawer. Its last
        // step also shows the dashboard. listioner then attaches the selection handler to the
        // navigation view that initialize found.
        initialize();
        listioner();
    }

    /**
     * Redraws the drawer header. If the stored name is the literal "name", the session's first and
     * last name are shown instead, joined by a space and upper-cased. The picture source is chosen
     * by substring tests in order: empty gives the bundled icon, "storage" decodes a local file,
     * "appserver" loads the path as a URL, and anything else is treated as relative to APP_BASE.
     * The two network cases fall back to the bundled icon when offline. For example,
     * "uploads/a.png" becomes APP_BASE + "uploads/a.png".
     */
    public static void refreshNavigationMenu() {

        if ((kpiSharedPreference.getName(context)).equals("name")) {
            name_tv.setText((userDetails.get("first_name")).toUpperCase() + " " + (userDetails.get("lastname")).toUpperCase());
        } else {
            name_tv.setText((kpiSharedPreference.getName(context)).toUpperCase());
        }
        role_tv.setText((userDetails.get("role_name")).toUpperCase());
        // The empty check below calls isEmpty on this value directly, so getProfileimg is expected
        // to return a string rather than null here.
        companyLOGO = kpiSharedPreference.getProfileimg(context);
        Log.e("refreshNavMenu logo 1", "" + companyLOGO);

        if (companyLOGO.isEmpty()) {
            Log.e("refreshNavMenu logo 2", "" + companyLOGO);
            pro_img.setImageResource(R.drawable.tataskyicon);
        } else if (companyLOGO.contains("storage")) {
            Log.e("refreshNavMenu logo 3", "" + companyLOGO);
            // decodeFile returns null when the file cannot be decoded, and the view is then given
            // no bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(companyLOGO);
            pro_img.setImageBitmap(bitmap);
        } else if (companyLOGO.contains("appserver")) {
            Log.e("refreshNavMenu logo 5", "" + companyLOGO);
            if (isNetworkAvailable()) {
                // Picasso fetches the image in the background and sets it on the view when it
                // arrives. This call returns at once.
                Picasso.with(context).load(companyLOGO).into(pro_img);
            } else {
                pro_img.setImageResource(R.drawable.tataskyicon);
            }
        } else {
            Log.e("refreshNavMenu logo 4", "" + companyLOGO);
            // relative image path, resolved against the server base
            companyLOGO = APP_BASE + companyLOGO;
            if (HomeActivity.isNetworkAvailable()) {
                Picasso.with(context).load(companyLOGO).into(pro_img);
            } else {
                pro_img.setImageResource(R.drawable.tataskyicon);
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * gives false, including the one raised when the static context has not yet been set.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets up the toolbar, drawer and header views, then sets the starting tag and title. The role
     * branches show the dashboard only for "auth" values "4", "5" and "3". Any other value keeps
     * the menu's default visibility and leaves the frame empty.
     */
    private void initialize() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The menu icon replaces the up arrow. Tapping it arrives in onOptionsItemSelected as
        // android.R.id.home, which opens or closes the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // A null tint list keeps each menu icon in its own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        // Index 0 is the first header view of the navigation view. The three header widgets are
        // looked up inside it.
        navHeader = navigationView.getHeaderView(0);
        name_tv = (TextView) navHeader.findViewById(R.id.name_tv);
        pro_img = (ImageView) navHeader.findViewById(R.id.imageView);
        role_tv = (TextView) navHeader.findViewById(R.id.role_tv);

        // The toggle keeps the toolbar icon in step with the drawer. syncState sets its first
        // state from whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starting state: the dashboard tag and title. navItemIndex is not assigned here.
        Current_TAG = Dashboard.TAG;
        title = getString(R.string.action_dashboard);

        MenuItem menu_asi_performance = navigationView.getMenu().findItem(R.id.asi_performance);
        MenuItem menu_isp_performance = navigationView.getMenu().findItem(R.id.ispperformance);
        MenuItem menu_installer = navigationView.getMenu().findItem(R.id.installer_id);
        MenuItem menu_changepassword = navigationView.getMenu().findItem(R.id.changepassword);
        MenuItem menu_installer_install = navigationView.getMenu().findItem(R.id.installer_install_id);
        MenuItem menu_bottom_performance = navigationView.getMenu().findItem(R.id.bottom_performance);
        MenuItem menu_tat_count = navigationView.getMenu().findItem(R.id.count);

        // menu visibility depends on the user's role id
        if (auth_id.equals("4")) {
            // Roles "4" and "3" get the same settings: tat count, bottom performance and
            // installer-install are hidden and the rest shown.
            menu_tat_count.setVisible(false);
            menu_asi_performance.setVisible(true);
            menu_bottom_performance.setVisible(false);
            menu_changepassword.setVisible(true);
            menu_installer.setVisible(true);
            menu_installer_install.setVisible(false);
            menu_isp_performance.setTitle(R.string.isp_performance);
            updateDisplay(new Dashboard());
        } else if (auth_id.equals("5")) {
            menu_tat_count.setVisible(false);
            menu_asi_performance.setVisible(false);
            menu_installer.setVisible(true);
            menu_bottom_performance.setVisible(false);
            menu_changepassword.setVisible(true);
            menu_installer_install.setVisible(false);
            menu_isp_performance.setTitle(R.string.isp_performance);
            updateDisplay(new Dashboard());
        } else if (auth_id.equals("3")) {
            menu_tat_count.setVisible(false);
            menu_asi_performance.setVisible(true);
            menu_bottom_performance.setVisible(false);
            menu_changepassword.setVisible(true);
            menu_installer.setVisible(true);
            menu_installer_install.setVisible(false);
            menu_isp_performance.setTitle(R.string.isp_performance);
            updateDisplay(new Dashboard());
        }
    }

    /**
     * Each selection first marks the item checked and closes the drawer. Fragment entries then set
     * title, navItemIndex and Current_TAG in that order before updateDisplay reads title. Activity
     * entries start the other screen and finish this one, leaving Current_TAG and navItemIndex as
     * they were.
     */
    private void listioner() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                item.setChecked(true);
                drawer.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.profile:
                        title = getString(R.string.action_profile);
                        navItemIndex = 1;
                        Current_TAG = ProfileFragment.TAG;
                        updateDisplay(new ProfileFragment());
                        break;
                    case R.id.count:
                        title = getString(R.string.action_count);
                        navItemIndex = 2;
                        Current_TAG = TatCountFragment.TAG;
                        updateDisplay(new TatCountFragment());
                        break;
                    case R.id.mail_inbox:
                        title = getString(R.string.action_mail_inbox);
                        navItemIndex = 3;
                        Current_TAG = MainInboxFragment.TAG;
                        updateDisplay(new MainInboxFragment());
                        break;
                    case R.id.Dashboard:
                        title = getString(R.string.action_dashboard);
                        navItemIndex = 0;
                        Current_TAG = Dashboard.TAG;
                        updateDisplay(new Dashboard());
                        break;
                    // Because finish() follows, back from the started activity does not return to
                    // this instance.
                    case R.id.asi_performance:
                        startActivity(new Intent(getApplicationContext(), ASIPerformanceActivity.class));
                        finish();
                        break;
                    case R.id.ispperformance:
                        startActivity(new Intent(getApplicationContext(), ISPPerformanceActivity.class));
                        finish();
                        break;
                    case R.id.defective_check:
                        startActivity(new Intent(getApplicationContext(), DefectiveCheckActivity.class));
                        finish();
                        break;
                    case R.id.revenue:
                        title = getString(R.string.revenue_losses);
                        navItemIndex = 6;
                        Current_TAG = RevenueFragment.TAG;
                        updateDisplay(new RevenueFragment());
                        break;
                    case R.id.dump:
                        title = getString(R.string.dump);
                        navItemIndex = 7;
                        Current_TAG = DumpFragment.TAG;
                        updateDisplay(new DumpFragment());
                        break;
                    case R.id.todolist:
                        title = getString(R.string.to_do_list);
                        navItemIndex = 8;
                        Current_TAG = TODOFragment.TAG;
                        updateDisplay(new TODOFragment());
                        break;
                    case R.id.defective:
                        title = getString(R.string.action_defective);
                        navItemIndex = 9;
                        Current_TAG = DefectiveFragment.TAG;
                        updateDisplay(new DefectiveFragment());
                        break;
                    case R.id.stock:
                        title = getString(R.string.action_stock);
                        navItemIndex = 10;
                        Current_TAG = StockFragment.TAG;
                        updateDisplay(new StockFragment());
                        break;
                    case R.id.qservdata:
                        title = getString(R.string.actionqservdata);
                        navItemIndex = 11;
                        Current_TAG = QServiceDataFragment.TAG;
                        updateDisplay(new QServiceDataFragment());
                        break;
                    case R.id.workorderdata:
                        title = getString(R.string.actionworkorder);
                        navItemIndex = 11;
                        Current_TAG = WorkOrderFragment.TAG;
                        updateDisplay(new WorkOrderFragment());
                        break;
                    case R.id.changepassword:
                        title = getString(R.string.action_changepassword);
                        navItemIndex = 12;
                        Current_TAG = ChangePasswordFragment.TAG;
                        updateDisplay(new ChangePasswordFragment());
                        break;
                    case R.id.installer_id:
                        title = getString(R.string.installer);
                        navItemIndex = 13;
                        Current_TAG = InstallerFragment.TAG;
                        updateDisplay(new InstallerFragment());
                        break;
                    case R.id.bottom_performance:
                        title = getString(R.string.action_bottom_performance);
                        navItemIndex = 14;
                        Current_TAG = BottomPerformanceFragment.TAG;
                        updateDisplay(new BottomPerformanceFragment());
                        break;
                }
                // Returning true keeps the item shown as selected, even for ids not matched above,
                // which only close the drawer.
                return true;
            }
        });
    }

    /**
     * Replaces the frame's content without adding a back-stack entry, so system back does not undo
     * the swap. onBackPressed handles the return to the dashboard itself.
     */
    public void updateDisplay(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commit();
        getSupportActionBar().setTitle(title);
    }

    /**
     * Does the same steps as updateDisplay but is private.
     */
    private void updateDisplay1(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commit();
        getSupportActionBar().setTitle(title);
    }

    /**
     * Checked in order: an open drawer is closed first, then the dashboard asks to exit, then an
     * index from 1 to 16 swaps back to the dashboard, and only otherwise does default back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (Current_TAG.equals(Dashboard.TAG)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("Are you sure want to exit?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // When this activity is the root of its task, finishing it ends the task.
                    // Otherwise the task is sent to the background and the process is ended
                    // outright.
                    if (isTaskRoot()) {
                        finish();
                    } else {
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (navItemIndex > 0 & navItemIndex <= 16) {
            Current_TAG = Dashboard.TAG;
            Fragment fragment = new Dashboard();
            // Unlike updateDisplay, this swap is tagged with Current_TAG and added to the back
            // stack.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, Current_TAG)
                    .addToBackStack(null).commit();
            getSupportActionBar().setTitle("Home");
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout asks for confirmation. On yes, the session is cleared and the activity finished.
        // If either step throws, the trace is printed and the screen stays open.
        if (item.getItemId() == R.id.action_settings) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("Are you sure want to logout?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        session.logoutUser();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else
                drawer.openDrawer(Gravity.LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard when a finger lifts outside the focused text field. The result of
     * normal dispatch is returned unchanged on every path.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatch to know whether a text field was being edited when the
        // touch began.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (v instanceof EditText) {
            // Focus is read again after dispatch, so the bounds belong to whichever view holds
            // focus now. This is null if the touch cleared focus, and then nothing is hidden.
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the coordinates of the view's parent, so it
            // can be compared with getLeft and getTop. Example: view on screen at x 100 with left
            // 20 and a touch at raw x 50 gives 50 + 20 - 100 = -30, which is left of 20 and so
            // outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // hide the keyboard when a touch ends outside the focused field
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token is taken from the window's current focus at this moment.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * The header is redrawn on every resume, before super.onResume, so a name or picture changed
     * on another screen shows on return.
     */
    @Override
    protected void onResume() {
        refreshNavigationMenu();
        super.onResume();
    }
}
