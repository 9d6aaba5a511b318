/*
 * Shows the stops of a planned route, each row with the stop's name, its road and a nested list of
 * arrivals. The nested list is limited to the services chosen for that stop. Each holder creates
 * its own BusArrivalAdapter on first bind and reuses it, passing it the filtered and sorted
 * services on every bind. Clicks inside the nested list are passed on with the outer row's
 * position plus the service or arrival. Row clicks and clicks on the more label go straight to the
 * listener.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.RouteBusStopResult;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteBusStopResultAdapter extends RecyclerView.Adapter<RouteBusStopResultAdapter.ViewHolder> {

    private Context context;
    private List<RouteBusStopResult> results;
    /**
     * Receives row, more, service and arrival clicks; when it is null, clicks are ignored.
     */
    private RouteBusStopResultClickListener clickListener;

    public RouteBusStopResultAdapter(Context context){
        this.context = context;
        results = new ArrayList<>();
    }

    public interface RouteBusStopResultClickListener {
        void onItemClick(int position, View view);
        void onMoreClick(int position, View view);
        void onServiceClick(int position, Service service);
        void onArrivalClick(int position, Service service, BusArrival arrival);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_bus_stop_description)
        TextView mTextBusStopDescription;

        @BindView(R.id.text_bus_stop_road_name)
        TextView mTextBusStopRoadName;

        @BindView(R.id.text_bus_stop_more)
        TextView mTextViewBusStopMore;

        @BindView(R.id.recycler_bus_arrival)
        RecyclerView mRecyclerBusArrival;

        @BindView(R.id.text_loading)
        TextView mTextLoading;

        /**
         * Created lazily in onBindViewHolder and kept for the holder's lifetime, so the decoration
         * and listener are added only once.
         */
        private BusArrivalAdapter busArrivalAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            // Leaving the screen recycles the rows, which stops their countdowns.
            layoutManager.setRecycleChildrenOnDetach(true);
            mRecyclerBusArrival.setLayoutManager(layoutManager);
            mTextViewBusStopMore.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Only the more label has its own id branch; every other click, including one on the row
         * itself, counts as an item click.
         */
        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                if(view.getId() == R.id.text_bus_stop_more){
                    clickListener.onMoreClick(getAdapterPosition(), view);
                } else {
                    clickListener.onItemClick(getAdapterPosition(), view);
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter shows.
     */
    public synchronized List<RouteBusStopResult> getResults(){
        return results;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RouteBusStopResult result = results.get(position);
        BusArrivalResponse busArrivalResponse = result.getBusArrival();
        RouteBusStop routeBusStop =  result.getRouteBusStop();

        holder.mTextBusStopDescription.setText(routeBusStop.getDescription());
        holder.mTextBusStopRoadName.setText(routeBusStop.getRoadName());

        // The null check makes this setup run once per holder; adding the divider on every bind
        // would stack decorations.
        if(holder.busArrivalAdapter == null){
            int color = ResourceUtil.resolveThemeColor(context, R.attr.colorRoute);
            holder.busArrivalAdapter = new BusArrivalAdapter(context);
            holder.busArrivalAdapter.setClickListener(new BusArrivalAdapter.BusServiceArrivalClickListener() {
                @Override
                public void onServiceClick(int arrivalPosition, View view) {
                    // The outer row position is read through the holder at click time, so it stays
                    // correct after the holder is reused for another stop.
                    Service service = holder.busArrivalAdapter.getService(arrivalPosition);
                    if(clickListener != null){
                        clickListener.onServiceClick(holder.getAdapterPosition(), service);
                    }
                }

                @Override
                public void onBusArrivalClick(int arrivalPosition, @Nullable BusArrival busArrival, View view) {
                    Service service = holder.busArrivalAdapter.getService(arrivalPosition);
                    if(clickListener != null){
                        clickListener.onArrivalClick(holder.getAdapterPosition(), service, busArrival);
                    }
                }
            });
            holder.busArrivalAdapter.setIndicatorColor(color);
            // Stable ids are declared before the adapter is attached, because RecyclerView refuses
            // that change once an observer is registered.
            holder.busArrivalAdapter.setHasStableIds(true);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable drawable = ResourceUtil.dividerDrawable(context);
            dividerItemDecoration.setDrawable(drawable);
            holder.mRecyclerBusArrival.addItemDecoration(dividerItemDecoration);
            holder.mRecyclerBusArrival.setAdapter(holder.busArrivalAdapter);
        }

        if(busArrivalResponse != null) {
            BusArrivalResponse busArrival = busArrivalResponse;

            // A response without a stop code is treated as not yet loaded: the loading label stays
            // visible while any services it carries are still shown.
            if (busArrival.getBusStopCode() == null)
                holder.mTextLoading.setVisibility(View.VISIBLE);
            else holder.mTextLoading.setVisibility(View.GONE);

            List<Service> services = busArrival.getServices();

            // remove unwanted services
            List<Service> filteredServices = new ArrayList<>();
            // Example: a response with services 10, 14 and 855, where 14 and 855 are selected,
            // leaves two services; a service that is not selected never reaches the nested list.
            List<String> selectedBusServicesList = routeBusStop.getSelectedBusServicesList();
            for(Service service : services){
                if(selectedBusServicesList.contains(service.getServiceNo())){
                    filteredServices.add(service);
                }
            }
            // Sorting happens after filtering, with the stop code passed along, so the nested list
            // receives the services in their final order.
            BusHelper.sortByOperation(filteredServices, busArrival.getBusStopCode());

            // The nested adapter gets the stop code together with the services, the same code used
            // for sorting.
            holder.busArrivalAdapter.setServices(filteredServices, busArrival.getBusStopCode());
            holder.busArrivalAdapter.notifyDataSetChanged();
        } else {
            // A stop whose arrivals have not come yet shows as loading, with none of the arrivals
            // a recycled holder showed for its previous stop.
            holder.mTextLoading.setVisibility(View.VISIBLE);
            holder.busArrivalAdapter.setServices(new ArrayList<>(), null);
            holder.busArrivalAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_route_bus_stop_result, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the contents of the owned list without notifying; callers must trigger the refresh
     * themselves.
     */
    public synchronized void setResults(List<RouteBusStopResult> results) {
        this.results.clear();
        this.results.addAll(results);
    }

    public void setClickListener(RouteBusStopResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public synchronized int getItemCount() {
        return results.size();
    }

    /**
     * Returns null for any position outside the list, such as RecyclerView.NO_POSITION from a
     * click during a change.
     */
    public synchronized RouteBusStopResult getResult(int position){
        if(position >= 0 && position < results.size()){
            return results.get(position);
        }
        return null;
    }


}
