package com.syrario.distribution.tools;

import android.content.Context;

/** The courier part's name for the app's shared location service. */
public class LocationService extends com.syrario.carcarhelp.service.LocationService {

    public LocationService(Context context) {
        super(context);
    }
}
