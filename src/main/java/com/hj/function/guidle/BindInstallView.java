/*
 * Custom layout that shows one selectable row per bundled-install app plus a continue button.
 * Clicking the button starts the download service and reports BI events. Rows are built once from
 * BindInstallManager's data during construction, and each row is paired with a DownloadTask in
 * mDownloadTasks. A row click flips that row's selected tag and the choose flag of the matching
 * task, found by download URL. The colour and corner setters update the button drawable or the row
 * texts after construction.
 */
package com.hj.function.guidle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;
import com.hj.function.guidle.model.AdListItem;
import com.hj.function.guidle.model.BindInstallObject;
import com.hj.spread.R;
import com.hj.utils.LogUtils;
import com.hj.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 捆绑软件安装主界面 **/
public class BindInstallView extends RelativeLayout implements View.OnClickListener {

	// 视图
	private RelativeLayout mViewLayout;
	private LinearLayout mBindSelectLinearLayout;
	private TextView mActTextView;
	private ShapeDrawable mShapeDrawable;

	//下载APK
	private ArrayList<DownloadTask> mDownloadTasks = new ArrayList<DownloadTask>();
	
	// 变量
	private int mSolidColor = Color.parseColor("#44B336");
	private int mCheckBoxTextColor = Color.parseColor("#999999");
	private int mActTextColor = Color.parseColor("#ffffff");
	private int mCheckBoxNormalReference = R.drawable.icon_unselect;
	private int mCheckBoxSelectReference = R.drawable.icon_select;
	private int mCorners = 10;
	/**
	 * Both stay -1 when no data was loaded, and the BI callbacks are then skipped.
	 */
	private int mAdId = -1;
	private int mAdType = -1;
	//标志位
	private final int KEY_CHOOSE = R.id.bind_select;

	// 点击后的操作
	private OnContinueClickListener mOnContinueClickListener;
	//点击后的BI统计操作
	public interface OnBindInstallBICallback {
		//第一个回调是点击跳过操作
		public void onBindInstallClickBICallback(Context context, String appClickEventID, HashMap<String, String> appClickMap);
		//第二个回调是下载软件的操作
		public void onBindInstallDownloadBICallback(Context context, String appDownloadEventID, HashMap<String, String> appDownloadMap);
	}
	//点击后的BI统计操作
	private OnBindInstallBICallback mBIBindInstallActionCallback;

	public BindInstallView(Context context) {
		super(context);

		init();
	}

	public BindInstallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取自定义属性
		TypedArray t = getContext().obtainStyledAttributes(attrs,
				R.styleable.BindInstallAttrs);
		// Each attribute falls back to the default already held in the field when the XML leaves
		// it out.
		mSolidColor = t.getColor(R.styleable.BindInstallAttrs_btnSolidColor,
				mSolidColor);
		mCheckBoxTextColor = t.getColor(
				R.styleable.BindInstallAttrs_checkTextColor,
				mCheckBoxTextColor);
		mActTextColor = t.getColor(R.styleable.BindInstallAttrs_btnTextColor,
				mActTextColor);
		// getDimension returns pixels as a float, truncated here, e.g. 10.6px becomes 10.
		mCorners = (int) t.getDimension(R.styleable.BindInstallAttrs_btnCorners,
				mCorners);
		mCheckBoxNormalReference = t.getResourceId(
				R.styleable.BindInstallAttrs_checkNormal, R.drawable.icon_unselect);
		mCheckBoxSelectReference = t.getResourceId(
				R.styleable.BindInstallAttrs_checkSelect, R.drawable.icon_select);
		t.recycle();

		init();
	}

	// 初始化
	private void init() {

		// 获取view_layout
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent and then added as a child of this view.
		mViewLayout = (RelativeLayout) inflater.inflate(
				R.layout.bindinstall_view_layout, null);
		addView(mViewLayout);
		this.setGravity(Gravity.CENTER);

		// 初始化view
		mBindSelectLinearLayout = (LinearLayout) mViewLayout.findViewById(R.id.bind_select_layout);
		mActTextView = (TextView) mViewLayout.findViewById(R.id.bind_act_jump);
		
		// 设置监听事件
		mActTextView.setOnClickListener(this);

		// 设置形状
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);
		
		//加载CheckBox列表
		createCheckBox();
	}

	/**
	 * 创建CheckBox选项
	 */
	public void createCheckBox(){
		// This is null until the background load has delivered, so a view built earlier shows no
		// rows and sends an empty task list.
		BindInstallObject bindObj = BindInstallManager.getInstance().getBindInstallData(getContext());
		if(bindObj != null){
			//存储平台ID和平台类型
			mAdId = bindObj.getAdId();
			mAdType = bindObj.getAdType();
			//开始加载adlist
			List<AdListItem> adList = bindObj.getAdList();
			if(adList != null){
				for(AdListItem item:adList){
					
					String appSummary = item.getAppSummary();
					String appDownloadUrl = item.getAppActionurl();
					String adTitle = item.getAdvertTitle();
					// Every row starts selected, in both the icon and its task's choose flag.
					boolean isChoose = true;
					
					LayoutInflater inflater = LayoutInflater.from(getContext());
					View view = inflater.inflate(R.layout.bindinstall_layout_checkbox_item, null);
					ImageView checkIv = (ImageView) view.findViewById(R.id.bind_select);
					TextView checkTv = (TextView) view.findViewById(R.id.bind_text);
					
					//给CheckBox赋值
					checkIv.setTag(appDownloadUrl);
					// The URL tag is what CheckViewOnClickSub uses to find this row's task.
					checkIv.setTag(KEY_CHOOSE, isChoose);
					checkIv.setImageResource(mCheckBoxSelectReference);
					checkTv.setText(appSummary);
					checkTv.setTextColor(mCheckBoxTextColor);
					
					//赋予点击监听
					view.setOnClickListener(new CheckViewOnClickSub());
					
					//将CheckBox赋予LinearLayout
					mBindSelectLinearLayout.addView(view);
					
					//开始赋值下载的对象
					DownloadTask downloadTask = new DownloadTask();
					downloadTask.setDownloadName(adTitle);
					downloadTask.setDownloadUrl(appDownloadUrl);
					downloadTask.setDownloadChoose(isChoose);
					
					mDownloadTasks.add(downloadTask);
				}
				LogUtils.i("bindinstallview adList size() : "+adList.size());
			}
		}
	}
	
	/**属性动态修改时需要更新**/
	public void updateCheckBox(){
		// Only re-applies the text colour; icons and texts set in createCheckBox are left
		// unchanged.
		if(mBindSelectLinearLayout != null && mBindSelectLinearLayout.getChildCount() > 0){
			
			int childCount = mBindSelectLinearLayout.getChildCount();
			for(int i=0;i < childCount;i++){
				View view = mBindSelectLinearLayout.getChildAt(i);
				TextView checkTv = (TextView) view.findViewById(R.id.bind_text);
				//给CheckBox赋值
				checkTv.setTextColor(mCheckBoxTextColor);
			}
		}
	}
	
	// 设置文本颜色
	public void setTextColor(int colorID) {
		mCheckBoxTextColor = colorID;

		updateCheckBox();
	}

	// 设置按键文字颜色
	public void setActColor(int colorID) {
		mActTextColor = colorID;

		if (mActTextView != null) {
			mActTextView.setTextColor(mActTextColor);
		}
	}

	// 设置填充颜色色
	public void setSolidColor(int colorID) {
		mSolidColor = colorID;

		if (mShapeDrawable != null) {
			// Recolours the existing drawable in place, so unlike setCorners it does not need to
			// reassign the background.
			mShapeDrawable.getPaint().setColor(mSolidColor);
		}
	}

	// 设置按钮圆角
	public void setCorners(int conrers) {
		mCorners = conrers;

		// A new drawable is built because the radii are fixed when the shape is created; it picks
		// up the current mSolidColor.
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);
	}

	// 点击反应-------------------------------------------------------------------------------------------
	@Override
	public void onClick(View arg) {
		// Only the continue button is handled here; row clicks go to CheckViewOnClickSub.
		if (arg.getId() == R.id.bind_act_jump) {
			if (mOnContinueClickListener != null) {
				mOnContinueClickListener.onContinueCallback();
			}
			//安装软件一体化
			DownloadAppService.startService(getContext(), mDownloadTasks);
			//BI统计点击和下载的情况
			if(mBIBindInstallActionCallback != null && mAdId != -1 && mAdType != -1){
				//捆绑下载的BI统计（点击）
				mBIBindInstallActionCallback.onBindInstallClickBICallback(getContext(), "Bi_bind_click", getClickBIData());
				//捆绑下载的BI统计（下载）
				if(mDownloadTasks != null){
					// Reached only with a BI callback set and ad data loaded. It sends one
					// download event per task, including unselected ones, which report app_choose
					// 0.
					for (int i=0;i<mDownloadTasks.size();i++) {
						DownloadTask downloadTask = mDownloadTasks.get(i);
						if(downloadTask != null){
							mBIBindInstallActionCallback.onBindInstallDownloadBICallback(getContext(), "Bi_bind_download", getChooseDownloadBIData(downloadTask));
						}
					}
				}
			}
		}
	}
	
	private HashMap<String,String> getChooseDownloadBIData(DownloadTask downloadTask){
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("ad_id", String.valueOf(mAdId));
		data.put("ad_type", String.valueOf(mAdType));
		data.put("app_name", downloadTask.getDownloadName());
		data.put("app_choose", downloadTask.isDownloadChoose()?"1":"0");
		data.put("app_actionurl", downloadTask.getDownloadUrl());
		return data;
	}
	
	private HashMap<String,String> getClickBIData(){
		HashMap<String,String> data = new HashMap<String,String>();
		data.put("ad_id", String.valueOf(mAdId));
		int hasNetWork = Utils.checkIsWifi(getContext()) ? 1:0;//非wifi网络为0，wifi网络为1
		data.put("app_net", String.valueOf(hasNetWork));
		return data;
	}
	
	/**
	 * Toggles the clicked row: it flips the KEY_CHOOSE tag, swaps the icon, and updates the first
	 * DownloadTask whose URL equals the row's URL tag.
	 */
	class CheckViewOnClickSub implements OnClickListener{

		@Override
		public void onClick(View arg) {
			//点击view，在同级中找到Tag相同的组件
			ImageView checkIv = (ImageView) arg.findViewById(R.id.bind_select);
			
			String downloadTag = (String) checkIv.getTag();
			boolean isOldChoose = (Boolean) checkIv.getTag(KEY_CHOOSE);
			boolean isNowChoose = false;
			
			if(!isOldChoose){
				isNowChoose = true;
			}
			
			checkIv.setTag(KEY_CHOOSE, isNowChoose);
			DownloadTask tempDownloadTask = null;
			// A null or empty URL, or no matching task, still toggles the icon but changes no
			// task. With duplicate URLs only the first matching task is updated.
			if(downloadTag != null && !"".equals(downloadTag) && mDownloadTasks != null){
				for(DownloadTask temp:mDownloadTasks){
					if(temp != null && temp.getDownloadUrl() != null && downloadTag.equals(temp.getDownloadUrl())){
						tempDownloadTask = temp;
						break;
					}
				}
			}
			if(isNowChoose){
				checkIv.setImageResource(mCheckBoxSelectReference);
			}else{
				checkIv.setImageResource(mCheckBoxNormalReference);
			}
			
			if(tempDownloadTask != null){
				tempDownloadTask.setDownloadChoose(isNowChoose);
			}
		}
		
	}

	// 生成按钮形状
	private ShapeDrawable createShapeDrawable() {
		// RoundRectShape takes an x and a y radius for each of the four corners, so eight values;
		// e.g. mCorners 10 rounds every corner with a 10px radius.
		float[] outerR = new float[] { mCorners, mCorners, mCorners, mCorners,
				mCorners, mCorners, mCorners, mCorners, };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable mDrawable = new ShapeDrawable(rr);
		mDrawable.getPaint().setColor(mSolidColor);

		return mDrawable;
	}

	// 设置点击监听
	public interface OnContinueClickListener {
		void onContinueCallback();
	}
	public void setOnContinueClickListener(OnContinueClickListener onContinueClickListener) {
		this.mOnContinueClickListener = onContinueClickListener;
	}
	
	//设置点击监听的BI统计类
	public void setOnBindInstallBICallback(OnBindInstallBICallback BICallback){
		this.mBIBindInstallActionCallback = BICallback;
	}

}
