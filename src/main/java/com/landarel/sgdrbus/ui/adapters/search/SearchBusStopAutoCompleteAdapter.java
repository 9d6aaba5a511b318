/*
 * Backs a bus stop auto-complete dropdown with a cursor. toCursor turns a list of search results
 * into a MatrixCursor with the id, code, description and road name of each stop. bindView fills a
 * row's three text views from columns 1 to 3. getBusStopCode reads the code back from a cursor's
 * current row.
 */
package com.landarel.sgdrbus.ui.adapters.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;

import java.util.List;

public class SearchBusStopAutoCompleteAdapter extends CursorAdapter {
    private Context context;
    /**
     * Column order matters, because the other methods read by index: 1 is the code, 2 the
     * description, 3 the road name. CursorAdapter needs the "_id" column.
     */
    private static String[] columns = new String[]{"_id", "BUS_STOP_CODE", "DESCRIPTION", "ROAD_NAME"};

    @BindView(R.id.text_bus_stop_code)
    TextView mTextBusStopCode;
    @BindView(R.id.text_description)
    TextView mTextDescription;
    @BindView(R.id.text_road_name)
    TextView mTextRoadName;

    public SearchBusStopAutoCompleteAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
    }

    /**
     * Adds one row per result, in list order; an empty list gives an empty cursor.
     */
    public static MatrixCursor toCursor(List<BusStopResult> result) {
        MatrixCursor matrix = new MatrixCursor(columns);

        for (BusStopResult busStop : result) {
            MatrixCursor.RowBuilder builder = matrix.newRow();
            BusStop stop = busStop.getBusStop();

            builder.add(stop.getId());
            builder.add(stop.getBusStopCode());
            builder.add(stop.getDescription());
            builder.add(stop.getRoadName());
        }

        return matrix;
    }

    /**
     * Reads the code at the cursor's current position; returns null for a null or empty cursor.
     */
    public static String getBusStopCode(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            return cursor.getString(1);
        }

        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The fields belong to the adapter itself, so they are rebound to each row's view right
        // before that row is filled.
        ButterKnife.bind(this, view);

        mTextBusStopCode.setText(cursor.getString(1));
        mTextDescription.setText(cursor.getString(2));
        mTextRoadName.setText(cursor.getString(3));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.search_item_bus_stop_autocomplete,
                viewGroup, false);
    }
}
