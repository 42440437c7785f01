/*
 * Fills a ListView with purchased-point batches, each row showing the days left until expiry, the
 * initial and remaining points, and the expiry date. Rows reuse their ViewHolder through the view
 * tag. getLeftDay turns the expiry string into whole days using the date format that getView sets
 * up.
 */
package com.jalvavan.dutchlady.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.MyBaseAdapter;
import com.jalvavan.dutchlady.model.entity.BuyPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ListView3Adapter extends MyBaseAdapter {

	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Milliseconds in one day, 86,400,000.
	 */
	private long mOneDayMills = 24 * 60 * 60 * 1000;
	public ListView3Adapter(List mData, Context mContext) {
		super(mData, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getLeftDay parses with this field, so before the first getView it is null; the resulting
		// exception is caught and getLeftDay returns 0.
		mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.point_detail_item, null);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.mBackImg = (ImageView) convertView.findViewById(R.id.iv_back_img);
			viewHolder.mDeadLineNum = (TextView) convertView.findViewById(R.id.deadline_num);
			viewHolder.mTotalPoint = (TextView) convertView.findViewById(R.id.point_total);
			viewHolder.mUsePoint = (TextView) convertView.findViewById(R.id.point_use);
			viewHolder.mDeadLine = (TextView) convertView.findViewById(R.id.deadline);
			convertView.setTag(viewHolder);
		}

		BuyPoint bp = (BuyPoint) mData.get(position);
		viewHolder.mDeadLineNum.setText(""+getLeftDay(bp.expired_date,false));
		viewHolder.mTotalPoint.setText("共："+bp.initial_point);
		viewHolder.mUsePoint.setText("可用："+bp.remainer_point);
		viewHolder.mDeadLine.setText("购买有效期至:"+bp.expired_date);
		return convertView;
	}

	/**
	 * Whole days between now and the date, parsed as midnight; isBefore reverses the direction.
	 * Negative spans, null dates and parse failures give 0, and partial days are dropped: 53 hours
	 * ahead, 190,800,000 ms, gives 2. On the expiry day itself the span is already negative, so it
	 * shows 0.
	 */
	public int getLeftDay(String date,boolean isBefore) {
		int day= 0;
		if(date!= null){
			Calendar today = Calendar.getInstance();
			try {
				Date deadLineTime = mSimpleDateFormat.parse(date);
				Calendar deadLineCalendar = new GregorianCalendar();
				deadLineCalendar.setTime(deadLineTime);
				long leftTime = 0;

				if(isBefore)
					leftTime = today.getTimeInMillis() - deadLineCalendar.getTimeInMillis();
				else
					leftTime = deadLineCalendar.getTimeInMillis()-today.getTimeInMillis();
				if(leftTime >= 0){
					day= (int) (leftTime / mOneDayMills);
				}

			}catch (Exception e){}

		}
		return day;
	}
	static class ViewHolder{
		ImageView mBackImg;
		TextView mDeadLineNum;
		TextView mTotalPoint;
		TextView mUsePoint;
		TextView mDeadLine;
	}

}
