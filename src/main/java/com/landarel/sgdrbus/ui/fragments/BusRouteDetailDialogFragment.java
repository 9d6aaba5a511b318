/*
 * Shows a bus route's timetable in a dialog with no title bar. newInstance stores the BusRoute in
 * the arguments under "busRoute", and onCreateView inflates the layout and binds eight TextViews.
 * onViewCreated reads the route back and looks up its service through BusHelper.findService to
 * write the service number and the origin-to-destination line. It then copies the first and last
 * bus times for weekdays, Saturdays and Sundays.
 */
package com.landarel.sgdrbus.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.util.BusHelper;

import java.util.Locale;

public class BusRouteDetailDialogFragment extends DialogFragment {

    @BindView(R.id.text_service_no)
    TextView mTextServiceNo;

    @BindView(R.id.text_direction)
    TextView mTextDirection;

    @BindView(R.id.text_wd_first_bus)
    TextView mTextWdFirstBus;

    @BindView(R.id.text_wd_last_bus)
    TextView mTextWdLastBus;

    @BindView(R.id.text_sat_first_bus)
    TextView mTextSatFirstBus;

    @BindView(R.id.text_sat_last_bus)
    TextView mTextSatLastBus;

    @BindView(R.id.text_sun_first_bus)
    TextView mTextSunFirstBus;

    @BindView(R.id.text_sun_last_bus)
    TextView mTextSunLastBus;

    public static BusRouteDetailDialogFragment newInstance(final BusRoute busRoute) {
        BusRouteDetailDialogFragment fragment = new BusRouteDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("busRoute", busRoute);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        // The no-title request must come before the dialog's content is set, so it sits ahead of
        // inflating and returning the view.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View v = inflater.inflate(R.layout.fragment_bus_route_detail_dialog, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BusRoute busRoute = getArguments().getParcelable("busRoute");
        if (busRoute != null) {
            // The service is matched by both number and direction. If none matches, the service
            // number and direction views keep their layout text, while the six times below are
            // still filled.
            final BusService service = BusHelper.findService(busRoute.getServiceNo(), busRoute.getDirection());

            if (service != null) {
                mTextServiceNo.setText(service.getServiceNo());

                BusStop destinationStop = BusHelper.findStop(service.getDestinationCode());
                BusStop originStop = BusHelper.findStop(service.getOriginCode());

                // Both stops must resolve; if either is missing, the direction view stays as the
                // layout set it.
                if (originStop != null && destinationStop != null) {
                    mTextDirection.setText(String.format(Locale.ENGLISH, "%s to %s", originStop.getDescription(), destinationStop.getDescription()));
                }
            }

            // The six time strings are shown exactly as BusRoute holds them, with no parsing or
            // formatting.
            mTextWdFirstBus.setText(busRoute.getWdFirstBus());
            mTextWdLastBus.setText(busRoute.getWdLastBus());
            mTextSatFirstBus.setText(busRoute.getSatFirstBus());
            mTextSatLastBus.setText(busRoute.getSatLastBus());
            mTextSunFirstBus.setText(busRoute.getSunFirstBus());
            mTextSunLastBus.setText(busRoute.getSunLastBus());
        }
    }
}
