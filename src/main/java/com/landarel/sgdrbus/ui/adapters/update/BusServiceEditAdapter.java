/*
 * Shows a grid of bus service toggles and keeps the set of selected services in step with them.
 * onBindViewHolder sets each button's label, checked state and background from selectedServices.
 * The ViewHolder's check listener adds or removes the service and reports a copy of the selection
 * to the optional listener. Because setChecked during a bind can fire that check listener, bind
 * and listener both read and write the same set.
 */
package com.landarel.sgdrbus.ui.adapters.update;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusServiceEditAdapter extends RecyclerView.Adapter<BusServiceEditAdapter.ViewHolder> {
    private Context context;
    private List<String> services;

    /**
     * Current selection; a set, so adding a service twice keeps one entry.
     */
    private Set<String> selectedServices;

    public interface BusServiceSelectedItemsChanged {
        void onSelectionChanged(List<String> newList);
    }

    private BusServiceSelectedItemsChanged listener;

    /**
     * Both lists are copied, so later changes to the caller's lists do not reach this adapter.
     */
    public BusServiceEditAdapter(Context context, List<String> services, List<String> selectedItems) {
        this.context = context;
        this.services = new ArrayList<>(services);
        this.selectedServices = new HashSet<>(selectedItems);
    }

    /**
     * Returns null outside the range, for example for -1 (RecyclerView.NO_POSITION) when the
     * holder is detached.
     */
    public synchronized String getService(int position) {
        if (position >= 0 && position < services.size()) {
            return services.get(position);
        }

        return null;
    }

    /**
     * A copy, so a listener cannot change the adapter's selection through it.
     */
    public synchronized List<String> getSelectedServices() {
        return new ArrayList<>(selectedServices);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String service = services.get(position);

        holder.mButtonBusService.setText(service);
        holder.mButtonBusService.setTextOn(service);
        holder.mButtonBusService.setTextOff(service);

        Drawable checkedBackground = ResourceUtil.routeBoxDrawable(context, true);
        Drawable uncheckedBackground = ResourceUtil.routeBoxDrawable(context, false);

        // setChecked calls the check listener only when the state actually changes, and that
        // listener then updates the set and notifies listeners again.
        if (selectedServices.contains(service)) {
            holder.mButtonBusService.setChecked(true);
            holder.mButtonBusService.setBackgroundDrawable(checkedBackground);
        } else {
            holder.mButtonBusService.setChecked(false);
            holder.mButtonBusService.setBackgroundDrawable(uncheckedBackground);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bus_service_edit, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setListener(BusServiceSelectedItemsChanged listener) {
        this.listener = listener;
    }

    @Override
    public synchronized int getItemCount() {
        return services.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.button_bus_service)
        ToggleButton mButtonBusService;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Registered once per holder, so it stays attached across rebinds to different
            // services.
            mButtonBusService.setOnCheckedChangeListener(this);

            // set selector
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked},
            };

            final int[] colors = new int[]{
                    ContextCompat.getColor(view.getContext(), R.color.md_white_1000),
                    ResourceUtil.resolveThemeColor(view.getContext(), R.attr.colorText)
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);

            mButtonBusService.setTextColor(colorStateList);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Looks the service up by current position, because the holder may have been rebound
            // to another one.
            String service = getService(getAdapterPosition());

            Drawable checkedBackground = ResourceUtil.routeBoxDrawable(context, true);
            Drawable uncheckedBackground = ResourceUtil.routeBoxDrawable(context, false);

            if (isChecked) {
                // if it is in selectedServices, do nothing
                if (!selectedServices.contains(service)) {
                    selectedServices.add(service);
                }
                mButtonBusService.setBackgroundDrawable(checkedBackground);
            } else {
                if (selectedServices.contains(service)) {
                    selectedServices.remove(service);
                }
                mButtonBusService.setBackgroundDrawable(uncheckedBackground);
            }

            // Fires on every toggle, including those caused by setChecked during a bind.
            if (listener != null) {
                listener.onSelectionChanged(getSelectedServices());
            }
        }
    }
}
