/*
 * Shows a list of routes, one row per Route with its origin, its destination and a pin icon. The
 * pin icon's look depends on whether the pin is enabled and whether the current day and minute
 * fall inside its schedule. setRoutes replaces the list, RecyclerView draws rows through
 * getItemCount and onBindViewHolder, and each ViewHolder passes taps to the one
 * RouteClickListener, keeping pin taps apart from row taps. setRoutes, getItemCount and getRoute
 * lock on the adapter while they use the shared list.
 */
package com.landarel.sgdrbus.ui.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder>{

    private Context context;
    private List<Route> routes;
    private RouteClickListener clickListener;

    public RouteAdapter(Context context){
        this.context = context;
        this.routes = new ArrayList<>();
    }

    /*
        Check if the Route's pin is active at the current day and time.
     */
    private boolean isPinActive(Route route){

        //the pin has to be enabled first before checking on other criteria
        if(!route.isPinEnabled()) return false;

        // The clock is read on each bind, so a row's pin state is only as current as the last time
        // that row was bound.
        Calendar calendar = Calendar.getInstance();

        //get current day of the week (1-7, Sun is 1)
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        //get current minutes past midnight , eg 1:01am = 61
        int timeMinutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) +
                          (calendar.get(Calendar.MINUTE));

        // Each day can only veto: a day whose flag is false ends the check, and otherwise control
        // moves on to the time test. Example: on a Tuesday with the Tuesday flag set and a window
        // of 420 to 540 (07:00 to 09:00), 08:30 gives 510 and is active. Both ends count, so 09:00
        // (540) is active and 09:01 (541) is not.
        if(Calendar.MONDAY == day){
            if(!route.getPinDayMon()) return false;
        }
        else if(Calendar.TUESDAY == day){
            if(!route.getPinDayTue()) return false;
        }
        else if(Calendar.WEDNESDAY == day){
            if(!route.getPinDayWed()) return false;
        }
        else if(Calendar.THURSDAY == day){
            if(!route.getPinDayThu()) return false;
        }
        else if(Calendar.FRIDAY == day){
            if(!route.getPinDayFri()) return false;
        }
        else if(Calendar.SATURDAY == day){
            if(!route.getPinDaySat()) return false;
        }
        else if(Calendar.SUNDAY == day){
            if(!route.getPinDaySun()) return false;
        }

        //at this point, we are okay with the pin day but we still need to check the time
        if(route.getPinAllDay()){
            //if no specific pin time configured, the answer is yes
            return true;
        }
        else{
            //check the time window
            return (timeMinutes >= route.getPinTimeStart() && timeMinutes <= route.getPinTimeEnd());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_route, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Route route = routes.get(position);

        holder.mTextOrigin.setText(route.getOrigin());
        holder.mTextDestination.setText(route.getDestination());

        int colorIcon  = ResourceUtil.resolveThemeColor(context, R.attr.colorIcon);
        int colorRoute = ResourceUtil.resolveThemeColor(context, R.attr.colorRoute);

        // There are three pin looks: an active pin in the route colour at full opacity, an enabled
        // pin outside its day or window in the icon colour at half opacity, and a disabled pin
        // drawn as an outline at half opacity.
        if(isPinActive(route)){
            holder.mImagePin.setImageResource(R.drawable.ic_pin);
            holder.mImagePin.setColorFilter(colorRoute);
            holder.mImagePin.setAlpha(1f);
        }
        else{
            if(route.isPinEnabled()){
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

    }

    /**
     * Holds the three row views and handles taps on both the pin image and the whole row with a
     * single onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        @BindView(R.id.text_origin)
        TextView mTextOrigin;

        @BindView(R.id.text_destination)
        TextView mTextDestination;

        @BindView(R.id.image_pin)
        ImageView mImagePin;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields; the pin listener below needs mImagePin to be set first.
            ButterKnife.bind(this, view);

            mImagePin.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(clickListener != null){

                // The pin and the row share this handler, so the view id decides which callback
                // runs. The position is -1 when the holder is no longer bound.
                if(v != null && v.getId() == R.id.image_pin){
                    clickListener.onPinClick(getAdapterPosition(), v);
                }
                else{
                    clickListener.onItemClick(getAdapterPosition(), v);
                }

            }
        }
    }

    /**
     * Copies the elements into the adapter's own list; the screen changes only after a notify
     * method is called on the adapter.
     */
    public synchronized void setRoutes(List collection){
        this.routes.clear();
        this.routes.addAll(collection);
    }

    public void setClickListener(RouteClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public synchronized int getItemCount() {
        return routes.size();
    }

    public synchronized Route getRoute(int index){

        // Any index outside the list, including the -1 that getAdapterPosition can pass to a
        // listener, gives null instead of throwing.
        if(index < 0 || index >= routes.size())
            return null;
        else
            return this.routes.get(index);

    }

    public interface RouteClickListener {
        void onPinClick(int position, View view);
        void onItemClick(int position, View view);
    }
}
