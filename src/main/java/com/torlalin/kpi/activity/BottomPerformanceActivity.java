/*
 * Hosts three bottom-performance fragments in one container, switching among them on button taps.
 * No data is loaded here. onCreate shows the customer fragment right away, and each button sets
 * the static navItemIndex and Current_TAG before swapping fragments. Back and Up both finish the
 * activity and reopen HomeActivity.
 */
package com.torlalin.kpi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.torlalin.kpi.HomeActivity;
import com.torlalin.kpi.R;
import com.torlalin.kpi.fragment.BottomBIFragment;
import com.torlalin.kpi.fragment.ButtomCustomerFragment;
import com.torlalin.kpi.fragment.ButtomQualityFragment;

public class BottomPerformanceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and separate from ASIPerformanceActivity's field of the same name. onClick sets it to
     * 0, 1 or 2.
     */
    public static int navItemIndex = 0;
    public static String Current_TAG ;

    Button customer_btn_bottom,bi_btn_bottom,quality_btn_bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_performance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        customer_btn_bottom=(Button)findViewById(R.id.customer_btn_bottom);
        quality_btn_bottom=(Button)findViewById(R.id.quality_btn_bottom);
        bi_btn_bottom=(Button)findViewById(R.id.bi_btn_bottom);

        // Runs on every onCreate, including recreation after a configuration change, where it
        // replaces any fragment the framework restored.
        Current_TAG = ButtomCustomerFragment.class.getSimpleName();
        updateDisplay(new ButtomCustomerFragment());

        customer_btn_bottom.setOnClickListener(this);
        quality_btn_bottom.setOnClickListener(this);
        bi_btn_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap creates a new fragment, even when the same button is pressed twice.
        switch (v.getId()) {
            case R.id.customer_btn_bottom:
                navItemIndex = 0;
                Current_TAG = ButtomCustomerFragment.class.getSimpleName();
                updateDisplay(new ButtomCustomerFragment());

                break;
            case R.id.quality_btn_bottom:
                navItemIndex = 1;
                Current_TAG = ButtomQualityFragment.class.getSimpleName();
                updateDisplay(new ButtomQualityFragment());

                break;
            case R.id.bi_btn_bottom:
                navItemIndex = 2;
                Current_TAG = BottomBIFragment.class.getSimpleName();
                updateDisplay(new BottomBIFragment());
                break;
        }
    }

    /**
     * Replaces the container's content without adding to the back stack, so Back leaves the
     * activity.
     */
    private void updateDisplay(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed(){
        // After finishing, it refreshes HomeActivity's navigation menu and starts HomeActivity, so
        // Back and Up land there.
        super.onBackPressed();
        HomeActivity.refreshNavigationMenu();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            if (w == null) {
                return ret;
            }
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()) ) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
