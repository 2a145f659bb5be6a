/*
 * Shows a list of news items fetched from the server's "news" endpoint. initData creates the
 * shared newsList and starts LoadNewsData. initViewController binds a NewsAdapter that reads that
 * same list. When the request finishes, the task fills the list and notifies the adapter. The back
 * key needs two presses within three seconds to exit.
 */
package com.syranix.igobely.activity;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新消息
 */

public class LastNewsActivity extends BaseActivity {
    private ListView newsListView;
    private NewsAdapter newsAdpater;
    private List<HashMap<String, String>> newsList;
    private TextView newsTitle;
    private TextView newsTime;
    private TextView newsContent;
    private JSONArray dataArray;
    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press is always
     * far more than 3000 ms away, so it only shows the toast.
     */
    private long lastClickTime=0;

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.index_news_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter's getCount reads this list, so it must exist before the ListView asks for
        // rows; the task appends to it in place rather than replacing it.
        newsList=new ArrayList<HashMap<String, String>>();
        new LoadNewsData().execute();
    }

    @Override
    public void initViewController() {
        super.initViewController();
        newsListView = (ListView) this.findViewById(R.id.last_news);
        newsAdpater = new NewsAdapter();
        newsListView.setAdapter(newsAdpater);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 stores the time and shows the toast, and a second press at
            // 12500 gives 2500 < 3000, so the app finishes and exits. A press at 14000 instead
            // gives 4000, which only resets the timer.
            if ((currentTime-lastClickTime)<3000){
                this.finish();
                System.exit(0);
                return super.onKeyDown(keyCode, event);
            }
            lastClickTime = currentTime;
            AppManager.showToastMessageShort("再按一次返回键退出");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newsList.size();
        }
        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so rows never carry
            // state over from earlier positions.
            View newsview = LayoutInflater.from(LastNewsActivity.this).inflate(R.layout.infos_last, null);
            HashMap<String, String> mdata = newsList.get(position);
            // These fields are overwritten for each row, so they only ever point at the views of
            // the most recently bound row.
            newsTitle = (TextView) newsview.findViewById(R.id.title);
            newsTime = (TextView) newsview.findViewById(R.id.time);
            newsContent = (TextView) newsview.findViewById(R.id.content);

            newsTitle.setText(mdata.get("title"));
            newsTime.setText(mdata.get("time"));
            newsContent.setText(mdata.get("content"));
            return newsview;
        }
    }

    public class LoadNewsData extends AsyncTask<String, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("提示","正在加載數據...");
        }
        @Override
        protected Object doInBackground(String... params) {
            String url= getString(R.string.server_url)+"news";
            // No form parameters are sent; the request carries only the URL.
            JSONObject json=	HttpUtil.doPostJson(url, null);
            showDialogOff();
            return json;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            JSONObject json= (JSONObject) result;
            if (json!=null) {
                try {
                    // getJSONArray throws if "data" is missing or not an array. That lands in the
                    // catch, which shows the server error toast.
                    dataArray=json.getJSONArray("data");
                    for (int i =0;i<dataArray.length();i++){
                        JSONObject data=dataArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // opt returns null for a missing key, so every field passes through
                        // StrUtil.nullToStr before it goes into the row map.
                        map.put("id",StrUtil.nullToStr(data.opt("id")));
                        map.put("title",StrUtil.nullToStr(data.opt("title")));
                        map.put("content",StrUtil.nullToStr(data.opt("content")));
                        map.put("time",StrUtil.nullToStr(data.opt("time")));

                        newsList.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppManager.showToastMessage(getString(R.string.server_error));
                }
            } else {
                AppManager.showToastMessage(getString(R.string.server_error));
            }
            // Runs on success and failure alike. If parsing stops partway, the rows added before
            // the exception are still shown.
            newsAdpater.notifyDataSetChanged();
        }
    }
}
