/*
 * Wraps a raw server reply. The constructor parses it as JSON, storing "code" in resultCode and
 * "result" in msg, and getString reads any other top-level key. Parse errors are only printed.
 */
package com.jalvavan.dutchlady.base;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    public String resultCode;
    public String msg;
    public JSONObject result;
    public String response;
    public BaseResponse(){

    }
    public BaseResponse(String response){
        this.response = response;
        parseToJson();
    }
    private void parseToJson(){
        try {
            result = new JSONObject(response);
            // If "code" or "result" is missing, the exception stops here: result stays set, but
            // the remaining fields stay null.
            resultCode = result.getString("code");
            msg = result.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getString(String key){
        // A missing key yields an empty string rather than null.
        String string = "";
        try {
            string = result.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                ", response='" + response + '\'' +
                '}';
    }
}
