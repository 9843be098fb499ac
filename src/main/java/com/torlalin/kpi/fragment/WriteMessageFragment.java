/*
 * Loads the user's possible recipients by GET, fills a spinner whose first entry is a placeholder,
 * and posts a message to the chosen one. Names and ids are kept in two lists filled in step, so
 * one spinner position indexes both. Requests use LoginActivity.send with "data" as the error key,
 * and each listener dismisses the dialog. A successful send pops the back stack.
 */
package com.torlalin.kpi.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.torlalin.kpi.ApiList.Tataskykpi_api;
import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A new message from an ASI to one of its ISPs, or from an ASM to one of its ASIs. After a send it returns
 * to the inbox.
 */
public class WriteMessageFragment extends Fragment {

    Spinner recipient_spinner;
    EditText message_et;
    Button send_btn;
    ProgressDialog progressDialog;
    HashMap<String, String> userDetails;
    /**
     * Parallel to recipientids: index i in both lists is the same user, and index 0 holds the
     * placeholder "Select recipient" with id "0".
     */
    ArrayList<String> recipients = new ArrayList<>();
    ArrayList<String> recipientids = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_message, container, false);
        recipient_spinner = (Spinner) view.findViewById(R.id.recipient_spinner);
        message_et = (EditText) view.findViewById(R.id.message_et);
        send_btn = (Button) view.findViewById(R.id.send_btn);
        progressDialog = new ProgressDialog(getActivity());
        userDetails = new SessionManager(getActivity()).getUserDetails();

        // An ASI writes to its ISPs, an ASM to its ASIs.
        String username = userDetails.get("username");
        // Auth "4" lists ISPs by ASI code; any other value, a missing one included, lists ASIs by
        // ASM code. Either way the code used is the user's own username.
        String url = "4".equals(userDetails.get("auth"))
                ? Tataskykpi_api.ISPList + "getasibasedisp?asi_code=" + username
                : Tataskykpi_api.ASIList + "getasmbasedasi?asm_code=" + username;
        request(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Both lists are emptied and the placeholder added again on each reply, so they
                // stay in step.
                recipients.clear();
                recipientids.clear();
                recipients.add("Select recipient");
                recipientids.add("0");
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        recipients.add(user.getString("username") + " - " + user.getString("first_name"));
                        recipientids.add(user.getString("user_id"));
                    }
                } catch (JSONException e) {
                    Log.e("recipients", "" + e);
                }
                // The adapter is set even after a parsing error, which leaves at least the
                // placeholder in the spinner.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, recipients);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                recipient_spinner.setAdapter(adapter);
            }
        });

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recipient_spinner.getSelectedItemPosition();
                String content = message_et.getText().toString().trim();
                // Position 0 is the placeholder and -1 means nothing is selected, so only a real
                // recipient passes.
                if (position <= 0) {
                    Toast.makeText(getActivity(), "Select recipient", Toast.LENGTH_SHORT).show();
                } else if (content.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter the message", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("sent_by", userDetails.get("u_id"));
                    // Reads the id at the spinner's position, which works only while the two lists
                    // stay parallel.
                    params.put("receive_by", recipientids.get(position));
                    params.put("content", content);
                    // This screen sends text only; the empty image field matches what a send with
                    // no photo posts.
                    params.put("image", "");
                    request(Request.Method.POST, Tataskykpi_api.SendMsgURL, params, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Message sent", Toast.LENGTH_SHORT).show();
                            // Returns to the screen below this one on the back stack.
                            getFragmentManager().popBackStack();
                        }
                    });
                }
            }
        });
        return view;
    }

    private void request(int method, String url, Map<String, String> params, Response.Listener<String> listener) {
        LoginActivity.send(getActivity(), progressDialog, method, url, params, listener, "data");
    }
}
