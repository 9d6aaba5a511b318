/*
 * Lists the stops of a route being edited, each numbered and showing code, description, road name,
 * a delete icon and a nested grid of its bus services. Each bind creates a BusServiceEditAdapter
 * for the stop and writes that grid's selection changes back into the RouteBusStop. Clicks on a
 * row or its delete icon go to a RouteBusStopClickListener by adapter position. The list-changing
 * methods do not notify observers, so the caller refreshes the view.
 */
package com.landarel.sgdrbus.ui.adapters.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.RouteBusStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RouteBusStopEditAdapter extends RecyclerView.Adapter<RouteBusStopEditAdapter.ViewHolder> {
    private Context context;
    private List<RouteBusStop> stops;

    public interface RouteBusStopClickListener {
        void onItemClick(int position, View view);

        void onDeleteClick(int position, View view);
    }

    private RouteBusStopClickListener listener;

    public RouteBusStopEditAdapter(Context context) {
        this.context = context;
        stops = new ArrayList<>();
    }

    /**
     * Appends to the end of the list; the new stop is numbered size after a rebind.
     */
    public synchronized void addStop(RouteBusStop stop) {
        stops.add(stop);
    }

    public synchronized RouteBusStop removeStop(int position) {
        // Returns null when the position is at or past the end; a negative position makes
        // ArrayList.remove throw.
        return position < stops.size() ? stops.remove(position) : null;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and can make their own.
     */
    public synchronized List<RouteBusStop> getStops() {
        return stops;
    }

    private static void applySelectedBusServices(final RouteBusStop stop, List<String> selected) {
        stop.setSelectedBusServicesList(selected);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RouteBusStop stop = stops.get(position);

        // Numbering is 1-based: position 0 shows "1. ".
        holder.mTextOrder.setText(String.format(Locale.ENGLISH, "%d. ", position + 1));
        holder.mTextBusStopCode.setText(stop.getBusStopCode());
        holder.mTextDescription.setText(stop.getDescription());
        holder.mTextRoadName.setText(stop.getRoadName());

        // setup grid
        BusServiceEditAdapter busServiceEditAdapter = new BusServiceEditAdapter(
                context, stop.getBusServicesList(), stop.getSelectedBusServicesList());
        holder.mRecyclerBusServices.setAdapter(busServiceEditAdapter);

        // Each toggle in the grid replaces the stop's saved selection with the grid's current
        // copy.
        busServiceEditAdapter.setListener((newList) -> {
            applySelectedBusServices(stop, newList);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_route_bus_stop_edit, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the contents of the same list object that getStops returns.
     */
    public synchronized void setStops(List<RouteBusStop> data) {
        stops.clear();
        stops.addAll(data);
    }

    public void setListener(RouteBusStopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized int getItemCount() {
        return stops.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_order)
        TextView mTextOrder;
        @BindView(R.id.text_bus_stop_code)
        TextView mTextBusStopCode;
        @BindView(R.id.text_description)
        TextView mTextDescription;
        @BindView(R.id.text_road_name)
        TextView mTextRoadName;
        @BindView(R.id.image_delete)
        ImageView mImageDelete;
        @BindView(R.id.recycler_bus_services)
        RecyclerView mRecyclerBusServices;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(),
                    6);
            mRecyclerBusServices.setLayoutManager(gridLayoutManager);

            mImageDelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The delete icon is told apart by id. Any other click is the row itself, and the
            // position may be -1 if the holder is detached.
            if (view.getId() == R.id.image_delete) {
                if (listener != null) {
                    listener.onDeleteClick(getAdapterPosition(), view);
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), view);
                }
            }
        }
    }
}
