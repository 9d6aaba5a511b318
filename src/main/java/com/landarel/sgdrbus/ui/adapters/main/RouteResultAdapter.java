/*
 * Shows routes with bus arrivals. Each row gives the origin, the destination, the first stop's
 * description, a pin icon and a nested arrival grid. Each holder creates the grid's
 * RouteResultBusArrivalAdapter once and keeps it. onBindViewHolder filters the arrival response
 * down to the services chosen for the first stop, passes them through BusHelper.sortByOperation
 * and hands them to the nested adapter. dualColumn is read when holders are made, so it must be
 * set before the first holder is created. Pin taps and row taps, including taps on the grid, go to
 * one RouteResultClickListener.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.RouteResult;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteResultAdapter extends RecyclerView.Adapter<RouteResultAdapter.ViewHolder>{

    /**
     * Chooses the grid's column count and whether the nested adapter shows the subsequent bus;
     * holders already made keep the value they were built with.
     */
    private boolean dualColumn;

    private Context context;
    private List<RouteResult> results;
    private RouteResultClickListener clickListener;

    public RouteResultAdapter(Context context){
        this.context = context;
        results = new ArrayList<>();
    }

    public synchronized RouteResult getResult(int index){

        if(index < 0 || index >= results.size())
            return null;
        else
            return results.get(index);

    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what is shown.
     */
    public synchronized List<RouteResult> getResults(){
        return results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_route_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RouteResult        result     = results.get(position);
        Route              route      = result.getRoute();
        BusArrivalResponse arrival    = result.getBusArrival();

        // Only the first RouteBusStop drives the description and the service filter. A route
        // without stops has none.
        RouteBusStop routeBusStop = route.getRouteBusStops().isEmpty() ? null : route.getRouteBusStops().get(0);

        holder.mTextOrigin.setText(route.getOrigin());
        holder.mTextDestination.setText(route.getDestination());

        if(route.getRouteBusStops().size() > 0){
            String description = route.getRouteBusStops().get(0).getDescription();
            holder.mTextBusStopDescription.setText(description);
        }

        // The nested adapter lives as long as the holder and is reused on every later bind; only
        // its services change.
        if(null == holder.busArrivalAdapter){
            //one-time init of adapter
            holder.busArrivalAdapter = new RouteResultBusArrivalAdapter(context);
            // Stable ids let the nested grid keep each row's view across the notifyDataSetChanged
            // calls below, matched by item id.
            holder.busArrivalAdapter.setHasStableIds(true);
            holder.busArrivalAdapter.setShowSubsequentBus(dualColumn);
            holder.mRecyclerBusArrival.setAdapter(holder.busArrivalAdapter);
        }

        int colorIcon  = ResourceUtil.resolveThemeColor(context, R.attr.colorIcon);
        int colorRoute = ResourceUtil.resolveThemeColor(context, R.attr.colorRoute);

        // The pin look comes from the result's isPinned flag, with no clock check here. An enabled
        // route that is not pinned is drawn faded, and a disabled one is drawn as an outline.
        if(result.isPinned()){
            holder.mImagePin.setImageResource(R.drawable.ic_pin);
            holder.mImagePin.setColorFilter(colorRoute);
            holder.mImagePin.setAlpha(1f);
        }
        else{
            if(result.getRoute().isPinEnabled()){
                holder.mImagePin.setImageResource(R.drawable.ic_pin);
                holder.mImagePin.setColorFilter(colorIcon);
                holder.mImagePin.setAlpha(0.5f);
            }
            else{
                holder.mImagePin.setImageResource(R.drawable.ic_pin_outline);
                holder.mImagePin.setColorFilter(colorIcon);
                holder.mImagePin.setAlpha(0.5f);
            }
        }

        // Arrivals are shown only when both a response and a first stop exist. A response without
        // a bus stop code counts as still loading and shows the loading text.
        if(arrival != null && routeBusStop != null){

            if(arrival.getBusStopCode() == null)
                holder.mTextLoading.setVisibility(View.VISIBLE);
            else
                holder.mTextLoading.setVisibility(View.GONE);

            List<Service> filteredList = new ArrayList<>();

            List<String>  selectedServices = routeBusStop.getSelectedBusServicesList();

            //keep only the services selected for this route's bus stop
            for(Service serv: arrival.getServices()){
                // Matching is by service number string. For example, with ["10", "14"] selected
                // and arrivals for 10, 14 and 196, only 10 and 14 are kept.
                if(selectedServices.contains(serv.getServiceNo()))
                    filteredList.add(serv);
            }

            BusHelper.sortByOperation(filteredList, arrival.getBusStopCode());

            holder.busArrivalAdapter.setServices(filteredList);
            holder.busArrivalAdapter.notifyDataSetChanged();
        }
        else{
            // With no arrival the nested grid is emptied, so a recycled holder shows none of the
            // arrivals of its previous route.
            holder.mTextLoading.setVisibility(View.GONE);
            holder.busArrivalAdapter.setServices(new ArrayList<>());
            holder.busArrivalAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Keeps a row's views and its nested arrival adapter, and sends taps from the pin, the row and
     * the arrival grid into one onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        private RouteResultBusArrivalAdapter busArrivalAdapter;

        @BindView(R.id.text_origin)
        TextView mTextOrigin;

        @BindView(R.id.text_destination)
        TextView mTextDestination;

        @BindView(R.id.text_bus_stop_description)
        TextView mTextBusStopDescription;

        @BindView(R.id.recycler_bus_arrival)
        RecyclerView mRecyclerBusArrival;

        @BindView(R.id.image_pin)
        ImageView mImagePin;

        @BindView(R.id.text_loading)
        TextView mTextLoading;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            //bus arrival recycler
            int col = dualColumn ?

                    view.getContext().getResources()
                    .getInteger(R.integer.routes_result_bus_arrival_col_dual) :

                    view.getContext().getResources()
                    .getInteger(R.integer.routes_result_bus_arrival_col);

            // The column count comes from one of two integer resources, chosen by dualColumn at
            // construction, and later setDualColumn calls do not change it.
            GridLayoutManager glm = new GridLayoutManager(view.getContext(), col);
            // Leaving the screen recycles the rows, which stops their countdowns.
            glm.setRecycleChildrenOnDetach(true);
            mRecyclerBusArrival.setLayoutManager(glm);
            //a tap on the bus arrival grid is handled as a click on the whole item
            mRecyclerBusArrival.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) { }
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Only the finger lifting is acted on, and down and move events pass through.
                    // The up becomes onClick(null), which reaches onItemClick because a null view
                    // never matches the pin.
                    if(e.getAction() == MotionEvent.ACTION_UP){
                        onClick(null);
                        // Returning true claims the gesture, so the grid's own items do not react
                        // to the release.
                        return true;
                    }
                    return false;
                }
                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
            });

            mImagePin.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(clickListener != null){

                if(v!= null &&  v.getId() == R.id.image_pin){

                    // A position of -1 means the holder is no longer bound, and getResult then
                    // returns null.
                    clickListener.onPinClick(getAdapterPosition(), v);
                }
                else{
                    clickListener.onItemClick(getAdapterPosition(), v);
                }

            }
        }
    }

    /**
     * Copies the elements into the existing list, so a list that getResults returned earlier is
     * still the same object. A notify call is needed before the rows redraw.
     */
    public synchronized void setResults(List collection){
        this.results.clear();
        this.results.addAll(collection);
    }

    public void setDualColumn(boolean flag){
        this.dualColumn = flag;
    }

    public void setClickListener(RouteResultClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public synchronized int getItemCount() {
        return results.size();
    }

    public interface RouteResultClickListener {
        void onPinClick(int position, View view);
        void onItemClick(int position, View view);
    }
}
