/*
 * Shows a list of bus services, each with live countdowns to its next and, optionally, its
 * subsequent bus arrival, plus a load icon for each. onBindViewHolder fills a row from a Service.
 * It hands each arrival to startArrivalCountdown, which cancels the holder's previous timer and
 * stores a new one back in the holder. Timers therefore live in the ViewHolder and must be
 * cancelled when the row is recycled. setServices and setShowSubsequentBus only change state and
 * do not notify observers, so callers must trigger a rebind themselves.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.ResourceUtil;
import com.landarel.sgdrbus.util.TimeManager;

import java.util.ArrayList;
import java.util.List;

public class RouteResultBusArrivalAdapter extends RecyclerView.Adapter<RouteResultBusArrivalAdapter.ViewHolder> {
    private Context context;
    private List<Service> services;
    /**
     * Shared instance that converts an estimated arrival into milliseconds from now.
     */
    private TimeManager timeManager = TimeManager.getInstance();

    // when false, the subsequent bus is hidden and its arrival time is not calculated
    private boolean showSubsequentBus;

    public RouteResultBusArrivalAdapter(Context context) {
        this.context = context;
        services = new ArrayList<>();
    }

    /**
     * A missing arrival clears the icon, so a recycled row never shows the previous service's
     * load.
     */
    private void bindLoadIcon(BusArrival busArrival, ImageView imageView) {
        if (busArrival != null) {
            imageView.setImageDrawable(ResourceUtil.busLoadDrawable(context, busArrival.getLoad()));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Returns the timer the holder must keep. It is null when there is no arrival data; otherwise
     * it is the new running timer, or the old, cancelled one when the offset cannot be computed.
     */
    private CountDownTimer startArrivalCountdown(CountDownTimer oldTimer, BusArrival data, final TextView textView, final ImageView imageView) {
        // Cancelled first so the old timer cannot keep writing into views that now belong to
        // another service.
        if (oldTimer != null) oldTimer.cancel();
        // Every bind starts at full opacity; only a finished countdown dims the views.
        textView.setAlpha(1f);
        imageView.setAlpha(1f);

        if (data == null) {
            textView.setText(context.getString(R.string.label_na));
            return null;
        }

        // A null offset means no countdown can be built, and the row falls back to the N/A label.
        Long offMillis = timeManager.offsetFromDate(data.getEstimatedArrival());
        CountDownTimer newTimer = oldTimer;
        if (offMillis != null) {
            // Ticks once per second down from the offset. For example, 90000 ms gives about 90
            // ticks, and then onFinish shows the zero-time text with both views dimmed to half
            // opacity.
            newTimer = new CountDownTimer(offMillis, 1000) {
                @Override
                public void onFinish() {
                    String msg = BusHelper.formatArrival(0);
                    textView.setText(msg);
                    textView.setAlpha(0.5f);
                    imageView.setAlpha(0.5f);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    String msg = BusHelper.formatArrival(millisUntilFinished);
                    textView.setText(msg);
                    textView.setAlpha(1f);
                    imageView.setAlpha(1f);
                }
            };
            newTimer.start();
        } else {
            textView.setText(context.getString(R.string.label_na));
        }
        return newTimer;
    }

    /**
     * Replaces the contents of the same list object; synchronized together with getItemCount.
     */
    public synchronized void setServices(List<Service> data) {
        services.clear();
        services.addAll(data);
    }

    /**
     * Takes effect only on the next bind of each row.
     */
    public void setShowSubsequentBus(boolean subsequentBus) {
        this.showSubsequentBus = subsequentBus;
    }

    @Override
    public synchronized int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Service service = services.get(position);

        BusArrival nextBus = service.getNextBus();
        BusArrival subsequentBus = service.getNextBus2();

        holder.mTextServiceNo.setText(service.getServiceNo());

        bindLoadIcon(nextBus, holder.mImageNextBusLoad);
        // The returned timer is stored back so the next bind or recycle can cancel it.
        holder.nextBusTimer = startArrivalCountdown(holder.nextBusTimer, nextBus, holder.mTextNextBusArrival, holder.mImageNextBusLoad);

        // When the subsequent bus is hidden, its views are collapsed with GONE, and neither its
        // icon nor its timer is touched in that branch.
        if (showSubsequentBus) {
            bindLoadIcon(subsequentBus, holder.mImageSubsequentBusLoad);
            holder.subsequentBusTimer = startArrivalCountdown(holder.subsequentBusTimer, subsequentBus, holder.mTextSubsequentBusArrival, holder.mImageSubsequentBusLoad);

            holder.mImageSubsequentBusLoad.setVisibility(View.VISIBLE);
            holder.mTextSubsequentBusArrival.setVisibility(View.VISIBLE);
        } else {
            holder.mImageSubsequentBusLoad.setVisibility(View.GONE);
            holder.mTextSubsequentBusArrival.setVisibility(View.GONE);
        }
    }

    /**
     * A recycled row stops its countdowns, so none keeps running, and holding its views, after the
     * row is gone.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.nextBusTimer != null) holder.nextBusTimer.cancel();
        if (holder.subsequentBusTimer != null) holder.subsequentBusTimer.cancel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_route_result_bus_arrival, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Timers owned by this row; replaced on each bind and cancelled in onViewRecycled.
         */
        CountDownTimer nextBusTimer, subsequentBusTimer;

        @BindView(R.id.text_service_no)
        TextView mTextServiceNo;
        @BindView(R.id.text_next_bus_arrival)
        TextView mTextNextBusArrival;
        @BindView(R.id.text_subsequent_bus_arrival)
        TextView mTextSubsequentBusArrival;

        @BindView(R.id.image_next_bus_load)
        ImageView mImageNextBusLoad;
        @BindView(R.id.image_subsequent_bus_load)
        ImageView mImageSubsequentBusLoad;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
