/*
 * Lists bus stop results. Each row shows a stop's code, description and road name, its distance,
 * and the services listed for it. setResults replaces the adapter's own list, and RecyclerView
 * draws rows through getItemCount and onBindViewHolder. A row tap reaches the click listener with
 * its position, which getResult maps back to the result.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusStopResultAdapter extends RecyclerView.Adapter<BusStopResultAdapter.ViewHolder>{

    private Context context;
    private List<BusStopResult> results;
    private BusStopResultClickListener clickListener;

    public BusStopResultAdapter(Context context){
        this.context = context;
        results = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_bus_stop_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BusStopResult result   = results.get(position);
        BusStop       busStop  = result.getBusStop();
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. For
        // example, 0.4567 becomes "0.46 km" and 12.0 becomes "12.00 km".
        String        distance = String.format(Locale.ENGLISH,"%.2f km", result.getDistance());

        holder.mTextBusStopCode.setText(busStop.getBusStopCode());
        holder.mTextDescription.setText(busStop.getDescription());
        holder.mTextRoadName.setText(busStop.getRoadName());
        holder.mTextDistance.setText(distance);

        List<String> busServices = result.getBusServices();
        // Services are joined with two spaces, so ["10", "14", "196"] shows as "10  14  196", and
        // an empty list gives empty text.
        holder.mTextBusServices.setText(TextUtils.join("  ", busServices));

    }

    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        @BindView(R.id.text_bus_stop_code)
        TextView mTextBusStopCode;

        @BindView(R.id.text_description)
        TextView mTextDescription;

        @BindView(R.id.text_distance)
        TextView mTextDistance;

        @BindView(R.id.text_road_name)
        TextView mTextRoadName;

        @BindView(R.id.text_bus_services)
        TextView mTextBusServices;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if(clickListener != null){
                clickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    /**
     * Copies the given elements into the adapter's list; the change shows only after a notify
     * call.
     */
    public synchronized void setResults(List collection){
        this.results.clear();
        this.results.addAll(collection);
    }

    public void setClickListener(BusStopResultClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public synchronized int getItemCount() {
        return results.size();
    }

    public synchronized BusStopResult getResult(int index){

        // Returns null for any index outside the list, such as the -1 that getAdapterPosition
        // gives for a holder that is no longer bound.
        if(index < 0 || index >= results.size())
            return null;
        else
            return this.results.get(index);

    }

    public interface BusStopResultClickListener {
        void onItemClick(int position, View view);
    }
}
