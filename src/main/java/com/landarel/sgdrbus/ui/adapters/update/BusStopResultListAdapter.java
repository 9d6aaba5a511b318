/*
 * Lists bus stop search results in an adapter-backed view, one row per result. It shows the
 * description as the title and "road name • stop code" as the subtitle. getView reuses a recycled
 * row and its ViewHolder, stored in the view's tag, instead of inflating and looking up the views
 * again.
 */
package com.landarel.sgdrbus.ui.adapters.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BusStopResultListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BusStopResult> results;

    private static class ViewHolder {
        private TextView titleView;

        private TextView subtitleView;
    }

    public BusStopResultListAdapter(Context context, List<BusStopResult> data) {
        this.results = new ArrayList<>(data);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a position outside the copied results list.
     */
    public BusStopResult getItem(int position) {
        if ((position < 0) || position >= results.size()) {
            return null;
        }

        return results.get(position);
    }

    public int getCount() {
        return results.size();
    }

    /**
     * The position doubles as the id, so ids are not stable across data changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View oldView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; a reused row brings its holder back through getTag.
        if (oldView == null) {
            oldView = inflater.inflate(R.layout.list_item_bus_stop, parent, false);
            holder = new ViewHolder();
            holder.titleView = oldView.findViewById(R.id.text_title);
            holder.subtitleView = oldView.findViewById(R.id.text_subtitle);

            oldView.setTag(holder);
        } else {
            holder = (ViewHolder) oldView.getTag();
        }

        // getView is only called with valid positions here, so getItem returns a result.
        BusStop data = getItem(position).getBusStop();
        final String subtitleText = String.format(Locale.ENGLISH, "%s \u2022 %s", data.getRoadName(), data.getBusStopCode());
        holder.titleView.setText(data.getDescription());
        holder.subtitleView.setText(subtitleText);

        return oldView;
    }
}
