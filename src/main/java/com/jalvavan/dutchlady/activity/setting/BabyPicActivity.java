/*
 * Lists one baby's photos as dated groups, and each list row shows a grid of thumbnails. init
 * reads the BabyInfo extra, sets up the list and asks the SOAP service for the baby's photo
 * groups. The JSON reply replaces the list, and the outer adapter then draws each group with one
 * of two row layouts, chosen by how many photos the group has. Each row's grid uses its own
 * GvAdapter, which shows at most six images. Tapping a thumbnail opens BabyPicDetailActivity with
 * that photo's id, read from the tapped cell's holder.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.BabyPicInfo;
import com.jalvavan.dutchlady.utils.DateUtils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝相册
 */

public class BabyPicActivity extends BaseActivity implements ActionBar.OnBackListener{

	private ActionBar mActionBar;
	private ListView mListView;
	BabyPicAdapter adapter;
	/**
	 * Starts empty, so getCount returns 0 until the reply arrives. onSuccess replaces the
	 * reference, and the adapter reads this field on every call, so notifyDataSetChanged is enough
	 * to show the new groups.
	 */
	private List<BabyPicInfo> list = new ArrayList<>();
	private BabyInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babypic);
		init();
	}
	
	private void init(){
		// The "info" extra is required here, because the next lines use it at once for the title
		// and later for the query id.
		info = (BabyInfo) getIntent().getSerializableExtra("info");
		mActionBar = (ActionBar)findViewById(R.id.action_bar);
		mActionBar.setTitle(info.getBaby_name() + "的相册");
		mActionBar.setBackVisible(true);
		mActionBar.setOnBackListener(this);
		mListView = (ListView)findViewById(R.id.lv_baby_pic);
		adapter = new BabyPicAdapter();
		mListView.setAdapter(adapter);
		// The request is sent after the adapter is attached, so the callback's
		// notifyDataSetChanged has an adapter to refresh.
		requestSoap();
	}
	
	private void requestSoap(){
		
		SoapNetworkManager.getInstance().queryPhotoGroup(this, info.getBaby_id(), new NetworkCallback() {
			@Override
			public void onSuccess(String resultCode, BaseResponse response) {
				Gson gson = new Gson();
				// response.msg holds a JSON array, and the TypeToken keeps the BabyPicInfo element
				// type so that Gson builds typed objects.
				list = gson.fromJson(response.msg, new TypeToken<List<BabyPicInfo>>(){}.getType());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(String resultCode, BaseResponse response) {
			    // On failure the server message is shown and the list keeps its earlier contents.
			    Toast.makeText(BabyPicActivity.this,response.msg,Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so analytics
		// can time each visit.
		MobclickAgent.onPageStart("宝宝相册");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("宝宝相册");
	}

	public class BabyPicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getItemViewType(int position) {
			int type;
			// A group with 3 photos gives type 0 and a group with 4 gives type 1. The ListView
			// recycles convertView only between rows of the same type, so the tag cast in getView
			// finds the matching holder class.
			if (list.get(position).item.size() <= 3) {
				type = 0;
			} else {
				type = 1;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			// This must equal the number of distinct values that getItemViewType can return.
			return 2;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == 0) { // 有3张照片或少于3张
				if (convertView == null) {
					convertView = View.inflate(BabyPicActivity.this, R.layout.item_baby_pic1, null);
				}


				ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
				if (holder1 == null) {
					holder1 = new ViewHolder1();
					holder1.mShowTime = (TextView) convertView.findViewById(R.id.tv_data);
					holder1.mGv3pic = (GridView) convertView.findViewById(R.id.gv_3pic);
					holder1.mGv3pic.setOnItemClickListener(this);
					convertView.setTag(holder1);
				}

				chooseInfo = list.get(position);
				holder1.mShowTime.setText(DateUtils.Format(DateUtils.getDate(list.get(position).create_time),
						"yyyy-MM-dd"));
				// Each bind creates a new GvAdapter over that row's photo list, so a recycled row
				// never shows the photos of its previous group.
				GvAdapter myGvAdapter = new GvAdapter(list.get(position).item);
				holder1.mGv3pic.setAdapter(myGvAdapter);

			} else { // 否则多于3张照片.给6张
				if(convertView == null){
					convertView = View.inflate(BabyPicActivity.this, R.layout.item_baby_pic2, null);
				}
				ViewHolder2 holder2 = (ViewHolder2) convertView.getTag();
				if (holder2 == null) {
					holder2 = new ViewHolder2();
					holder2.mShowTime = (TextView) convertView.findViewById(R.id.tv_data);
					holder2.mGv6pic = (GridView) convertView.findViewById(R.id.gv_6pic);
					convertView.setTag(holder2);
				}
				holder2.mShowTime.setText(DateUtils.Format(DateUtils.getDate(list.get(position).create_time),
						"yyyy-MM-dd"));
				GvAdapter myGvAdapter = new GvAdapter(list.get(position).item);
				holder2.mGv6pic.setAdapter(myGvAdapter);
				chooseInfo = list.get(position);
				holder2.mGv6pic.setOnItemClickListener(this);
			}

			return convertView;
		}
		public BabyPicInfo chooseInfo;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(BabyPicActivity.this, BabyPicDetailActivity.class);
			// position indexes the list stored in the tapped cell's GvViewHolder. For example,
			// tapping the third cell sends gvList.get(2).getId().
			intent.putExtra("photo_id", ((GvViewHolder)view.getTag() ).gvList.get(position).getId());
			startActivity(intent);

		}
	}

	static class ViewHolder1 {
		TextView mShowTime;
		GridView mGv3pic;
	}

	static class ViewHolder2 {
		TextView mShowTime;
		GridView mGv6pic;
	}

	/**
	 * Feeds a single row's grid from the photo list of one group.
	 */
	private class GvAdapter extends BaseAdapter {
		List<BabyPicInfo.PicInfo> photoList = new ArrayList<>();

		public GvAdapter(List<BabyPicInfo.PicInfo> photoList) {
			this.photoList = photoList;
		}


		@Override
		public int getCount() {
			// The count is capped at six: a group of 10 photos shows 6 cells, and a group of 2
			// shows 2.
			return photoList.size() > 6 ? 6 : photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(BabyPicActivity.this, R.layout.item_item_baby_pic, null);
			}
			GvViewHolder gvHolder = (GvViewHolder) convertView.getTag();
			if (gvHolder == null) {
				gvHolder = new GvViewHolder();
				// The photo list is stored on the cell so that onItemClick can map a cell position
				// back to its photo id.
				gvHolder.gvList = photoList;
				gvHolder.mPhoto = (SimpleDraweeView) convertView.findViewById(R.id.photo);
				convertView.setTag(gvHolder);
			}
			gvHolder.mPhoto.setImageURI(Uri.parse(photoList.get(position).getImg()));
			return convertView;
		}

	}
	/**
	 * Holds the cell's image view and the photo list the cell was built from.
	 */
	static class GvViewHolder{
		SimpleDraweeView mPhoto;
		List<BabyPicInfo.PicInfo> gvList;

	}

}
