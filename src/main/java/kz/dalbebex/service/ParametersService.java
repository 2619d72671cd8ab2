/*
 * Loads the form parameters of one category from the server, keeps only the fields the app builds
 * form inputs for, and stores them as a JSON string keyed by the category id. onHandleIntent sets
 * up a progress notification, reads "category_id", and makes the request through setAdvertParam.
 * The success callback turns the response into a compact JSON array, and a failure only swaps the
 * notification to an error text. Each intent overwrites the shared fields, so they hold only the
 * state of the request being handled.
 */
package kz.dalbebex.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.dalbebex.R;
import kz.dalbebex.db.DBParameters;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.utils.HttpClientSync;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParametersService extends IntentService {

    /**
     * The serialized copy of mJArrResult, set only after a parse that reaches the store step.
     */
    String result;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Built up by the success callback; onHandleIntent replaces it with an empty array so that
     * entries from an earlier intent are not carried over.
     */
    JSONArray mJArrResult = new JSONArray();
    DBParameters dbParam;
    String mCategoryId;


    public ParametersService() {
        super("ParametersService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        initNotification();
        updateProgressIndeterminate();
        dbParam = new DBParameters();
        // Read before the request starts because getUrlParam and the store step both use this id.
        mCategoryId = intent.getStringExtra("category_id");
        mJArrResult = new JSONArray();
        // The request blocks and its callbacks run on this thread, so the service stops only after
        // the response is handled.
        setAdvertParam();

    }

    private void initNotification(){
        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Отправка объявления");
        mBuilder.setContentText("Отправляется...");
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
    }

    /**
     * Posts under id 0; errorOnUploading later replaces this same notification.
     */
    private void updateProgressIndeterminate(){
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(0, mBuilder.build());
    }

    private void errorOnUploading(){
        mBuilder.setContentText("Произошла ошибка при отправке");
        mBuilder.setProgress(0, 0, false);
        mNotifyManager.notify(0, mBuilder.build());
    }

    private void setAdvertParam() {
        HttpClientSync.get(getUrlParam(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("setAdvertParam"," setAdvertParam");
                    // Expects the response to hold a "parameters" array of field objects, each
                    // with "name", "formLabel" and an "html" object.
                    JSONArray jArr = response.getJSONArray("parameters");
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = new JSONObject();
                        // Matching uses substrings, so any field whose name contains "map",
                        // "price", "text", "phone" or "who" is left out, not only exact names;
                        // such entries add nothing to the result.
                        if (jArr.getJSONObject(i).getString("name").contains("map")) {
                        }else if(
                                jArr.getJSONObject(i).getString("name").contains("price") ||
                                        jArr.getJSONObject(i).getString("name").contains("text") ||
                                        jArr.getJSONObject(i).getString("name").contains("phone") ||
                                        jArr.getJSONObject(i).getString("name").contains("who")
                                ) {}
                        else {
                            // A text field keeps only name, label and type; every other type also
                            // copies its "html.values" list.
                            if (jArr.getJSONObject(i).getJSONObject("html").getString("type").equals("text")) {
                                obj.put("name", jArr.getJSONObject(i).getString("name"));
                                obj.put("label", jArr.getJSONObject(i).getString("formLabel"));
                                obj.put("type", jArr.getJSONObject(i).getJSONObject("html").getString("type"));
                            }
                            else{
                                obj.put("name", jArr.getJSONObject(i).getString("name"));
                                obj.put("label", jArr.getJSONObject(i).getString("formLabel"));
                                obj.put("type", jArr.getJSONObject(i).getJSONObject("html").getString("type"));
                                // Each option keeps only "key" and "value". For example,
                                // [{"key":"1","value":"A","x":0}] becomes
                                // [{"key":"1","value":"A"}].
                                JSONArray jArrValue = jArr.getJSONObject(i).getJSONObject("html").getJSONArray("values");
                                JSONArray list = new JSONArray();
                                for(int j = 0; j < jArrValue.length(); j++){
                                    JSONObject ob = new JSONObject();
                                    ob.put("key", jArrValue.getJSONObject(j).getString("key"));
                                    ob.put("value",jArrValue.getJSONObject(j).getString("value"));
                                    list.put(ob);
                                }
                                obj.put("values",list);
                            }
                            // One entry per kept field, in server order. For example, a field
                            // "city" of type "select" gives
                            // {"name":"city","label":…,"type":"select","values":[…]}.
                            mJArrResult.put(obj);
                            Log.e("obj = ",""+obj.toString());
                        }
                    }
                    if (!mJArrResult.equals("")) {
                        result = mJArrResult.toString();
                                // The whole filtered list is stored as one string under
                                // mCategoryId.
                                dbParam.setRecords(mCategoryId, result );
                                Log.e("result = = ",""+ result);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                // Only the notification shows the failure; no database record is written.
                errorOnUploading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Gives "v1/categories/getOne.json" followed by the base params, then
     * "&id=", the intent's "category_id" and "&sortTypeId=5"; Helper must supply the "?" for "&" to
     * follow correctly.
     */
    private String getUrlParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("v1/categories/getOne.json");
        sb.append(Helper.getUrlBaseParams(getApplicationContext()));
        sb.append("&");
        sb.append("id");
        sb.append("=");
        sb.append(mCategoryId);
        sb.append("&");
        sb.append("sortTypeId");
        sb.append("=");
        sb.append("5");

        return sb.toString();
    }
}
