/*
 * Shows the signed-in user's shipment orders and their waybills. LoadHistoryGoodsInfo posts to the
 * "jiyun" endpoint using the uid saved at login. It flattens each order and its "yundan" array
 * into rows in hashList. The same list was handed to HistoryFGoodsAdapter in initViewController,
 * so the task appends to it and then notifies the adapter.
 */
package com.syranix.igobely.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;
import com.syranix.igobely.widget.HistoryFGoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	舊運單信息,物流进度
 */

public class MianifestActivity extends BaseActivity {

    private ListView historyList;
    private HistoryFGoodsAdapter hisAdapter;
    private List<HashMap<String, String>> hashList;
    private JSONArray array ;
    private long lastClickTime=0;

    @Override
    public void initLayout() {
        setContentView(R.layout.index_manifest_activity);
        super.initLayout();
    }

    @Override
    public void initData() {
        super.initData();
        hashList = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public void initViewController() {
        super.initViewController();
        historyList = (ListView) findViewById(R.id.di_zhi);
        // The adapter receives this list reference, and the task adds rows to the same object. The
        // list must therefore be created in initData and never reassigned.
        hisAdapter = new HistoryFGoodsAdapter(MianifestActivity.this, hashList);
        historyList.setAdapter(hisAdapter);
        new LoadHistoryGoodsInfo().execute();
    }

    public  class LoadHistoryGoodsInfo extends AsyncTask<String, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("提示", "正在加載數據...");
            // onPreExecute runs on the UI thread, so this Handler dismisses the dialog after 2000
            // ms whether or not the request has finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showDialogOff();
                }
            }, 2000);
        }
        @Override
        protected Object doInBackground(String... params) {
            String uid = getPreferences("uid");
            // The uid is appended as the UID query parameter and no form body is sent.
            String url = getString(R.string.server_url) + "jiyun"+ "?UID=" + uid;
            JSONObject json = HttpUtil.doPostJson(url, null);
            showDialogOff();
            return json;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            JSONObject json = (JSONObject) result;

            if (json != null) {
                // optJSONArray returns null when "data" is missing or is not an array. In that
                // case nothing is added, no toast is shown and the adapter is not notified.
                array = json.optJSONArray("data");

                if (array!=null){
                    for (int i =0;i<array.length();i++){
                        JSONObject ajson =array.optJSONObject(i);
                        System.out.println("打印ajson+++++++++++++++");
                        System.out.println("ajson ==" +ajson);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("phone", StrUtil.nullToStr(ajson.optString("phone")));
                        map.put("lxr",StrUtil.nullToStr(ajson.optString("lxr")));
                        map.put("shff", StrUtil.nullToStr(ajson.optString("shff")));
                        map.put("address", StrUtil.nullToStr(ajson.optString("address")));
                        map.put("weight",   StrUtil.nullToStr(ajson.optString("weight")));
                        map.put("time",   StrUtil.nullToStr(ajson.optString("time")));
                        // Every row built here carries the type value "data".
                        map.put("type","data");
                        try {
                            // A missing "yundan" array throws here and is caught. The order still
                            // yields one row, just without jcompany, jexno or status.
                            JSONArray ydJson=ajson.getJSONArray("yundan");
                            for (int j =0;j<ydJson.length();j++){
                                JSONObject yd =ydJson.getJSONObject(j);
                                // Each waybill of the order gets its own row.
                                if (j > 0) {
                                    hashList.add(map);
                                    // The previous map is already in the list, so a copy is
                                    // needed. Writing the next waybill into the same object would
                                    // overwrite the row just added.
                                    map = new HashMap<String, String>(map);
                                }
                                map.put("jcompany",   StrUtil.nullToStr(yd.optString("jcompany")));

                                map.put("jexno",   StrUtil.nullToStr(yd.optString("jexno")));
                                Log.i("ssss","運單編號===="+StrUtil.nullToStr(yd.optString("jexno")));
                                map.put("status",   StrUtil.nullToStr(yd.optString("status")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Adds the last waybill's row, or the order-only row when there are no
                        // waybills. Rows added before a parse exception stay in the list.
                        hashList.add(map);
                    }
                    hisAdapter.notifyDataSetChanged();
                }
            } else {
                AppManager.showToastMessage(getString(R.string.server_error));
            }
        }
    }
}
