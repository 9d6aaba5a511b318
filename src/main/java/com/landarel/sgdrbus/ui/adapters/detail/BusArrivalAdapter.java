/*
 * Shows the bus services at one stop in a RecyclerView, one row per service with up to three
 * upcoming arrivals. Each arrival slot shows a live countdown, a load icon and WAB and visit
 * icons. The countdowns are CountDownTimers kept on the row holder. Each bind cancels and replaces
 * them, and recycling cancels them. setServices replaces the list under a lock, and getItemCount
 * and getService read it under the same lock. Taps on a slot report that slot's arrival to the
 * click listener; other taps report the service.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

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

public class BusArrivalAdapter extends RecyclerView.Adapter<BusArrivalAdapter.ViewHolder> {

    /**
     * Reads the service at position from mServices. The destination comes from the next bus's
     * destination code and is blank when there is no next bus.
     */
    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        Service service = mServices.get(position);

        holder.mTextServiceNo.setText(service.getServiceNo());

        if (service.getNextBus() != null) {
            String destination = BusHelper.getStopDescription(
                service.getNextBus().getDestinationCode());
            holder.mTextDestination.setText(destination);
        } else {
            holder.mTextDestination.setText("");
        }

        BusArrival nextBus = service.getNextBus();
        BusArrival nextBus2 = service.getNextBus2();
        BusArrival nextBus3 = service.getNextBus3();


        // Load icons are set first; startCountdown then resets their alpha, so a dimmed icon from
        // a finished timer in a reused row does not carry over.
        updateLoadIcon(nextBus, holder.mImageNextBusLoad);
        updateLoadIcon(nextBus2, holder.mImageSubsequentBusLoad);
        updateLoadIcon(nextBus3, holder.mImageSubsequentBus3Load);

        // The holder's old timer is passed in so it is cancelled before the field is overwritten
        // with the new timer or null.
        holder.mTimerNextBus = startCountdown(nextBus, holder.mTimerNextBus, holder.mTextNextBus,
            holder.mImageNextBusLoad);
        holder.mTimerSubsequentBus = startCountdown(nextBus2, holder.mTimerSubsequentBus,
            holder.mTextSubsequentBus, holder.mImageSubsequentBusLoad);
        holder.mTimerSubsequentBus3 = startCountdown(nextBus3, holder.mTimerSubsequentBus3,
            holder.mTextSubsequentBus3, holder.mImageSubsequentBus3Load);

        // Uses the adapter-wide colour from setIndicatorColor, which is 0 (transparent) until set.
        holder.mViewIndicatorBar.setBackgroundColor(mIndicatorColor);

        updateWabIndicator(nextBus, holder.mImageNextBusWab);
        updateWabIndicator(nextBus2, holder.mImageSubsequentBusWab);
        updateWabIndicator(nextBus3, holder.mImageSubsequentBus3Wab);

        updateVisitIndicator(nextBus, holder.mImageNextBusVisit);
        updateVisitIndicator(nextBus2, holder.mImageSubsequentBusVisit);
        updateVisitIndicator(nextBus3, holder.mImageSubsequentBus3Visit);


        // The status line fills only when no slot has an estimate. With no estimates, "Not In
        // Operation" and "In Operation" map to string resources; any other status leaves it blank.
        String status;
        if ((nextBus != null && !nextBus.getEstimatedArrival().isEmpty())
            || (nextBus2 != null && !nextBus2.getEstimatedArrival().isEmpty())
            || (nextBus3 != null && !nextBus3.getEstimatedArrival().isEmpty())) {
            // at least one bus has an arrival estimate, so leave message blank
            holder.mTextStatus.setText(null);
        } else {
            status = BusHelper.getOperationStatus(service, mStopCode);
            if (status.equals("Not In Operation")) {
                holder.mTextStatus.setText(mContext.getString(R.string.status_not_operating));
            } else if (status.equals("In Operation")) {
                holder.mTextStatus.setText(mContext.getString(R.string.status_no_estimates));
            } else {
                holder.mTextStatus.setText(null);
            }
        }
    }

    /**
     * A recycled row stops its countdowns, so none keeps running, and holding its views, after the
     * row is gone.
     */
    @Override public void onViewRecycled(ViewHolder holder) {
        if (holder.mTimerNextBus != null) holder.mTimerNextBus.cancel();
        if (holder.mTimerSubsequentBus != null) holder.mTimerSubsequentBus.cancel();
        if (holder.mTimerSubsequentBus3 != null) holder.mTimerSubsequentBus3.cancel();
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_arrival, parent,
            false);
        return new ViewHolder(v);
    }

    /**
     * onBusArrivalClick passes that slot's arrival, which is null when the slot has no bus;
     * onServiceClick covers taps elsewhere on the row.
     */
    public interface BusServiceArrivalClickListener {
        void onServiceClick(int adapterPosition, View view);

        void onBusArrivalClick(int adapterPosition, BusArrival busArrival, View view);
    }

    /**
     * Inner, not static, so onClick can reach the adapter's listener and getService.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.view_indicator_bar) View mViewIndicatorBar;
        @BindView(R.id.text_service_no) TextView mTextServiceNo;
        @BindView(R.id.text_direction) TextView mTextDestination;
        @BindView(R.id.text_next_bus) TextView mTextNextBus;
        @BindView(R.id.text_subsequent_bus) TextView mTextSubsequentBus;
        @BindView(R.id.text_subsequent_bus3) TextView mTextSubsequentBus3;
        @BindView(R.id.image_next_bus_load) ImageView mImageNextBusLoad;
        @BindView(R.id.image_subsequent_bus_load) ImageView mImageSubsequentBusLoad;
        @BindView(R.id.image_subsequent_bus3_load) ImageView mImageSubsequentBus3Load;
        @BindView(R.id.text_status) TextView mTextStatus;
        @BindView(R.id.image_next_bus_wab) ImageView mImageNextBusWab;
        @BindView(R.id.image_subsequent_bus_wab) ImageView mImageSubsequentBusWab;
        @BindView(R.id.image_subsequent_bus3_wab) ImageView mImageSubsequentBus3Wab;
        @BindView(R.id.image_next_bus_visit) ImageView mImageNextBusVisit;
        @BindView(R.id.image_subsequent_bus_visit) ImageView mImageSubsequentBusVisit;
        @BindView(R.id.image_subsequent_bus3_visit) ImageView mImageSubsequentBus3Visit;
        @BindView(R.id.group_next_bus) ViewGroup mGroupNextBus;
        @BindView(R.id.group_next_bus_2) ViewGroup mGroupNextBus2;
        @BindView(R.id.group_next_bus_3) ViewGroup mGroupNextBus3;

        /**
         * One timer per slot, owned by this holder; null when the slot has no running countdown.
         */
        CountDownTimer mTimerNextBus;
        CountDownTimer mTimerSubsequentBus;
        CountDownTimer mTimerSubsequentBus3;


        public ViewHolder(View itemView) {
            super(itemView);
            // Views are bound before listeners are attached, because the groups are null until
            // then.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mGroupNextBus.setOnClickListener(this);
            mGroupNextBus2.setOnClickListener(this);
            mGroupNextBus3.setOnClickListener(this);
        }

        /**
         * Chooses the callback by the tapped view's id. When the position is NO_POSITION (-1),
         * getService returns null, so the tap goes to onServiceClick with -1.
         */
        @Override public void onClick(View view) {
            if (mClickListener != null) {
                Service service = getService(getAdapterPosition());
                if (view.getId() == R.id.group_next_bus && service != null) {
                    BusArrival busArrival = service.getNextBus();
                    mClickListener.onBusArrivalClick(getAdapterPosition(), busArrival, view);
                } else if (view.getId() == R.id.group_next_bus_2 && service != null) {
                    BusArrival busArrival = service.getNextBus2();
                    mClickListener.onBusArrivalClick(getAdapterPosition(), busArrival, view);
                } else if (view.getId() == R.id.group_next_bus_3 && service != null) {
                    BusArrival busArrival = service.getNextBus3();
                    mClickListener.onBusArrivalClick(getAdapterPosition(), busArrival, view);
                } else {
                    mClickListener.onServiceClick(getAdapterPosition(), view);
                }
            }
        }
    }

    private BusServiceArrivalClickListener mClickListener;
    private TimeManager mTimeManager;
    private Context mContext;
    private int mIndicatorColor;
    /**
     * Filled in place by setServices; stop code is passed to the operation status lookup when no
     * estimates exist.
     */
    private List<Service> mServices;
    private String mStopCode;

    public BusArrivalAdapter(Context context) {
        mTimeManager = TimeManager.getInstance();
        mContext = context;
        mServices = new ArrayList<>();
    }

    /**
     * Cancels the old timer and resets both alphas to 1. It then returns a started timer that
     * ticks once a second for the offset to the estimated arrival. For an offset of 125000 ms,
     * each tick shows the remaining millis formatted by BusHelper. At zero the slot shows the
     * formatted 0 and both views dim to half opacity. A null arrival or a null offset clears the
     * text and returns null.
     */
    private CountDownTimer startCountdown(BusArrival busArrival, CountDownTimer timer,
        final TextView text, final ImageView icon) {
        if (timer != null) {
            // cancel existing timer to be replaced
            timer.cancel();
        }
        // Every bind starts at full opacity; only a finished countdown dims the views.
        text.setAlpha(1f);
        icon.setAlpha(1f);
        if (busArrival == null) {
            text.setText(null);
            return null;
        }
        Long countdown = mTimeManager.offsetFromDate(busArrival.getEstimatedArrival());
        if (countdown != null) {
            return new CountDownTimer(countdown, 1000L) {
                @Override public void onTick(long millis) {
                    String timing = BusHelper.formatArrival(millis);
                    text.setText(timing);
                    text.setAlpha(1f);
                    icon.setAlpha(1f);
                }

                @Override public void onFinish() {
                    String timing = BusHelper.formatArrival(0L);
                    text.setText(timing);
                    text.setAlpha(0.5f);
                    icon.setAlpha(0.5f);
                }
            }.start();
        }
        text.setText(null);
        return null;
    }

    /**
     * Visible only when the arrival has a non-empty estimate and its visit number is exactly "2";
     * every other case hides the icon.
     */
    private void updateVisitIndicator(BusArrival busArrival, ImageView imageView) {
        if (busArrival != null && busArrival.getEstimatedArrival() != null && !busArrival
            .getEstimatedArrival()
            .isEmpty()) {
            if (busArrival.getVisitNumber() != null && busArrival.getVisitNumber().equals("2")) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when there is no estimate. Otherwise a feature of null, or one without "WAB", shows
     * the icon, and a feature containing "WAB" hides it.
     */
    private void updateWabIndicator(BusArrival busArrival, ImageView imageView) {
        if (busArrival == null
            || busArrival.getEstimatedArrival() == null
            || busArrival.getEstimatedArrival().isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else if (busArrival.getFeature() == null || !busArrival.getFeature().contains("WAB")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null arrival clears the drawable so a reused row shows no stale icon.
     */
    private void updateLoadIcon(BusArrival busArrival, ImageView imageView) {
        if (busArrival != null) {
            imageView.setImageDrawable(ResourceUtil.busLoadDrawable(mContext, busArrival.getLoad()));
        } else {
            imageView.setImageDrawable(null);
        }
    }


    /**
     * Replaces the list and the stop code without notifying the adapter, so the caller must
     * trigger a redraw.
     */
    public synchronized void setServices(List services, String stopCode) {
        mStopCode = stopCode;
        mServices.clear();
        mServices.addAll(services);
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setClickListener(BusServiceArrivalClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override public synchronized int getItemCount() {
        return mServices.size();
    }

    /**
     * Returns null for any position outside the list, such as -1 or the list size, instead of
     * throwing.
     */
    public synchronized Service getService(int adapterPosition) {
        if (adapterPosition >= 0 && adapterPosition < mServices.size()) {
            return mServices.get(adapterPosition);
        } else {
            return null;
        }
    }
}
