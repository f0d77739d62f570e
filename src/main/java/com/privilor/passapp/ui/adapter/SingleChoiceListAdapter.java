/*
 * Shows single-choice items in a RecyclerView, keeping one selected id and an optional name
 * filter. The full list feeds an id-to-item map for lookups, while a separate visible list drives
 * the row count and binding. Tapping a row stores its id and redraws every row so that only
 * matching ids look selected. It then notifies the owning view, which can read the choice back
 * through getSelectedItem or getSelectedId.
 */
package com.privilor.passapp.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privilor.passapp.R;
import com.privilor.passapp.model.item.ISingleChoiceItem;
import com.privilor.passapp.ui.view.misc.ISingleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleChoiceListAdapter extends RecyclerView.Adapter<SingleChoiceListAdapter.SingleChoiceListViewHolder> {

    /**
     * Full item list. Filters never change it, so dataMap and the selected id stay valid while
     * rows are hidden.
     */
    private List<ISingleChoiceItem> data;
    /**
     * Rows actually shown. This starts as the same list object as data and becomes a new list
     * after any filter call.
     */
    private List<ISingleChoiceItem> visibleData;
    private Map<String, ISingleChoiceItem> dataMap;
    private Context context;
    /**
     * Row layout to inflate. It must contain the row_single_choice_name TextView, while the radio
     * button is optional.
     */
    private int resource;
    private ISingleListView view;

    private String selectedId;

    public SingleChoiceListAdapter(Context context, ISingleListView view, ArrayList<ISingleChoiceItem> data) {

        this.context = context;
        this.view = view;
        this.resource = R.layout.row_single_choice;
        this.data = data;
        this.visibleData = data;

        setUpDataMap();
    }

    public SingleChoiceListAdapter(Context context, ISingleListView view, int resource, ArrayList<ISingleChoiceItem> data) {

        this.context = context;
        this.view = view;
        this.resource = resource;
        this.data = data;
        this.visibleData = data;

        setUpDataMap();
    }

    /**
     * Builds the lookup map once from data. A null list gives an empty map, and for duplicate ids
     * the last item wins.
     */
    private void setUpDataMap() {

        dataMap = new HashMap<>();

        if (data != null) {

            for (ISingleChoiceItem item : data) {

                dataMap.put(item.getId(), item);
            }
        }
    }

    /**
     * Exact-key map lookup that returns null when nothing is selected or when the id is not in the
     * original data.
     */
    public ISingleChoiceItem getSelectedItem() {
        return dataMap.get(selectedId);
    }

    private void setDefaultSelectedId(List<ISingleChoiceItem> data) {
        if (data != null && data.size() > 0) {
            setSelectedId(data.get(0).getId());
        }
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    class SingleChoiceListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;
        TextView nameTextView;

        ISingleChoiceItem item;

        public SingleChoiceListViewHolder(View itemView) {
            super(itemView);

            this.radioButton = itemView.findViewById(R.id.row_single_choice_radio);
            this.nameTextView = itemView.findViewById(R.id.row_single_choice_name);

            if (radioButton != null) {
                radioButton.setOnClickListener(this);
            }

            // The row and the radio button share this listener, so a tap anywhere on the row
            // selects it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The selection is set before the view is notified, so the view's callback already
            // sees the new item through getSelectedItem.
            selectedId = item.getId();
            // A full redraw is needed because the previously selected row must uncheck as well.
            notifyDataSetChanged();
            view.setSelectedItem();
        }
    }

    @Override
    public SingleChoiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new SingleChoiceListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleChoiceListViewHolder holder, int position) {

        holder.item = visibleData.get(position);

        holder.nameTextView.setText(holder.item.getName());

        // Example: selectedId "abc" and item id "ABC" match here, so the row gets the dark text
        // colour and a checked radio.
        if (holder.item.getId().equalsIgnoreCase(selectedId)) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.lightGrey2));
        }

        if (holder.radioButton != null) {
            holder.radioButton.setChecked(holder.item.getId().equalsIgnoreCase(selectedId));
        }
    }

    @Override
    public int getItemCount() {
        return visibleData.size();
    }

    /**
     * Copies data into a fresh list, so visibleData stops sharing the list object with data.
     */
    public void flushFilter() {
        visibleData = new ArrayList<>();
        visibleData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on names. The query "ro" keeps "Rock" and "Retro", and an
     * empty query keeps every item.
     */
    public void setFilter(final String query) {


        visibleData = new ArrayList<>();

        String s = query.toLowerCase();

        if (data != null) {

            for (ISingleChoiceItem item : data) {

                if (item.getName().toLowerCase().contains(s)) {
                    visibleData.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }
}
