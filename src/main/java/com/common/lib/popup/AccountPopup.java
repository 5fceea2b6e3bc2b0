/*
 * Shows the saved accounts in a drop-down list, one row per entry with its name and a delete
 * button. The list is shared with the caller and is read again each time a row is drawn. A row tap
 * goes straight to the caller's item click listener. A delete tap goes through delete, which hands
 * the position and the same list to the ResultListener, redraws the rows and then closes the
 * popup.
 */
package com.common.lib.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.callback.ResultListener;
import com.common.lib.model.ResultItem;
import com.dorratia.ninefuncdk.R;

import java.util.List;

/**
 * Drop-down list of the saved accounts' names. Picking a row goes to the item click listener;
 * a row's delete button hands its position and the list to the ResultListener.
 */
public class AccountPopup<T extends ResultItem> extends PopupWindow {
    private final Context context;
    private final List<T> list;
    private final ResultListener resultListener;
    /**
     * One adapter for the popup's life; delete calls notifyDataSetChanged on it so it re-reads the
     * shared list.
     */
    private final AccountAdapter adapter = new AccountAdapter();

    public AccountPopup(Context context, List<T> list, AdapterView.OnItemClickListener itemClickListener,
                        ResultListener resultListener) {
        super(context);
        this.context = context;
        this.list = list;
        this.resultListener = resultListener;
        ListView listView = new ListView(context);
        // The list view sizes to its rows because width and height are WRAP_CONTENT below; the
        // popup colour comes only from this list background.
        listView.setBackgroundColor(context.getResources().getColor(R.color.popup_bg));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background with outside touch lets a tap outside the list close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The cast is allowed because T is bounded by ResultItem and the type argument is erased at
     * run time.
     */
    @SuppressWarnings("unchecked")
    private void delete(int position) {
        if (resultListener != null) {
            resultListener.onDelete(position, (List<ResultItem>) list);
        }
        adapter.notifyDataSetChanged();
        dismiss();
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getView, which are only asked for
            // positions below this count, never read it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Ten density-independent pixels in screen pixels, e.g. 20 at density 2.0; the delete
            // button uses half of it, 10, above and below.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setText(list.get(position).getName());
            name.setTextColor(context.getResources().getColor(R.color.text_main));
            // Width 0 with weight 1 gives the name all the width the delete button leaves, pushing
            // the button to the right end.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView deleteButton = new TextView(context);
            deleteButton.setText(R.string.account_delete);
            deleteButton.setTextColor(context.getResources().getColor(R.color.button_text));
            deleteButton.setBackgroundResource(R.drawable.delete_bg);
            deleteButton.setPadding(padding, padding / 2, padding, padding / 2);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one this row was built for, captured as final.
                    delete(position);
                }
            });
            row.addView(deleteButton);
            return row;
        }
    }
}
