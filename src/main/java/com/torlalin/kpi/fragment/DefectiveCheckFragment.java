/*
 * Shows a defect-check form and fills its barcode field from a ZXing scan. onCreateView inflates
 * the layout, initialize looks up the form widgets, and listioner attaches click handlers, in that
 * order because the handlers use the widgets initialize assigns. Tapping the scanner icon starts a
 * scan through IntentIntegrator on the host activity. onActivityResult routes results by request
 * code: a scan fills the barcode field, and request code 2 fills the record-name field.
 */
package com.torlalin.kpi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torlalin.kpi.R;
import com.torlalin.kpi.model.NoDefaultSpinner;

public class DefectiveCheckFragment extends Fragment {
    public static String TAG = "DefectiveCheckFragment";

    /**
     * Root of the inflated layout, kept so initialize can find the child widgets inside it.
     */
    View view;
    EditText barcode_et, record_name_et, subscribe_et;
    NoDefaultSpinner spinner_error;
    ImageView scanner_img, video_img;
    Button submit_btn;

    /** SCAN_BARCODE is the request code IntentIntegrator uses for its scan intent. */
    static final int RECORD_VIDEO = 2, SCAN_BARCODE = IntentIntegrator.REQUEST_CODE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_defective_check, container, false);
        initialize();
        // Must come after initialize, otherwise the widget fields are still null and setting
        // listeners throws a NullPointerException.
        listioner();

        return view;
    }

    private void initialize() {
        barcode_et = (EditText) view.findViewById(R.id.barcode_et);
        record_name_et = (EditText) view.findViewById(R.id.record_name_et);
        subscribe_et = (EditText) view.findViewById(R.id.subscribe_et);
        spinner_error = (NoDefaultSpinner) view.findViewById(R.id.spinner_error);
        scanner_img = (ImageView) view.findViewById(R.id.scanner_img);
        video_img = (ImageView) view.findViewById(R.id.video_img);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
    }

    private void listioner() {
        scanner_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanBarcode();
            }
        });

        video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void scanBarcode() {
        // The integrator is bound to the host activity, so the scan is launched from that activity
        // with IntentIntegrator.REQUEST_CODE, the code checked against SCAN_BARCODE below.
        IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
        scanIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("RequestCode", "RequestCode");
        if (requestCode == RECORD_VIDEO) {
            // The "recorded_video" extra is read only on RESULT_OK, so a cancelled recording
            // leaves the record-name field unchanged.
            if (resultCode == Activity.RESULT_OK) {
                String recorded_video = data.getStringExtra("recorded_video");
                record_name_et.setText(recorded_video);
            }
        } else if (requestCode == SCAN_BARCODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
            // Null contents means the scan produced no code, so it is reported as a cancellation
            // and the barcode field is left as it was.
            if (scanResult.getContents() == null) {
                Log.e("actitvty_camera", "Cancelled scan");
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.e("actitvty_camera", "Scanned");
                Log.e("actitvty_camera", "" + scanResult.getContents());

                Toast.makeText(getActivity(), "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
                // Replaces anything already typed in the barcode field with the scanned text.
                barcode_et.setText(scanResult.getContents());
            }
        }
    }
}
