/*
 * Exercises the defective feature. It covers the count panel in DefectiveFragment, reached through
 * ASI and ISP spinners, and the validation and submit flow of DefectiveCheckActivity with a
 * barcode scan and a recorded video. It also covers the capture hand-off in VideoActivity and the
 * offline retry panel. The submit test checks the row stored in server.tables and that the ISP's
 * defective count then rises from 1 to 2, so it depends on the seeded data and on running against
 * fresh tables. find walks a view tree to reach dialog widgets by class rather than by id.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.torlalin.kpi.activity.DefectiveCheckActivity;
import com.torlalin.kpi.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Defective counts, the defective check and the video it records. */
public class DefectiveTest extends AppTestBase {

    /**
     * Opens the check screen through the home drawer item for the given user and returns the
     * activity that click started.
     */
    static DefectiveCheckActivity check(String username) {
        return started(open(username, R.id.defective_check), DefectiveCheckActivity.class);
    }

    /**
     * Joins the replacement, app and defective counts with spaces, so one comparison checks all
     * three; for example "22 17 1" is 22 replacements, 17 app and 1 defective.
     */
    static String counts(HomeActivity home) {
        return text(home, R.id.replacement1_tv) + " " + text(home, R.id.app_tv) + " " + text(home, R.id.defective_tv);
    }

    @Test
    public void anAsmPicksAnAsiThenAnIspForItsCounts() {
        HomeActivity home = open("ASM001", R.id.defective);
        pick(home, R.id.defective_spin_asi, "ASI001");
        pick(home, R.id.defective_spin_isp, "ISP002");
        waitFor(() -> "22 17 1".equals(counts(home)));
        pick(home, R.id.defective_spin_isp, "ISP001");
        waitFor(() -> "14 9 1".equals(counts(home)));
    }

    @Test
    public void anIspWithoutCountsShowsTheNoDataPanel() {
        // ISP004 has no counts, so the no-data panel replaces the content layout instead of
        // showing zeros.
        HomeActivity home = open("ASI002", R.id.defective);
        pick(home, R.id.defective_spin_isp, "ISP004");
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertFalse(home.findViewById(R.id.defective_contentlay).isShown());
    }

    @Test
    public void aCheckWithScanAndVideoIsStoredAndCounted() {
        DefectiveCheckActivity activity = check("ISP002");
        ShadowActivity shadow = shadowOf(activity);

        // Submit validates in order: barcode, then error, then subscriber id. Each empty field
        // stops the submit with its own toast before later fields are checked.
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("Enter barcode fields", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.scanner_img).performClick();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        // A cancelled scan only toasts and leaves the barcode empty, so the scanner has to be
        // launched a second time.
        shadow.receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.scanner_img).performClick();
        // The scan result carries SCAN_RESULT and SCAN_RESULT_FORMAT extras; only the scanned text
        // lands in barcode_et.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "BX300777").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        assertEquals("BX300777", text(activity, R.id.barcode_et));

        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("Select error", ShadowToast.getTextOfLatestToast());
        // The error picker is an alert dialog with a search box over a list of four errors. Typing
        // "remote" filters the list to one entry asynchronously, hence the wait before clicking
        // it.
        activity.findViewById(R.id.spinner_error).performClick();
        android.view.View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ListView errors = find(dialog, ListView.class);
        assertEquals(4, errors.getAdapter().getCount());
        find(dialog, EditText.class).setText("remote");
        waitFor(() -> errors.getAdapter().getCount() == 1);
        shadowOf(errors).performItemClick(0);
        assertEquals("Remote not working", text(activity, R.id.spinner_error));

        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("Enter subscribe fields", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.subscribe_et)).setText("1002003555");

        activity.findViewById(R.id.video_img).performClick();
        Intent video = shadow.getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // VideoActivity returns only the file name in the recorded_video extra, and that name
        // fills record_name_et.
        shadow.receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("recorded_video", "VID_1.mp4"));
        assertEquals("VID_1.mp4", text(activity, R.id.record_name_et));

        activity.findViewById(R.id.submit_btn).performClick();
        // A dialog shows while the check uploads and is dismissed before the activity finishes
        // with the success toast.
        android.app.Dialog submitting = ShadowDialog.getLatestDialog();
        assertTrue(submitting.isShowing());
        waitFor(activity::isFinishing);
        assertFalse(submitting.isShowing());
        assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast());
        // The new check is read at index 2 of the defective_checks table; error_id holds "2" for
        // the error picked above, not its text.
        Map<String, String> stored = server.tables.get("defective_checks").get(2);
        assertEquals("BX300777 2 1002003555 VID_1.mp4 ISP002",
                String.join(" ", stored.get("bar_code"), stored.get("error_id"), stored.get("subscriber_id"), stored.get("file"), stored.get("isp_code")));

        // Reopening the counts for the same ISP shows the defective figure raised from 1 to 2 by
        // the stored check, while the other two counts are unchanged.
        HomeActivity home = open("ISP002", R.id.defective);
        waitFor(() -> "22 17 2".equals(counts(home)));
    }

    @Test
    public void videoActivityRecordsIntoTheAppsStorageAndReturnsTheName() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = controller.get();
        // VideoActivity launches the camera as soon as it is set up, with EXTRA_OUTPUT set to a
        // FileProvider content URI under videos/ whose name starts with VID_.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        String uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        assertTrue(uri, uri.startsWith("content://com.torlalin.kpi.fileprovider/videos/VID_"));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The name handed back is the URI's last path segment; for a URI ending in
        // /videos/VID_1.mp4 that is VID_1.mp4.
        assertEquals(uri.substring(uri.lastIndexOf('/') + 1), shadowOf(activity).getResultIntent().getStringExtra("recorded_video"));

        // A cancelled capture is passed back to the caller as RESULT_CANCELED.
        VideoActivity cancelled = Robolectric.buildActivity(VideoActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndBackGoesHome() {
        // Offline, the check screen opens on the retry panel. Retrying with the network back shows
        // the form, and Back then starts HomeActivity rather than only finishing.
        setNetwork(false);
        DefectiveCheckActivity activity = check("ISP001");
        assertTrue(activity.findViewById(R.id.internet_connection_layout).isShown());
        setNetwork(true);
        activity.findViewById(R.id.retry_connection_btn).performClick();
        assertTrue(activity.findViewById(R.id.submit_btn).isShown());
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included, or
     * null if the tree holds none.
     */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
