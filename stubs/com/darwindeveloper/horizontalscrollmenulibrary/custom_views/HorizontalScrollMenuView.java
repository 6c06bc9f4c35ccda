/*
 * Stand-in for the horizontal scroll menu library, which no reachable registry serves: written
 * from this app's calls. A horizontally scrolling row of items, each its icon above its name; one
 * item at a time is selected and highlighted, and a tap on an item is handed to the listener.
 */
package com.darwindeveloper.horizontalscrollmenulibrary.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;

public class HorizontalScrollMenuView extends HorizontalScrollView {

    public interface OnHSMenuClickListener {
        void onHSMClick(MenuItem menuItem, int position);
    }

    private final LinearLayout row;
    private OnHSMenuClickListener listener;

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void addItem(String text, int icon) {
        final MenuItem menuItem = new MenuItem(text, icon);
        final int position = row.getChildCount();
        TextView itemView = new TextView(getContext());
        itemView.setText(menuItem.getText());
        itemView.setCompoundDrawablesWithIntrinsicBounds(0, menuItem.getIcon(), 0, 0);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(Color.BLACK);
        itemView.setPadding(24, 12, 24, 12);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHSMClick(menuItem, position);
                }
            }
        });
        row.addView(itemView);
    }

    public void setItemSelected(int position) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View itemView = row.getChildAt(i);
            itemView.setSelected(i == position);
            itemView.setBackgroundColor(i == position ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    public void setOnHSMenuClickListener(OnHSMenuClickListener listener) {
        this.listener = listener;
    }
}
