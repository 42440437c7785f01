/*
 * Lets the user pick one label from a grid of icons and names taken from Utils.icon and
 * Utils.iconName, with an optional custom text, and returns both to the caller. Taps are tracked
 * by remembering the last tapped row's holder, to hide its check mark, and its position, which the
 * adapter uses to redraw the check on recycled rows. The action bar's save button reaches
 * onOtherClick, which refuses to continue until a label is chosen, then puts the position and text
 * into the result Intent and finishes.
 */
package com.jalvavan.dutchlady.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Result code given to setResult instead of RESULT_OK, so the caller must compare against
	 * 1000.
	 */
	private static final int LABEL_RESULT = 1000;
	private GridView gview;
	private EditText mHeadText;
	/**
	 * Holder of the row last tapped; kept so its check mark can be hidden when another row is
	 * tapped.
	 */
	private ViewHolder lastTag;
	/**
	 * -1 means no label chosen yet and blocks saving.
	 */
	private int lastPosition = -1;
	private ActionBar mActionBar;
	private MyAdapter myAdapter;
	private List<Map<String, Object>> data_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setOnBackListener(this);
		mActionBar.setTitle("添加标签");
		mActionBar.setBackVisible(true);
		mActionBar.setFunctionVisible(true);
		mActionBar.setFunctionTitle("保存");
		mActionBar.setOnBackListener(this);
		gview=(GridView)findViewById(R.id.gview);
		gview.setOnItemClickListener(this);
		mHeadText=(EditText)findViewById(R.id.head_text);
		//新建List
		data_list = new ArrayList<Map<String, Object>>();              
		//获取数据
		getData();
		//新建适配器
		myAdapter = new MyAdapter(this, data_list);
		gview .setAdapter(myAdapter);

	}

	//getData()方法  
	public List<Map<String, Object>> getData(){                              
		// Loops over icon's length and indexes iconName with the same i, so iconName must be at
		// least as long as icon; each call appends, so a second call would duplicate the grid.
		for(int i=0;i<Utils.icon.length;i++){             
			Map<String, Object> map = new HashMap<String, Object>();                  
			map.put("image", Utils.icon[i]);                      
			map.put("text", Utils.iconName[i]);                       
			data_list.add(map);                                      
		}  
		return data_list;                     
	}  

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加标签");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加标签");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Hides the previous check before showing the new one, keeping at most one visible among
		// the tapped rows.
		if (lastTag != null) {
			lastTag.mSelect.setVisibility(View.GONE);
		}
		// The tag is the ViewHolder set in MyAdapter.getView.
		ViewHolder tag = (ViewHolder) view.getTag();
		tag.mSelect.setVisibility(View.VISIBLE);
		lastTag = tag;
		// Stored so getView can re-apply the check when rows are recycled during scrolling.
		lastPosition = position;
	}

	@Override
	public void onOtherClick(View v) {
		super.onOtherClick(v);
		if (lastPosition==-1) {
			ToastUtil.show(LabelActivity.this, "请选择标签");
		}else{
			 Intent intent=new Intent(this,AddNewRecordActivity.class);
			 intent.putExtra("position", lastPosition);
			 // Blank or whitespace-only text falls back to a default label text.
			 if (mHeadText.getText().toString().trim()==null||mHeadText.getText().toString().trim().isEmpty()) {
				 intent.putExtra("label_text","第一次");
			}else{
				 intent.putExtra("label_text",mHeadText.getText().toString().trim());

			}
			 // The Intent only carries extras back to the caller; finish returns control to it.
			 setResult(LABEL_RESULT,intent);
			 finish();
		}
	}
	
	public class MyAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private LayoutInflater layoutInflater;
        /**
         * One holder field is shared and overwritten on every getView call.
         */
        ViewHolder holder;
        public MyAdapter(Context context, List<Map<String, Object>> list) {
            this.list = list;    //参数传递
            //根据context上下文加载布局
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {                //在此适配器中所代表的数据集中的条目数

            return list.size();
        }

        @Override
        public Object getItem(int position){                //获取数据集中与指定索引对应的数据项
            return list.get(position);
        }

        @Override
        public long getItemId (int position){                //获取在列表中与指定索引对应的行id
            return position;
        }
        
        @Override
        public View getView(int position, View convertView , ViewGroup parent){
            if (convertView == null) {
            	convertView = View.inflate(getApplicationContext(), R.layout.view_item_label,
                        null);
            }
             holder=(ViewHolder)convertView.getTag();
             if (holder==null) {
				holder=new ViewHolder();
				holder.mText=(TextView)convertView.findViewById(R.id.label_text);
				holder.mImage=(ImageView)convertView.findViewById(R.id.label_img);
				holder.mSelect=(ImageView)convertView.findViewById(R.id.label_select);
				convertView.setTag(holder);
			}
             Map<String, Object> info=list.get(position);
             holder.mText.setText((String) info.get("text"));
             // The image entry holds the Integer resource id from Utils.icon, unboxed here.
             holder.mImage.setImageResource((int) info.get("image"));
             // Visibility is re-derived from lastPosition on every bind, because a recycled view
             // may still show the check from another row.
             holder.mSelect.setVisibility(position == lastPosition ? View.VISIBLE : View.GONE);
            return convertView;
       	 
            	           
        }
}  
	

	/**
	 * Caches one grid cell's views, stored as the view's tag and read back in onItemClick.
	 */
	static class ViewHolder {
		ImageView mImage, mSelect;
		TextView mText;
	}

}
