/*
 * Receives the reply to the main screen's records request. Failures are ignored, and a successful
 * reply is passed to the activity's record parser only when its JSON parses and its "type" flag is
 * true.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.HttpRequest;

import org.json.JSONObject;

class MainRequestCallback implements HttpRequest.HttpCallback {
    final MainActivity activity;

    MainRequestCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {

    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {

        JSONObject json = response.getJson(false);
        if( json != null ) {
            System.out.println("CalendarActivity.success "+json.toString());

            // A missing "type" counts as false, so such replies are dropped.
            if( json.optBoolean("type", false) ) {
                activity.parseRecords( json );
            }
        }
    }
}
