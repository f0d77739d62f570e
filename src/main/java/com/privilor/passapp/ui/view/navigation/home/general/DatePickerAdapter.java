/*
 * Shows a list of date items and tracks which one is selected by id. Tapping a row stores that
 * row's id and forwards it to the sessions view through selectSessionsDate. It then rebinds every
 * row, so the highlight moves to the item whose id matches, compared case-insensitively.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.DatePickerDate;

import java.util.ArrayList;

/**
 * Adaptador intermedio entre la lista de fechas y el RecyclerView usado para
 * seleccionar el rango a mostrar en los listados de sessions
 *
 */
public class DatePickerAdapter extends RecyclerView.Adapter<DatePickerAdapter.DatePickerViewHolder> {
    Context context;
    /**
     * The caller's list is kept as given, so later changes to it need a notify call before they
     * show.
     */
    ArrayList<DatePickerDate> dates;
    HomeContract.SessionsView view;
    /**
     * Null until a row is tapped or setSelectedId is called, and while null no row is highlighted.
     */
    private String selectedId;

    public DatePickerAdapter(Context context, HomeContract.SessionsView view, ArrayList<DatePickerDate> dates) {
        this.context = context;
        this.dates = dates;
        this.view = view;
    }

    @Override
    public DatePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_date_picker, parent, false);
        DatePickerViewHolder vh = new DatePickerViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DatePickerViewHolder holder, int position) {
        // The holder keeps the bound date, so its click handler reports the row it currently
        // shows, not the one it was created for.
        holder.date = dates.get(position);
        // All three text views get the same flag, so the whole item shows one selected state.
        boolean selected = holder.date.getId().equalsIgnoreCase(selectedId);
        holder.dayOfTheWeek.setSelected(selected);
        holder.dayOfTheMonth.setSelected(selected);
        holder.month.setSelected(selected);

        holder.dayOfTheWeek.setText(holder.date.getDayOfTheWeek());
        holder.dayOfTheMonth.setText(holder.date.getDayOfTheMonth());
        holder.month.setText(holder.date.getMonth());
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Cambia la fecha seleccionada y la pasa a la vista de sessions
     *
     * @param selectedId id de la fecha seleccionada
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // A programmatic call also notifies the sessions view, but it does not refresh the rows.
        view.selectSessionsDate(selectedId);
    }

    protected class DatePickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView dayOfTheWeek;
        protected TextView dayOfTheMonth;
        protected TextView month;
        protected DatePickerDate date;

        public DatePickerViewHolder(View itemView) {
            super(itemView);
            dayOfTheWeek = itemView.findViewById(R.id.item_date_picker_day_of_the_week);
            dayOfTheMonth = itemView.findViewById(R.id.item_date_picker_day_of_the_month);
            month = itemView.findViewById(R.id.item_date_picker_month);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            setSelectedId(date.getId());
            // A full rebind is needed because the previously selected row must also lose its
            // highlight.
            notifyDataSetChanged();
        }
    }

}
