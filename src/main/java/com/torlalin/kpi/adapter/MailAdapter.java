/*
 * Binds a list of mail rows, each a string map, into RecyclerView items showing the sender name,
 * its first character, a time and one of two status icons. Tapping a row calls
 * MainInboxFragment.markasRead with the row's sent_by and receive_by values, then opens
 * OpenInboxWriteMessage with four of the row's fields as extras. Each holder looks up its views
 * once when created, so binding only sets text, visibility and the click listener.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalin.kpi.R;
import com.torlalin.kpi.activity.OpenInboxWriteMessage;
import com.torlalin.kpi.fragment.MainInboxFragment;

import java.util.HashMap;
import java.util.List;

public class MailAdapter extends RecyclerView.Adapter<MailAdapter.MyViewHolder> {
    /**
     * Rows keyed by senter, hhmm, is_viewed, receive_by, receiver and sent_by; the list is held by
     * reference, so a caller that changes it must notify the adapter itself.
     */
    List<HashMap<String, String>> maillist;
    Context context;

    public MailAdapter(Context context, List<HashMap<String, String>> maillist) {
        this.context = context;
        this.maillist = maillist;
        // Logging the size dereferences the list, so a null list fails here, at construction.
        Log.e("maillist",""+maillist.size());
    }

    @Override
    public MailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.mail_items, parent, false);
        MailAdapter.MyViewHolder viewHolder = new MailAdapter.MyViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mail_item_name.setText(maillist.get(position).get("senter"));
        // Takes charAt(0) of senter, so every row needs a non-empty senter or binding throws; for
        // senter "Ravi" the badge shows "R".
        holder.mail_item_char.setText(String.valueOf(maillist.get(position).get("senter").charAt(0)));
        holder.mail_item_hhmm.setText(maillist.get(position).get("hhmm"));
        // Only the exact string "0" selects the first icon; any other value, such as "1", shows
        // the other one, and a missing key throws here.
        if(maillist.get(position).get("is_viewed").equals("0")) {
            holder.mail_icon_invisible.setVisibility(View.VISIBLE);
            holder.mail_icon_visible.setVisibility(View.GONE);
        }else {
            holder.mail_icon_visible.setVisibility(View.VISIBLE);
            holder.mail_icon_invisible.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and keeps the position it was bound with, so it
        // reads whichever row sits at that index when tapped.
        holder.inboxlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String receive_By = maillist.get(position).get("receive_by");
                String receiveR = maillist.get(position).get("receiver");
                String senTer = maillist.get(position).get("senter");
                String sent_By = maillist.get(position).get("sent_by");
                // Marks the thread read before the activity starts; the extras below reuse the
                // same map keys, so the receiving screen reads them by those names.
                MainInboxFragment.markasRead(sent_By ,receive_By);
                Intent intent = new Intent(context, OpenInboxWriteMessage.class);
                intent.putExtra("receive_by",receive_By);
                intent.putExtra("receiver",receiveR);
                intent.putExtra("sent_by",sent_By);
                intent.putExtra("senter",senTer);
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return maillist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mail_item_name, mail_item_char, mail_item_hhmm;
        TextView mgs;
        public ImageView mail_icon_visible,mail_icon_invisible;
        RelativeLayout inboxlay;
        public MyViewHolder(View view){
            super(view);
            mail_item_name =  view.findViewById(R.id.mail_item_name);
            mail_item_char =  view.findViewById(R.id.mail_item_char);
            mail_icon_visible = view.findViewById(R.id.mail_icon_visible);
            mail_icon_invisible = view.findViewById(R.id.mail_icon_invisible);
            mail_item_hhmm = view.findViewById(R.id.mail_item_hhmm);
             // inboxlay is the row's container and receives the click listener set in
             // onBindViewHolder.
             inboxlay = (RelativeLayout) view.findViewById(R.id.inboxlay);
        }
    }


}
