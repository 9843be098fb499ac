/*
 * Renders an inbox conversation, splitting messages into outgoing and incoming layouts by
 * comparing sent_by with the logged-in user id from SessionManager. Each row shows sender, content
 * and created_on, plus an image chosen from image_path: a placeholder, a decoded local file or a
 * Picasso download. Binding writes the row's image_path into KPISharedPreference, and closing the
 * full-screen preview writes "previewimg" into the same setting. Tapping an image opens that
 * preview unless the image view still holds the placeholder bitmap.
 */
package com.torlalin.kpi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlalin.kpi.R;
import com.torlalin.kpi.session.KPISharedPreference;
import com.torlalin.kpi.session.SessionManager;

import java.util.HashMap;
import java.util.List;

public class OpenInboxWriteMessageAdapter extends RecyclerView.Adapter<OpenInboxWriteMessageAdapter.MyViewHolder> {
    /**
     * Rows keyed by sent_by, senter, content, created_on and image_path; every row needs
     * image_path, or binding throws.
     */
    List<HashMap<String, String>> mesaagelist;
    /**
     * Created once per adapter and shared by binding, the image click handler and the preview
     * dialog.
     */
    KPISharedPreference kpiSharedPreference;
    Context context;
    String auth_id ,asi_id,user_id,username;
    SessionManager session;
    HashMap<String, String> userDetails;
    public OpenInboxWriteMessageAdapter(Context context, List<HashMap<String, String>> mesaagelist) {
        this.context = context;
        this.mesaagelist = mesaagelist;
        kpiSharedPreference = new KPISharedPreference();
        Log.e("OpenInboxWriteAD",""+mesaagelist);
    }
    @Override
    public int getItemViewType(int position) {
        session = new SessionManager(context);
        userDetails = session.getUserDetails();
        user_id = userDetails.get("u_id");
        username = userDetails.get("username");
        int size = mesaagelist.size();
        // A user id of "u7" and a sent_by of "U7" give type 1 and the outgoing layout.
        if(mesaagelist.get(position).get("sent_by").equalsIgnoreCase(user_id)) {
            Log.e("OpenInboxWriteAD",""+mesaagelist.get(position).get("sent_by"));
            Log.e("OpenInboxWriteAD",""+user_id);
            return 1;
        } else {
            Log.e("OpenInboxWriteAD",""+mesaagelist.get(position).get("sent_by"));
            Log.e("OpenInboxWriteAD",""+user_id);
            return 0;
        }
    }
    @Override
    public OpenInboxWriteMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem;
        if (viewType == 1) {
            // The two inboxmessage layouts must both contain message_tv, time_tv, name_tv and
            // message_img, because the holder looks up all four.
            listItem = LayoutInflater.from(context).inflate(R.layout.inboxmessage_to_items, parent, false);
        } else {
            listItem = LayoutInflater.from(context).inflate(R.layout.inboxmessage_from_items, parent, false);
        }
        return new MyViewHolder(listItem);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView message_tv, time_tv,name_tv;
        public ImageView message_img;
        public MyViewHolder(View view){
            super(view);
            message_tv =  view.findViewById(R.id.message_tv);
            time_tv = view.findViewById(R.id.time_tv);
            name_tv =  view.findViewById(R.id.name_tv);
            message_img =  view.findViewById(R.id.message_img);
            // The listener is attached once per holder, not per bind, and reads whatever drawable
            // the view holds at tap time.
            message_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kpiSharedPreference.getPreviewimg(context);
                    // The casts assume both drawables are BitmapDrawable; a different drawable
                    // type throws ClassCastException.
                    Bitmap b = ((BitmapDrawable)message_img.getDrawable()).getBitmap();
                    Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.attach, null)).getBitmap();
                    // The == compares object identity, so the placeholder is recognised only when
                    // both drawables share the same Bitmap instance; in that case the tap is just
                    // logged.
                    if(b == bitmap){
                        Log.e("asas",""+bitmap);
                    }else{
                        showimg(((BitmapDrawable)message_img.getDrawable()).getBitmap());
                    }
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("OpenInboxWriteAD", "position: " +position);
        int size = mesaagelist.size();
        holder.name_tv.setText(mesaagelist.get(position).get("senter"));
        holder.message_tv.setText(mesaagelist.get(position).get("content"));
        holder.time_tv.setText(mesaagelist.get(position).get("created_on") + "  " + "");
        Log.e("OpenInboxWriteAD",""+mesaagelist.get(position).get("sent_by"));
        // The preference is overwritten on each bind, so it holds the image_path of the row bound
        // most recently.
        kpiSharedPreference.setPreviewimg(context,mesaagelist.get(position).get("image_path"));
        // Checks run in order: an empty path, the literal "null" or a path without "upload" all
        // show the attach placeholder; "/storage/x/upload/a.jpg" is decoded as a local file;
        // "files/upload/a.jpg" goes to Picasso.
        if(mesaagelist.get(position).get("image_path").isEmpty()){
            holder.message_img.setImageResource(R.drawable.attach);
        }else  if(mesaagelist.get(position).get("image_path").equals("null")) {
            holder.message_img.setImageResource(R.drawable.attach);
        }else if(!mesaagelist.get(position).get("image_path").contains("upload")) {
            holder.message_img.setImageResource(R.drawable.attach);
        }else if(mesaagelist.get(position).get("image_path").contains("storage")){
            // decodeFile reads the file on the calling thread, unlike the Picasso branch, which
            // loads in the background.
            Bitmap bitmap = BitmapFactory.decodeFile(mesaagelist.get(position).get("image_path"));
            holder.message_img.setImageBitmap(bitmap);
        }else {
            Picasso.with(context).load(mesaagelist.get(position).get("image_path")).into(holder.message_img);
        }
    }
    @Override
    public int getItemCount() {
        return mesaagelist.size();
    }
    /**
     * Shows the bitmap in a full-screen translucent dialog; setCancelable(false) means Back and
     * outside taps do nothing, so only the close button dismisses it.
     */
    private void showimg(Bitmap bitmap) {
        final Dialog nagDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(false);
        nagDialog.setTitle("Preview");
        nagDialog.setContentView(R.layout.preview_image);
        Button btnClose = nagDialog.findViewById(R.id.btnIvClose);
        ImageView iv_preview_image = nagDialog.findViewById(R.id.iv_preview_image);
        iv_preview_image.setImageBitmap(bitmap);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared preview value to "previewimg" before dismissing.
                kpiSharedPreference.setPreviewimg(context,"previewimg");
                nagDialog.dismiss();
            }
        });
        nagDialog.show();
    }
    /**
     * Rebinds all rows after the caller has changed the shared list.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

}
