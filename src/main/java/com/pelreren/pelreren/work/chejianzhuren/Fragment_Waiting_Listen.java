/*
 * Wraps a view that holds a text line and a refresh button, and passes refresh taps on to a
 * listener set by the caller.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Fragment_Waiting_Listen {

    private String string;
    private View view;
    private Context context;
    private OnRefreshLinsten onRefreshLinsten;
    private LinearLayout waiting;
    private TextView refresh;
    private TextView text1;


    public void setString(String string) {
        this.string = string;
        // text1 is bound in the constructor, so this can be called any time after construction.
        text1.setText(string);
    }

    public Fragment_Waiting_Listen(View view, Context context) {
        this.view = view;
        this.context = context;
        findById();
    }

    public void findById() {
        refresh = (TextView) view.findViewById(R.id.refresh);
        text1 = (TextView) view.findViewById(R.id.noData1);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so setOnRefreshLinsten must be called
                // before the user can tap refresh.
                onRefreshLinsten.refreshDate();
            }
        });
    }

    public interface OnRefreshLinsten {
        void refreshDate();
    }

    public void setOnRefreshLinsten(OnRefreshLinsten onRefreshLinsten) {
        this.onRefreshLinsten = onRefreshLinsten;
    }
}
