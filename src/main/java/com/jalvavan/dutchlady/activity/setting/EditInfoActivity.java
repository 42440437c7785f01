/*
 * Lets the logged-in user edit their profile and manage receipt addresses, and sends the result to
 * the server. init copies the UserManager login user into the form. LocalManager is given
 * mHandler, whose message 0 builds the cascading province/city/area spinners and preselects the
 * user's saved codes; the spinner listeners write the chosen codes straight into that user object.
 * Saving validates the name and address, copies the form into the login user and calls
 * updateMember with the cropped photo as Base64. The photo comes from a dialog, then the camera or
 * album, then a crop step, all handled in onActivityResult.
 */
package com.jalvavan.dutchlady.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.activity.NewMemberGiftACtivity;
import com.jalvavan.dutchlady.base.BaseActivity;
import com.jalvavan.dutchlady.base.BaseResponse;
import com.jalvavan.dutchlady.model.LocalManager;
import com.jalvavan.dutchlady.model.NetworkCallback;
import com.jalvavan.dutchlady.model.SoapNetworkManager;
import com.jalvavan.dutchlady.model.UserManager;
import com.jalvavan.dutchlady.model.entity.AddressInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;
import com.jalvavan.dutchlady.model.entity.UserInfo;
import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;
import com.jalvavan.dutchlady.utils.ToastUtil;
import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.widget.ActionBar;
import com.jalvavan.dutchlady.widget.AddressFootView;
import com.jalvavan.dutchlady.widget.AddressItemView;
import com.jalvavan.dutchlady.widget.DateTextView;
import com.jalvavan.dutchlady.widget.MyListView;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing the logged-in user's profile. It is also reached with the "register" extra,
 * which hides the back button and the receipt address section and opens the welcome-gift page
 * (NewMemberGiftACtivity, which goes on to HomePageActivity) after a successful save.
 */
public class EditInfoActivity extends BaseActivity implements ActionBar.OnBackListener {

	@Bind(R.id.name) protected EditText mName;
	@Bind(R.id.male) protected RadioButton mMale;
	@Bind(R.id.female) protected RadioButton mFemale;
	@Bind(R.id.birth) protected DateTextView mBirth;
	@Bind(R.id.address) protected EditText mAddress;
	@Bind(R.id.description) protected EditText mDescription;
	@Bind(R.id.ll_address) protected LinearLayout mLLAddress;
	@Bind(R.id.personal_information) protected RelativeLayout mHeadImg;

	/**
	 * Looked up by hand rather than bound; its listener is the only place that sets gender.
	 */
	protected RadioGroup mSex;

	private ActionBar mActionBar;

	private Spinner mProvince,mCity,mArea;

	/**
	 * These three lists are replaced by lists from mAddressInfo, while each ArrayAdapter keeps the
	 * list it was built with, so the adapters are refilled with clear/addAll rather than by
	 * reassigning.
	 */
	private List<AddressInfo.Entity> mProvines = new ArrayList<AddressInfo.Entity>();
	private List<AddressInfo.Entity> mCities = new ArrayList<AddressInfo.Entity>();
	private List<AddressInfo.Entity> mAreas = new ArrayList<AddressInfo.Entity>();

	private ArrayAdapter<AddressInfo.Entity> mProvinesAdapter,mCitiesAdapter,mAreasAdapter;
	private AddressInfo mAddressInfo;

	private UserInfo user;


	/**
	 * "1" for male and "2" for female; it stays null if neither button is ever checked, and then
	 * null is saved as the gender.
	 */
	private String gender;
	private MyPhotoView mPhotoImg;

	private List<ReceiptAddressInfo> mAddressList = new ArrayList<>();

	protected AlertDialog mAlertDialog;

	/**
	 * Null until a crop finishes; it is Base64-encoded and sent with every save, whether or not a
	 * new photo was picked.
	 */
	protected Bitmap mPictureBmp;
	private ProgressDialog dialog;

	private MyListAdapter myListAdapter = new MyListAdapter();
	private MyListView mAddressListView;

	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		ButterKnife.bind(this);
		// Only dismissed in mHandler's case 0, so it stays up until the address data has been
		// handled.
		dialog = new ProgressDialog(this);
		dialog.setTitle("正在加载中");
		dialog.show();
		init();
	}

	private void init() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		String name = UserManager.getInstance().getLoginUser().getName();
		if (name != null && !name.isEmpty()) {
			mActionBar.setTitle(name);
		} else {
			mActionBar.setTitle("更多设置");
		}
		if (getIntent().getStringExtra("register") != null && getIntent().getStringExtra("register").equals("register")) {
			mActionBar.setBackVisible(false);
		} else {
			mActionBar.setBackVisible(true);
		}
		mActionBar.setFunctionVisible(true);
		mActionBar.setFunctionTitle("保存");
		mActionBar.setOnBackListener(this);

		mPhotoImg = (MyPhotoView) findViewById(R.id.head_icon);
		if(UserManager.getInstance().getLoginUser().getHead_url() != null){
			mPhotoImg.setImageURI(Utils.uri(UserManager.getInstance().getLoginUser().getHead_url()));
		}

		mProvince = (Spinner) findViewById(R.id.province);
		mCity = (Spinner) findViewById(R.id.city);
		mArea = (Spinner) findViewById(R.id.area);

		// Hands mHandler to LocalManager; the spinners are built only when a message with what ==
		// 0 reaches mHandler.
		LocalManager.getInstance().setContext(this,mHandler);

		user = UserManager.getInstance().getLoginUser();

		mSex = (RadioGroup) findViewById(R.id.radio_group);
		// Registered before the saved gender is checked below, so setChecked fires this listener
		// and gender starts out matching the stored value.
		mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.male:
					gender = "1";
					break;
				case R.id.female:
					gender = "2";
					break;
				default:
					break;
				}
			}
		});

		if(user.getName() != null){
			mName.setText(user.getName());
		}
		if(user.getGender() != null && user.getGender().equals("1")){
			mMale.setChecked(true);
		}else if(user.getGender() != null && user.getGender().equals("2")){
			mFemale.setChecked(true);
		}
		if(user.getBirthday() != null){
			mBirth.setText(user.getBirthday());
			// Once a birthday is stored, the date picker is turned off, so it cannot be changed
			// here.
			mBirth.setIsDateChooseEnable(false);
		}
		if(user.getAddress() != null){
			mAddress.setText(user.getAddress());
		}
		if(user.getSignature() != null){
			mDescription.setText(user.getSignature());
		}
		if (getIntent().getStringExtra("register") != null && getIntent().getStringExtra("register").equals("register")) {
			mLLAddress.setVisibility(View.GONE);
		} else {
			mAddressListView = (MyListView) findViewById(R.id.list_view);
			AddressFootView foot = (AddressFootView) LayoutInflater.from(this).inflate(R.layout.view_address_foot, null);
			mAddressListView.addFooterView(foot);
			mAddressListView.setAdapter(myListAdapter);
			// onResume calls queryReceiptAddress as well, so on first start the list is requested
			// twice. In register mode this branch is skipped, but onResume still queries.
			queryReceiptAddress();
		}
	}


	@Override
	protected void onResume(){
		super.onResume();
		queryReceiptAddress();
		MobclickAgent.onPageStart("修改个人信息");
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("修改个人信息");
	}
	@Override
	public void onOtherClick(View v) {
		info = UserManager.getInstance().getLoginUser();
		String name = mName.getText().toString().trim();
		// Straight and curly single quotes are rejected in the name and, below, the address. The
		// length check runs on the trimmed text, so "  Ann  " counts as 3 characters.
		if(name.indexOf("'") != -1 || name.indexOf("‘") != -1 || name.indexOf("’") != -1){
			ToastUtil.show(this, "姓名请不要输入单引号");
		}else{
			if(name.length() > 15){
				ToastUtil.show(this,"名字不能超过15位");
			}else{
				String address = mAddress.getText().toString().trim();
				if(address.indexOf("'") != -1 || address.indexOf("‘") != -1 || address.indexOf("’") != -1){
					ToastUtil.show(this, "地址请不要输入单引号");
				}else{
					info.setName(name);
					info.setGender(gender);
					info.setBirthday(mBirth.getText().toString().trim());
					info.setAddress(address);
					info.setSignature(mDescription.getText().toString().trim());
					// The back key stays locked until either callback runs.
					lockBackKey();
					SoapNetworkManager.getInstance().updateMember(this,Utils.bitmap2StrByBase64(mPictureBmp), new NetworkCallback() {
						@Override
						public void onSuccess(String resultCode, BaseResponse response) {
							Log.e("updateMember",response.msg);
							ToastUtil.show(EditInfoActivity.this,"保存成功");
							// In register mode the welcome-gift page is started before this screen
							// finishes, so the user moves on rather than going back.
							if (getIntent().getStringExtra("register") != null && getIntent().getStringExtra("register").equals("register")) {
								Intent intent = new Intent(EditInfoActivity.this, NewMemberGiftACtivity.class);
								startActivity(intent);
							}
							// Called on both success and failure, so the local login user is
							// reloaded from the server either way.
							refreshMember();
							unlockBackKey();
							finish();
						}
						@Override
						public void onFailed(String resultCode, BaseResponse response) {
							Toast.makeText(EditInfoActivity.this,response.msg,Toast.LENGTH_SHORT).show();
							unlockBackKey();
							refreshMember();
						}
					});
				}
			}
		}
	}

	android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 does anything: the adapters are built first, because initData reads
			// the lists they fill.
			switch (msg.what) {
				case 0:
					initAdapter();
					dialog.dismiss();
					initData();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * For each level, finds the index of the user's saved code, selects it and calls the listener
	 * directly, so the next level's list is rebuilt at once rather than on a later layout pass.
	 * The province must come first because its listener replaces mCities, which the city loop then
	 * searches. The listeners ignore the null parent and view arguments. If a code is not found,
	 * that level keeps its default selection.
	 */
	private void initData() {
		int count1 = mProvines.size();
		for(int i=0;i<count1;i++){
			if(mProvines.get(i).key.equals(user.getProvince_code())){
				mProvince.setSelection(i);
				mProvince.getOnItemSelectedListener().onItemSelected(null,null,i,0);
				user.setProvince_code(user.getProvince_code());
				break;
			}
		}
		int count2 = mCities.size();
		for (int i=0;i<count2;i++){
			if(mCities.get(i).key.equals(user.getCity_code())){
				mCity.setSelection(i);
				mCity.getOnItemSelectedListener().onItemSelected(null,null,i,0);
				user.setCity_code(user.getCity_code());
				break;
			}
		}
		int count3 = mAreas.size();
		for (int i=0;i<count3;i++){
			if(mAreas.get(i).key.equals(user.getRegion_code())){
				mArea.setSelection(i);
				mArea.getOnItemSelectedListener().onItemSelected(null,null,i,0);
				user.setRegion_code(user.getRegion_code());
				break;
			}
		}
	}

	/**
	 * Does nothing if LocalManager has no address data. Province, city and area each get an
	 * adapter and listener; the initial city and area lists come from the first province and its
	 * first city, so an empty province or city list would fail at get(0).
	 */
	private void initAdapter() {
		mAddressInfo = LocalManager.getInstance().getAddressInfo();
		if(mAddressInfo != null){
			mProvines.clear();
			mProvines = mAddressInfo.getProvinces();
			mProvinesAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,mProvines);
			mProvinesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mProvince.setAdapter(mProvinesAdapter);
			mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The city and area adapters are created further down in initAdapter, before
					// initData calls this listener. A new province reloads its cities and picks
					// the one matching the saved city code, else index 0; for example, saved code
					// found at index 3 gives i = 3. The areas for that city are then chosen the
					// same way.
					AddressInfo.Entity et = mProvines.get(position);
					user.setProvince_code(et.key);
					mCities.clear();
					mCities = mAddressInfo.getCities(et.key);
					mCitiesAdapter.clear();
					mCitiesAdapter.addAll(mCities);
					mCitiesAdapter.notifyDataSetChanged();
					if(mCities.size() > 0){
						int i = 0;
						if(user.getCity_code() != null){
							// The loop keeps the last match, and if nothing matches it keeps 0, so
							// the saved code is replaced by the first city's code.
							for (int j = 0; j < mCities.size(); j++) {
								if(user.getCity_code().equals(mCities.get(j).key)){
									i = j;
								}
							}
						}
						mCity.setSelection(i);
						AddressInfo.Entity cityEntity = mCities.get(i);
						user.setCity_code(cityEntity.key);
						mAreas = mAddressInfo.getAreas(cityEntity.key);
						mAreasAdapter.clear();
						mAreasAdapter.addAll(mAreas);
						mAreasAdapter.notifyDataSetChanged();
						if(mAreas.size() > 0){
							int m = 0;
							if(null != user.getRegion_code()){
								for (int i1 = 0; i1 < mAreas.size(); i1++) {
									if(user.getRegion_code().equals(mAreas.get(i1).key)){
										m = i1;
									}
								}
							}
							mArea.setSelection(m);
							AddressInfo.Entity entity = mAreas.get(m);
							user.setRegion_code(entity.key);
						}else{
							// When the city has no areas, or below when the province has no
							// cities, the code is cleared so no code from another parent is kept.
							user.setRegion_code(null);
						}

					}else{
						user.setCity_code(null);
					}



				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			mCities.clear();
			mCities = mAddressInfo.getCities(mProvines.get(0).key);
			mCitiesAdapter = new ArrayAdapter<>(this, R.layout.spinner_item,mCities);
			mCitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCity.setAdapter(mCitiesAdapter);
			mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Same lookup as in the province listener, one level down: it reloads areas
					// for the chosen city and keeps the saved region if present, else the first
					// area.
					AddressInfo.Entity et = mCities.get(position);
					user.setCity_code(et.key);
					mAreas = mAddressInfo.getAreas(et.key);
					mAreasAdapter.clear();
					mAreasAdapter.addAll(mAreas);
					mAreasAdapter.notifyDataSetChanged();
					if(mAreas.size() > 0){
						int i = 0;
						if(null != user.getRegion_code()){
							for (int j = 0; j < mAreas.size(); j++) {
								if(user.getRegion_code().equals(mAreas.get(j).key)){
									i = j;
								}
							}
						}
						mArea.setSelection(i);
						user.setRegion_code(mAreas.get(i).key);
					}else{
						user.setRegion_code(null);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			mAreas.clear();
			mAreas = mAddressInfo.getAreas(mCities.get(0).key);
			mAreasAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,mAreas);
			mAreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mArea.setAdapter(mAreasAdapter);
			mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The last level: it only records the chosen region code.
					user.setRegion_code(mAreas.get(position).key);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}
	}

	/**
	 * The item index follows the order in R.array.select_picture: 0 opens the camera, 1 opens the
	 * album; other values are ignored.
	 */
	private void createPickPhotoDialog() {
		AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Utils.jumpToTakePhoto(EditInfoActivity.this);
					break;
				case 1:
					selectPicFromLocal();
					break;
				default:
					break;
				}
			}
		};
		mAlertDialog = dialogBuild.setTitle(R.string.take_picture_dialog_title)
				.setItems(R.array.select_picture, listener).create();
		mAlertDialog.show();
	}

	/**
	 * Reached through the binder's debounced click on the personal_information row.
	 */
	@OnClick({R.id.personal_information})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_information:
			createPickPhotoDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 相册获取
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below KitKat, a GET_CONTENT image picker is used; from KitKat on, a PICK on the external
		// image store is used. Both return with CROP_PHOTO_FROM_ALBUM.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, Utils.CROP_PHOTO_FROM_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dismissed on every result, including a cancel, so the choice dialog does not reappear.
		if (null != mAlertDialog) {
			mAlertDialog.dismiss();
		}
		// The photo flow has three steps: a camera result goes to crop with Utils.imageUri, an
		// album result goes to crop with the returned URI, and a crop result loads the bitmap from
		// Utils.imageSaveUri. Results other than RESULT_OK are dropped.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Utils.PHOTO_PICKED_WITH_DATA:
				Utils.jumpToCropPhoto(this, Utils.imageUri);
				break;
			case Utils.CROP_PHOTO_WITH_DATA:
				// mPictureBmp is set here, and this bitmap is what the next save uploads.
				mPictureBmp = Utils.getBitmap(Utils.imageSaveUri, this);
				Utils.setPhotoViewBitmap(mPhotoImg, mPictureBmp);
				Utils.deleteExcessImage();
				break;
			case Utils.CROP_PHOTO_FROM_ALBUM:
				Uri fileUri = data.getData();
				Utils.jumpToCropPhoto(this, fileUri);
				break;
			default:
				break;
			}
		}
	}

	//刷新数据
	private void refreshMember(){
		// Parses the server's JSON into JsonLoginBack and merges it into the login user with
		// parseFlash. The form fields are not refreshed.
		SoapNetworkManager.getInstance().queryMember(this, new NetworkCallback() {
			@Override
			public void onSuccess(String resultCode, BaseResponse response) {
				Log.e("queryMember",response.msg);
				Gson gson = new Gson();
				UserInfo info = UserManager.getInstance().getLoginUser();
				JsonLoginBack back = gson.fromJson(response.msg, JsonLoginBack.class);
				info.parseFlash(back);
			}

			@Override
			public void onFailed(String resultCode, BaseResponse response) {
				Toast.makeText(EditInfoActivity.this,response.msg,Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Replaces mAddressList with the parsed server list and gives the same list to the login user.
	 * The back key is locked until either callback runs.
	 */
	private void queryReceiptAddress() {
		lockBackKey();
		SoapNetworkManager.getInstance().queryReceiptAddress(this, new NetworkCallback() {
			@Override
			public void onSuccess(String resultCode, BaseResponse response) {
				mAddressList.clear();
				mAddressList = new Gson().fromJson(response.msg, new TypeToken<ArrayList<ReceiptAddressInfo>>() {
				}.getType());
				UserManager.getInstance().getLoginUser().setAddressList(mAddressList);
				// The adapter reads the mAddressList field on each call, so notifying is enough
				// for it to see the new list object.
				myListAdapter.notifyDataSetChanged();
				unlockBackKey();
			}

			@Override
			public void onFailed(String resultCode, BaseResponse response) {
				ToastUtil.show(EditInfoActivity.this, response.msg);
				unlockBackKey();
			}
		});
	}
	/**
	 * Backed by the activity's mAddressList field, not a copy, so it always shows the latest list
	 * that was assigned.
	 */
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; a reused row gets new
				// data and a new listener below.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_address, null);
			}
			final ReceiptAddressInfo info = mAddressList.get(position);
			AddressItemView item = (AddressItemView) convertView.findViewById(R.id.address_item_view);
			item.setAdressInfo(info);
			// When a row reports a change, the whole address list is fetched from the server
			// again.
			item.setOnReflashListener(new AddressItemView.OnReflashListener() {

				@Override
				public void onReflash() {
					queryReceiptAddress();
				}
			});
			return convertView;
		}

	}
}
