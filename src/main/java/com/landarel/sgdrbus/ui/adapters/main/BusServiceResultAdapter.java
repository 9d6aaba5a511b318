/*
 * Lists bus service results. Each row shows the service number from the result's BusService and
 * the origin and destination held on the result itself. setResults replaces the adapter's list,
 * and RecyclerView draws rows through getItemCount and onBindViewHolder. A row tap goes with its
 * position to the one click listener, which can fetch the item with getResult.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.wrapper.BusServiceResult;

import java.util.ArrayList;
import java.util.List;

public class BusServiceResultAdapter extends RecyclerView.Adapter<BusServiceResultAdapter.ViewHolder>{

    private Context context;
    private List<BusServiceResult> results;
    private BusServiceResultClickListener clickListener;

    public BusServiceResultAdapter(Context context){
        this.context = context;
        results = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_bus_service_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BusServiceResult result = results.get(position);
        // Each result needs a BusService, because its service number is read without a null check.
        BusService busService   = result.getBusService();

        holder.mTextServiceNo.setText(busService.getServiceNo());
        holder.mTextOrigin.setText(result.getOrigin());
        holder.mTextDestination.setText(result.getDestination());
    }

    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        @BindView(R.id.text_service_no)
        TextView mTextServiceNo;

        @BindView(R.id.text_direction)
        TextView mTextDestination;

        @BindView(R.id.text_origin)
        TextView mTextOrigin;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the whole row listens for taps, so the listener interface has a single item
            // callback.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                // getAdapterPosition gives -1 when the holder is no longer bound; getResult turns
                // that into null.
                clickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    /**
     * Replaces the contents in place; a notify call on the adapter is still needed before the list
     * redraws.
     */
    public synchronized void setResults(List collection){
        this.results.clear();
        this.results.addAll(collection);
    }

    public void setClickListener(BusServiceResultClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public synchronized int getItemCount() {
        return results.size();
    }

    public synchronized BusServiceResult getResult(int index){

        if(index < 0 || index >= results.size())
            return null;
        else
            return this.results.get(index);

    }

    public interface BusServiceResultClickListener {
        void onItemClick(int position, View view);
    }
}
