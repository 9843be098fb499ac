/*
 * Wraps every adapter so that the closed spinner draws a plain prompt view until setSelection(int)
 * is first called. After that it draws the wrapped adapter's item, and the drop-down list always
 * shows the real items.
 */
package com.torlalin.kpi.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner that shows its prompt, not its first item, until the user makes a choice.
 */
public class NoDefaultSpinner extends Spinner {

    /**
     * Stays false until any call to setSelection(int) and is never reset, even when a new adapter
     * is set.
     */
    private boolean chosen;

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        chosen = true;
        super.setSelection(position);
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (chosen) {
                    // convertView is not passed on, since a recycled view may be the prompt
                    // TextView rather than an item view.
                    return adapter.getView(position, null, parent);
                }
                TextView prompt = new TextView(getContext());
                // The padding is given in pixels.
                prompt.setPadding(16, 16, 16, 16);
                prompt.setText(getPrompt());
                return prompt;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(position, convertView, parent);
            }
        });
    }
}
