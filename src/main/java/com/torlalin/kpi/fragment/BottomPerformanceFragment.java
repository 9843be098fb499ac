/*
 * Inflates the layout and turns a tap on its call image into an ACTION_DIAL intent. That intent
 * opens the dialer with a fixed number filled in but does not place the call. onCreateView looks
 * up the image before wiring its listener, because the listener is set on that looked-up view.
 */
package com.torlalin.kpi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlalin.kpi.R;

public class BottomPerformanceFragment extends Fragment {
    public static String TAG = "BottomPerformanceFragment";
    ImageView call_img;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_performance, container, false);
        initilize(view);
        listner(view);
        return view;
    }

    private void listner(View view) {
        call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL needs no call permission, because it only prefills the number and
                // leaves the call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:0123456789"));
                startActivity(intent);
            }
        });
    }

    /**
     * Must run before listner, since call_img stays null until this lookup.
     */
    private void initilize(View view) {
        call_img = view.findViewById(R.id.call_img);
    }
}
