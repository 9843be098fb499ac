/*
 * Binds chat messages to RecyclerView rows, choosing an outgoing or incoming layout by comparing
 * each row's sent_by with the logged-in user id held by SessionManager. getItemViewType makes that
 * comparison, onCreateViewHolder inflates the layout for the type it returns, and onBindViewHolder
 * writes the sender, text and timestamp. The caller owns the list and calls refreshData after
 * changing it.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.kpi.R;
import com.torlalin.kpi.session.SessionManager;

import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    /**
     * Rows keyed by sent_by, Sender, message, date and currentTime; held by reference, not copied.
     */
    List<HashMap<String, String>> chatist;
    Context context;
    String auth_id ;
    String asi_id;
    String user_id,username;
    SessionManager session;
    HashMap<String, String> userDetails;

    public MessageAdapter(Context context, List<HashMap<String, String>> chatist) {
        this.context = context;
        this.chatist = chatist;
        Log.e("maillist",""+chatist);
    }

    @Override
    public int getItemViewType(int position) {
        // The session is read again on every call rather than once, so a change of user takes
        // effect on the next layout pass.
        session = new SessionManager(context);
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        int size = chatist.size();
        // Matching ignores case: a sent_by of "AB12" matches a user id of "ab12" and gives type 1,
        // the outgoing layout.
        if(chatist.get(position).get("sent_by").equalsIgnoreCase(user_id)) {
            Log.e("maillist12111111",""+chatist.get(position).get("sent_by"));
            Log.e("maillist12111111",""+user_id);
            return 1;
        } else {
            Log.e("maillist12eee",""+chatist.get(position).get("sent_by"));
            Log.e("maillist121eee",""+user_id);
            return 0;
        }
    }

    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem;
        // Only the values 1 and 0 come from getItemViewType; anything other than 1 uses the
        // incoming layout.
        if (viewType == 1) {
            Log.e("user_id12", "" + user_id);
            listItem = LayoutInflater.from(context).inflate(R.layout.chatmessage_to_item, parent, false);
        } else {
            Log.e("user_id23", "" + user_id);
            listItem = LayoutInflater.from(context).inflate(R.layout.chatmessage_from_item, parent, false);
        }
        return new MyViewHolder(listItem);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView message_tv, time_tv,name_tv;
        public MyViewHolder(View view){
            super(view);
            message_tv = (TextView) view.findViewById(R.id.message_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("position",""+position);
        int size = chatist.size();
        // mirrored index, only used for logging
        int reversePosition = size - position - 1;
        Log.e("1234",""+chatist.get(position).get("Sender"));
        // Every "null" substring in Sender becomes "~"; a row without Sender throws.
        holder.name_tv.setText(chatist.get(position).get("Sender").replace("null","~"));
        holder.message_tv.setText(chatist.get(position).get("message"));
        // The shown time is date plus two spaces plus currentTime, such as "12-03  10:15".
        holder.time_tv.setText(chatist.get(position).get("date") + "  "+ chatist.get(position).get("currentTime"));
        Log.e("maillist12111111",""+chatist.get(reversePosition).get("sent_by"));
    }

    @Override
    public int getItemCount() {
        return chatist.size();
    }
    /**
     * Redraws all rows after the caller has changed the list.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

}
