/*
 * Works out the other party from the extras of the row that opened it, then loads the thread by
 * GET into a list. The adapter holds that same list object, and this class refills it. The attach
 * button picks a gallery image or takes a camera shot; onActivityResult compresses the photo to
 * base64 text and keeps it in image64 until a send. A send posts the text and image64 together,
 * and its reply clears the inputs, reloads the thread and refreshes the inbox. Requests go through
 * LoginActivity.send with "data" as the error key, so each listener here dismisses the dialog
 * first.
 */
package com.torlalin.kpi.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.R;
import com.torlalin.kpi.adapter.OpenInboxWriteMessageAdapter;
import com.torlalin.kpi.datetime.DateAndTime;
import com.torlalin.kpi.fragment.MainInboxFragment;
import com.torlalin.kpi.session.SessionManager;
import com.torlalin.kpi.utility.Permissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation of the inbox: the messages between the user and the other party of the row that
 * opened it (extras receive_by, receiver, sent_by, senter), oldest first, and a reply with text and
 * optionally one photo. After a reply, and when it closes, the inbox is refreshed.
 */
public class OpenInboxWriteMessage extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which picker has returned.
     */
    static final int GALLERY = 1, CAMERA = 2;

    RecyclerView message_recyclerview;
    EditText message_et;
    ImageView attach_img, send_btn, attached_img;
    ProgressDialog progressDialog;
    /**
     * The adapter keeps this very list, so it is cleared and refilled in place; assigning a new
     * list would leave the screen showing the old one.
     */
    List<HashMap<String, String>> messagelist = new ArrayList<>();
    /**
     * An empty image64 means no photo is attached, and it is posted as it stands.
     */
    String user_id, other_id, image64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inbox_write_message);
        message_recyclerview = (RecyclerView) findViewById(R.id.message_recyclerview);
        message_et = (EditText) findViewById(R.id.message_et);
        attach_img = (ImageView) findViewById(R.id.attach_img);
        send_btn = (ImageView) findViewById(R.id.send_btn);
        attached_img = (ImageView) findViewById(R.id.attached_img);
        progressDialog = new ProgressDialog(this);
        message_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        message_recyclerview.setAdapter(new OpenInboxWriteMessageAdapter(this, messagelist));

        user_id = new SessionManager(getApplicationContext()).getUserDetails().get("u_id");
        Intent intent = getIntent();
        // The row is a message to the user, or one the user sent: the other party is whichever is not the user.
        boolean sentByUser = user_id.equals(intent.getStringExtra("sent_by"));
        other_id = intent.getStringExtra(sentByUser ? "receive_by" : "sent_by");
        getSupportActionBar().setTitle(intent.getStringExtra(sentByUser ? "receiver" : "senter"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        attach_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"Select photo from gallery", "Capture photo from camera"};
                new AlertDialog.Builder(OpenInboxWriteMessage.this).setTitle("Select Action")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the gallery; the camera opens only after
                                // Permissions.checkPermission allows it.
                                if (which == 0) {
                                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                                } else if (Permissions.checkPermission(OpenInboxWriteMessage.this)) {
                                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Permissions required.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
            }
        });
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = message_et.getText().toString().trim();
                // Either text or a photo is enough; a photo alone is sent with empty content.
                if (content.isEmpty() && image64.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter the message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(content);
                }
            }
        });
        loadThread();
    }

    private void loadThread() {
        // The ids travel in the query string, so the form passed on is null.
        String url = Tataskykpi_api.GetMsgURL + "getconversation?user_id=" + user_id + "&other_id=" + other_id;
        request(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The list is cleared before parsing. A reply that fails part way leaves the
                // messages read before the error, and one that fails at once leaves the list
                // empty.
                messagelist.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject message = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("sent_by", message.getString("sent_by"));
                        map.put("senter", message.getString("senter"));
                        map.put("content", message.getString("content"));
                        map.put("image_path", message.getString("image_path"));
                        String created_on = message.getString("created_on");
                        // Each part comes from DateAndTime, which returns the raw value when it
                        // does not parse, so such a value appears twice.
                        map.put("created_on", new DateAndTime().getDateOnly(created_on) + " " + new DateAndTime().getTime1(created_on));
                        messagelist.add(map);
                    }
                } catch (JSONException e) {
                    Log.e("loadThread", "" + e);
                }
                message_recyclerview.getAdapter().notifyDataSetChanged();
                // Jumps to the newest message; Math.max keeps the position at 0 when the list is
                // empty.
                message_recyclerview.scrollToPosition(Math.max(0, messagelist.size() - 1));
            }
        });
    }

    private void sendMessage(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("sent_by", user_id);
        params.put("receive_by", other_id);
        params.put("content", content);
        params.put("image", image64);
        request(Request.Method.POST, Tataskykpi_api.SendMsgURL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The inputs are reset only on success, so a failed send keeps the text and photo
                // for another try.
                message_et.setText("");
                image64 = "";
                attached_img.setVisibility(View.GONE);
                // The thread is fetched again from the server rather than the sent message being
                // added locally.
                loadThread();
                MainInboxFragment.refreshPage();
            }
        });
    }

    private void request(int method, String url, Map<String, String> params, Response.Listener<String> listener) {
        LoginActivity.send(getApplicationContext(), progressDialog, method, url, params, listener, "data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves any earlier attachment in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A gallery pick is decoded from its URI. A capture started without EXTRA_OUTPUT
            // returns only a small bitmap, under the extra "data".
            Bitmap bitmap = requestCode == GALLERY
                    ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
                    : (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 50 keeps the posted text smaller; Base64.DEFAULT breaks the output
            // into lines.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            image64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            attached_img.setImageBitmap(bitmap);
            attached_img.setVisibility(View.VISIBLE);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The inbox is refreshed on every close, whether or not a message was sent.
        MainInboxFragment.refreshPage();
        super.onDestroy();
    }
}
