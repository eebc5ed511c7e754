/*
 * The two outcomes of ApiActivity.dogetResult; either method may throw JSONException while reading
 * the response.
 */
package com.pelbevo.sherwaniphotosuit.interfacesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of ApiActivity.dogetResult, called on the main thread.
 */
public interface GetApiResult {
    void onSuccesResult(JSONObject response) throws JSONException;

    void onFailureResult(String messgae, JSONObject response) throws JSONException;
}
