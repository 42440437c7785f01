/*
 * Lists the user's point change history and reloads it on a swipe-to-refresh. When inflation
 * finishes, the list gets its adapter and the first request goes out. The network callback parses
 * the JSON answer into mPointList and notifies the adapter, which reads that field on every call.
 * A refresh starts a background thread that sleeps one second and then posts to MyHandler, which
 * sends a new request on the view's thread.
 */
package com.jalvavan.dutchlady.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.PointInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MemberBenefitsView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private List<PointInfo> mPointList = new ArrayList<PointInfo>();
    private MyListAdapter mPointAdapter = new MyListAdapter();

    public Activity activity;

    public MemberBenefitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context has to be an Activity; it is kept for the request and for the failure
        // toasts.
        activity = (Activity) context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getResources();
        ListView pointListView = (ListView) findViewById(R.id.list_view);
        pointListView.setAdapter(mPointAdapter);
        // The request starts before refresh_layout is looked up; only the list and its adapter
        // need to exist by then.
        requestSoap();
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
    }


    private void setData(String json)
    {
        Gson gson = new Gson();
        mPointList.clear();
        // The parsed list replaces mPointList rather than filling it, so the clear before it only
        // empties the old list object. The adapter keeps working because it reads the field each
        // time, not a stored reference.
        mPointList = gson.fromJson(json, new TypeToken<List<PointInfo>>() {
        }.getType());
        mPointAdapter.notifyDataSetChanged();

    }

    private SwipeRefreshLayout refresh_layout;
    /**
     * It is built during field initialisation in the constructor, so it runs messages on the
     * thread that created the view.
     */
    private MyHandler handler = new MyHandler();



    private void requestSoap()
    {
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(String requestCode, BaseResponse response) {

                // response.msg carries the JSON array of PointInfo records on success and the
                // error text on failure.
                setData(response.msg);
            }

            @Override
            public void onFailed(String requestCode, BaseResponse response) {
                Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
            }
        };
        SoapNetworkManager.getInstance().pointChangeHistory(activity, callback);
    }

    /**
     * Created together with the view, so it is bound to the Looper of the constructing thread.
     * Message 0 sends the request and stops the refresh spinner.
     */
    class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 0:
                    requestSoap();
                    refresh_layout.setRefreshing(false);
                    break;

            }
        }
    }
    @Override
    public void onRefresh() {

        // Waits one second off the main thread, then posts message 0, which sends the request and
        // stops the spinner right away, not from its callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Posted through the handler because requestSoap and setRefreshing have to run on
                // the thread that owns the view.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Caches the three text views of a row in the row's tag, so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView mDate;
        TextView mScore;
        TextView mReason;
    }

    private class MyListAdapter extends BaseAdapter {
        public int getCount() {
            // The count and the items come from the current mPointList, so they follow each
            // replacement made by setData.
            return mPointList.size();
        }

        public Object getItem(int position) {
            return mPointList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_point_item, null);
                ViewHolder holder = new ViewHolder();
                holder.mDate = (TextView) convertView.findViewById(R.id.tv_data);
                holder.mScore = (TextView) convertView.findViewById(R.id.tv_score);
                holder.mReason = (TextView) convertView.findViewById(R.id.tv_des);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            PointInfo info = mPointList.get(position);
            // create_time must have at least ten characters; only the first ten are shown.
            holder.mDate.setText(info.create_time.substring(0,10));
            holder.mScore.setText(info.point);
            holder.mReason.setText(info.description);

            return convertView;
        }
    }

}
