/*
 * Shows one bus arrival in a dialog with no title bar. newInstance puts the Service and BusArrival
 * into the argument bundle under the keys "service" and "busArrival". onCreateView inflates the
 * layout and binds the five TextView fields. onViewCreated reads both parcelables back and fills
 * in the service number, the origin-to-destination line, the estimated arrival time, the operator
 * and the bus type.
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
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.TimeManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BusArrivalDetailDialogFragment extends DialogFragment {

    @BindView(R.id.text_service_no)
    TextView mTextServiceNo;

    @BindView(R.id.text_direction)
    TextView mTextDirection;

    @BindView(R.id.text_estimated_arrival)
    TextView mTextEstimatedArrival;

    @BindView(R.id.text_bus_type)
    TextView mTextBusType;

    @BindView(R.id.text_operator)
    TextView mTextOperator;

    /**
     * Both objects travel in the arguments bundle, so the framework can rebuild the fragment with
     * them after recreation. The keys here must match the ones read in onViewCreated.
     */
    public static BusArrivalDetailDialogFragment newInstance(final Service service,
                                                             final BusArrival busArrival) {
        BusArrivalDetailDialogFragment fragment = new BusArrivalDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("service", service);
        bundle.putParcelable("busArrival", busArrival);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here, before the view is returned. The null check skips it when the
        // dialog has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View v = inflater.inflate(R.layout.fragment_bus_arrival_detail_dialog, container, false);
        // Assigns the @BindView fields from v. If this call were skipped they would stay null and
        // onViewCreated would fail on the first setText.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BusArrival busArrival = getArguments().getParcelable("busArrival");
        final Service service = getArguments().getParcelable("service");
        // If either argument is missing, every view keeps the text the layout gave it.
        if (busArrival != null && service != null) {
            mTextServiceNo.setText(service.getServiceNo());
            BusStop destinationStop = BusHelper.findStop(busArrival.getDestinationCode());
            BusStop originStop = BusHelper.findStop(busArrival.getOriginCode());
            // The direction line is written only when both stop codes resolve through
            // BusHelper.findStop. Otherwise the view keeps its layout text.
            if (originStop != null && destinationStop != null) {
                mTextDirection.setText(String.format(Locale.ENGLISH, "%s to %s", originStop.getDescription(), destinationStop.getDescription()));
            }

            // The parsed arrival is shown as hour and minute in Singapore time, whatever the
            // device's zone. For example, an instant at 12:05 UTC prints as "8:05 PM". A null
            // parse result shows "-".
            Date nextBus = TimeManager.getInstance().parseDate(busArrival.getEstimatedArrival());
            DateFormat myFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            myFormat.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
            if (nextBus != null) {
                String inActiveDate = myFormat.format(nextBus);
                mTextEstimatedArrival.setText(inActiveDate);
            } else {
                mTextEstimatedArrival.setText("-");
            }

            // Each of the four operator codes maps to its own label resource, and any other code
            // shows "-".
            switch (service.getOperator()) {
                case "SBST":
                    mTextOperator.setText(getString(R.string.label_sbst));
                    break;
                case "SMRT":
                    mTextOperator.setText(getString(R.string.label_smrt));
                    break;
                case "TTS":
                    mTextOperator.setText(getString(R.string.label_tts));
                    break;
                case "GAS":
                    mTextOperator.setText(getString(R.string.label_gas));
                    break;
                default:
                    mTextOperator.setText("-");
            }

            // SD, BD and DD map to the single-deck, bendy and double-deck labels, and any other
            // type shows "-".
            switch (busArrival.getType()) {
                case "SD":
                    mTextBusType.setText(getString(R.string.label_single_deck));
                    break;
                case "BD":
                    mTextBusType.setText(getString(R.string.label_bendy));
                    break;
                case "DD":
                    mTextBusType.setText(getString(R.string.label_double_deck));
                    break;
                default:
                    mTextBusType.setText("-");
            }
        }
    }
}
