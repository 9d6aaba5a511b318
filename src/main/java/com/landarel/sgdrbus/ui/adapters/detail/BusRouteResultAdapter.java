/*
 * Fills each row of a bus route list with a stop's name, road, marker image and distance from a
 * chosen start stop, and shows live arrival countdowns for one service on the start row only. The
 * owner sets the results, service, start position and selected position through the synchronized
 * setters. None of these setters notifies the adapter, so the owner must call a notify method
 * afterwards. onBindViewHolder reads those values to pick marker drawables and to call
 * getDistanceLabel and startCountdown. The holder keeps the two returned timers, so a rebind or
 * onViewRecycled can cancel them.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.BusRouteResult;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.ResourceUtil;
import com.landarel.sgdrbus.util.TimeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusRouteResultAdapter extends RecyclerView.Adapter<BusRouteResultAdapter.ViewHolder> {

    private BusRouteResultClickListener clickListener;
    private List<BusRouteResult> results;
    private Context context;
    private Service service;
    /**
     * Index of the stop that distances are measured from; rows before it show grey markers and no
     * distance.
     */
    private int startPosition = 0;
    /**
     * The row that gets the arrow marker; it is independent of startPosition.
     */
    private int selectedPosition = 0;
    private TimeManager timeManager = TimeManager.getInstance();

    public BusRouteResultAdapter(Context context) {
        this.results = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null arrival clears the load icon, so a recycled row does not keep the load icon of the
     * previous bus.
     */
    private void bindLoadImage(BusArrival busArrival, ImageView busLoadImageView){
        if(busArrival != null){
            busLoadImageView.setImageDrawable(ResourceUtil.busLoadDrawable(context, busArrival.getLoad()));
        } else {
            busLoadImageView.setImageDrawable(null);
        }
    }

    /**
     * Cancels the timer the holder had, then starts a new one-second countdown to the arrival's
     * estimated time and returns it for the holder to keep. With no arrival, or with no offset
     * from TimeManager, the text shows the N/A label and no new timer runs.
     */
    private CountDownTimer startCountdown(CountDownTimer timer, BusArrival busArrival, TextView textView, ImageView imageView){
        if(timer != null) timer.cancel();
        // Every bind starts at full opacity; only a finished countdown dims the views.
        textView.setAlpha(1f);
        imageView.setAlpha(1f);
        if(busArrival == null) {
            textView.setText(context.getString(R.string.label_na));
            return null;
        }
        Long offset = timeManager.offsetFromDate(busArrival.getEstimatedArrival());
        if(offset != null){
            timer = new CountDownTimer(offset, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick rewrites the label from the milliseconds still left, as formatted
                    // by BusHelper.
                    String arrivalInMins = BusHelper.formatArrival(millisUntilFinished);
                    textView.setText(arrivalInMins);
                    textView.setAlpha(1f);
                    imageView.setAlpha(1f);
                }

                @Override
                public void onFinish() {
                    // At the end the label shows the zero-time format, and both views drop to half
                    // opacity until the next bind resets them.
                    String arrivalInMins = BusHelper.formatArrival(0);
                    textView.setText(arrivalInMins);
                    textView.setAlpha(0.5f);
                    imageView.setAlpha(0.5f);
                }
            };
            timer.start();
        } else {
            textView.setText(context.getString(R.string.label_na));
        }
        return timer;
    }

    /**
     * Returns this row's route distance minus the start stop's, to one decimal place in English
     * number format. It returns null before the start row or when the result is negative, and a
     * missing route or distance counts as 0. Example: a start distance of 3.5 and a row distance
     * of 8.2 give "4.7"; the start row itself gives "0.0".
     */
    private String getDistanceLabel(int position){
        if(position >= startPosition){
            BusRouteResult startItem =  getResult(startPosition);
            BusRouteResult item = getResult(position);
            BusRoute startRoute = startItem.getBusRoute();
            BusRoute busRoute = item.getBusRoute();

            double startDistance = 0;
            if(startRoute != null && startRoute.getDistance() != null) startDistance = startRoute.getDistance();
            double busRouteDistance = 0;
            if(busRoute != null && busRoute.getDistance()!= null) busRouteDistance = busRoute.getDistance();
            double distance = busRouteDistance - startDistance;

            if(distance < 0){
                return null;
            }
            return String.format(Locale.ENGLISH, "%.1f", distance);
        }
        return null;
    }

    public interface BusRouteResultClickListener {
        void onItemClick(int position, View view);
        void onMarkerClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_description)
        TextView mTextDescription;
        @BindView(R.id.text_road_name)
        TextView mTextRoadName;
        @BindView(R.id.image_marker)
        ImageView mImageMarker;
        @BindView(R.id.image_selected_marker)
        ImageView mImageSelectedMarker;
        @BindView(R.id.text_distance)
        TextView mTextDistance;
        @BindView(R.id.group_marker)
        ViewGroup mGroupMarker;
        @BindView(R.id.text_service_no)
        TextView mTextServiceNo;
        @BindView(R.id.text_next_bus_arrival)
        TextView mTextNextBus;
        @BindView(R.id.text_subsequent_bus_arrival)
        TextView mTextSubsequentBus;
        @BindView(R.id.image_next_bus_load)
        ImageView mImageNextBusLoad;
        @BindView(R.id.image_subsequent_bus_load)
        ImageView mImageSubsequentBusLoad;
        @BindView(R.id.group_bus_arrivals)
        ViewGroup mGroupBusArrivals;

        /**
         * Countdowns currently driving this row's arrival labels; each bind of the start row
         * replaces them, and recycling cancels them.
         */
        CountDownTimer nextBusTimer, subsequentBusTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must happen before the listeners below, because they use the bound marker
            // group.
            ButterKnife.bind(this, itemView);
            mGroupMarker.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The marker group is told apart from the rest of the row by its id.
            // getAdapterPosition can return RecyclerView.NO_POSITION while the row is changing,
            // and getResult turns that into null.
            if(clickListener != null) {
                if(view.getId() == R.id.group_marker){
                    clickListener.onMarkerClick(getAdapterPosition(), view);
                } else {
                    clickListener.onItemClick(getAdapterPosition(), view);
                }
            }
        }
    }

    /**
     * Bounds-checked lookup: any index outside the list, including -1, yields null instead of
     * throwing.
     */
    public synchronized BusRouteResult getResult(int position){
        if(position >= 0 && position < results.size()){
            return results.get(position);
        }
        return null;
    }

    public synchronized int indexOfResult(BusRouteResult result){
        return results.indexOf(result);
    }

    public synchronized int getSelectedPosition(){
        return selectedPosition;
    }

    public synchronized int getStartPosition(){
        return startPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Unlike getResult, this indexes the list directly, so position must lie within results.
        BusRouteResult busRouteResult = results.get(position);
        BusStop busStop = busRouteResult.getBusStop();
        holder.mTextDescription.setText(busStop.getDescription());
        holder.mTextRoadName.setText(busStop.getRoadName());
        // The selected-row icon is cleared on other rows, because a recycled holder may still show
        // it.
        if(position == selectedPosition){
            holder.mImageSelectedMarker.setImageResource(R.drawable.ic_play_arrow_black);
        } else {
            holder.mImageSelectedMarker.setImageDrawable(null);
        }

        // Marker choice by row kind and start position: with 5 stops and start 2, rows 0 to 4 get
        // start grey, connecting grey, connecting grey-orange, connecting orange and end orange.
        if(position == 0){ // First position
            if(startPosition > position){
                holder.mImageMarker.setImageResource(R.drawable.point_start_grey);
            } else {
                holder.mImageMarker.setImageResource(R.drawable.point_start_orange);
            }
        } else if(position+1 == results.size()) { // end position
            if(startPosition == position){
                holder.mImageMarker.setImageResource(R.drawable.point_end_grey_orange);
            } else {
                holder.mImageMarker.setImageResource(R.drawable.point_end_orange);
            }
        } else {
            if(startPosition == position){
                holder.mImageMarker.setImageResource(R.drawable.point_connecting_grey_orange);
            } else if (startPosition > position) { // Start is ahead of the position
                holder.mImageMarker.setImageResource(R.drawable.point_connecting_grey);
            } else if (startPosition < position) {
                holder.mImageMarker.setImageResource(R.drawable.point_connecting_orange);
            }
        }

        // A null label leaves the distance text empty for rows before the start.
        String distanceLabel = getDistanceLabel(position);
        holder.mTextDistance.setText(distanceLabel);

        // Bind arrival data to the start position only
        if(startPosition == position) {
            if(this.service != null) {
                holder.mTextServiceNo.setText(service.getServiceNo());
                BusArrival nextBus = service.getNextBus();
                BusArrival subsequentBus = service.getNextBus2();
                bindLoadImage(nextBus, holder.mImageNextBusLoad);
                bindLoadImage(subsequentBus, holder.mImageSubsequentBusLoad);
                holder.nextBusTimer = startCountdown(holder.nextBusTimer, nextBus, holder.mTextNextBus, holder.mImageNextBusLoad);
                holder.subsequentBusTimer = startCountdown(holder.subsequentBusTimer, subsequentBus, holder.mTextSubsequentBus, holder.mImageSubsequentBusLoad);
                holder.mGroupBusArrivals.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-start rows hide the arrival group, so a recycled start-row holder does not carry
            // its arrivals onto another stop.
            holder.mGroupBusArrivals.setVisibility(View.GONE);
        }
    }

    /**
     * A recycled row stops its countdowns, so none keeps running, and holding its views, after the
     * row is gone.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if(holder.nextBusTimer != null) holder.nextBusTimer.cancel();
        if(holder.subsequentBusTimer != null) holder.subsequentBusTimer.cancel();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_bus_route_result, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the given items into the adapter's own list, replacing the old ones; the caller's
     * list is not kept.
     */
    public synchronized void setResults(List<BusRouteResult> results) {
        this.results.clear();
        this.results.addAll(results);
    }

    /**
     * The service whose next two arrivals are shown on the start row.
     */
    public synchronized void setService(Service service){
        this.service = service;
    }


    public void setClickListener(BusRouteResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public synchronized void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public synchronized void setStartPosition(int position){
        this.startPosition = position;
    }

    /**
     * Synchronized like the setters, so the count is read under the same lock that setResults
     * holds.
     */
    @Override
    public synchronized int getItemCount() {
        return this.results.size();
    }

}
