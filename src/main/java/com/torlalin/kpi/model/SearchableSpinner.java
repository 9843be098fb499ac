/*
 * A TextView that handles its own clicks. Each tap builds a fresh dialog with a search box over a
 * list holding a copy of the data, and typing filters that list. Picking an item sets the text,
 * closes the dialog and tells the listener. Nothing from the dialog is kept between taps.
 */
package com.torlalin.kpi.model;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A spinner with a search box: shows the default text or the chosen value, and on a tap opens a list of
 * the data that narrows as the user types.
 */
public class SearchableSpinner extends TextView implements View.OnClickListener {

    public interface OnSelectionListener {
        /** position in the narrowed list, itemPosition in the whole data, and the value. */
        void onSelect(int position, int itemPosition, String value);
    }

    /**
     * Stored by reference, so changes the caller makes to its list show up at the next tap.
     */
    private ArrayList<String> data = new ArrayList<>();
    private OnSelectionListener selectionListener;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(16, 16, 16, 16);
        setOnClickListener(this);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setDefaultText(String text) {
        setText(text);
    }

    public void setSelectionListener(OnSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onClick(View view) {
        final EditText search = new EditText(getContext());
        search.setHint("Search");
        // The adapter gets a copy, so filtering never changes data itself.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(data));
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs off the main thread and narrows only the adapter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String value = adapter.getItem(position);
                setText(value);
                dialog.dismiss();
                if (selectionListener != null) {
                    // itemPosition is looked up by value: a repeated value gives its first match,
                    // and a value no longer in data gives -1. Example: data [A, B, C] with "C"
                    // typed gives position 0 and itemPosition 2.
                    selectionListener.onSelect(position, data.indexOf(value), value);
                }
            }
        });
        dialog.show();
    }
}
