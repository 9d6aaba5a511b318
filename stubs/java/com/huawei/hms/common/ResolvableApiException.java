/*
 * Stand-in for Huawei HMS Common's ResolvableApiException (the HMS SDK is not served by the
 * registry): a failure the user can resolve on the screen its intent opens.
 */
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {

    private final Intent resolution;

    public ResolvableApiException(int statusCode, Intent resolution) {
        super(statusCode);
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }
}
