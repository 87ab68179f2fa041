/*
 * Shows a centered, non-cancelable upgrade prompt and, when the user confirms, deletes any earlier
 * downloaded apk and starts UpgradeService with the download URL and target folder. One shared
 * instance, built by the nested holder class, keeps the description, URL and force flag set
 * through setValue, so callers should call setValue before showUpgradeDialog. getInstance stores
 * the given activity in a static field that the dialog, inflater and service start all use. After
 * setActivityNull clears it, showUpgradeDialog does nothing until getInstance is called again.
 */
package com.qualatec.ellearn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.service.UpgradeService;

import java.io.File;

public class UpgradeDialog {
	
	private static Activity mContext;
	private String mDescpribe;
	private String mDownLoadUrl;
	private String mForceUpgrade;
	
	/**
	 * Each call replaces the stored activity, so the dialog and the service always use the
	 * activity passed most recently.
	 */
	public static UpgradeDialog getInstance(Activity activity){
		mContext = activity;
		return SingleTonDialog.UP_DL;
	}

	public void showUpgradeDialog() {

		// With no activity (never set, or cleared by setActivityNull) no dialog is built or shown.
		if ( mContext != null ) {
			
			
			final Dialog dialog = new Dialog(mContext, R.style.Dialog);
			// 得到加载view
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 加载布局
			View view = mLayoutInflater.inflate(R.layout.version_upgrade, null, false);
			view.setBackgroundResource(R.drawable.ic_layer_upgrade);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.setCancelable(false);

			// 设置提示框的属性
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			LayoutParams lp = dialogWindow.getAttributes();
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Divides before multiplying, giving about 90% of the screen width: a 1080-pixel
			// display gives 1080 / 10 * 9 = 972.
			lp.width = wm.getDefaultDisplay().getWidth() / 10 * 9;
			dialogWindow.setAttributes(lp);

			dialog.show();

			TextView textDescribe = (TextView) view.findViewById(R.id.upgrade_describe);
			Button notUpgrade = (Button) view.findViewById(R.id.upgrade_no);
			Button nowUpgrade = (Button) view.findViewById(R.id.upgrade_now);
			Button nowUpgradeForce = (Button) view.findViewById(R.id.upgrade_now_force);
			
			LinearLayout layoutNotForce = (LinearLayout) view.findViewById(R.id.layout_not_force);
			LinearLayout layoutForce = (LinearLayout) view.findViewById(R.id.layout_force);
			
			
			//设置按钮
			if ( !TextUtils.isEmpty(mForceUpgrade) ) {
				// Only an exact, case-sensitive "Y" hides the row with the decline button;
				// INVISIBLE keeps the hidden row's space in the layout.
				if ( mForceUpgrade.equals("Y")) {
					layoutNotForce.setVisibility(View.INVISIBLE);
					layoutForce.setVisibility(View.VISIBLE);
				} else {
					layoutNotForce.setVisibility(View.VISIBLE);
					layoutForce.setVisibility(View.INVISIBLE);
				}
			}
			  
			
			notUpgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The URL field is read at click time, so a setValue call made while the dialog is
			// open changes what gets downloaded.
			nowUpgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					downloadVersionFromSv(mDownLoadUrl);
				}
			});
			
			nowUpgradeForce.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					downloadVersionFromSv(mDownLoadUrl);
				}
			});
			
			
			
			if ( !TextUtils.isEmpty(mDescpribe) ) {
				textDescribe.setText(mDescpribe);
			}
			
			// 使TextView有滚动的效果
			textDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
	}
	
	
	/**
	 * Clears any previously downloaded apk and starts the upgrade service.
	 *
	 * @param downloadUrl
	 *            address of the apk to download
	 */
	private void downloadVersionFromSv(String downloadUrl) {
		
		// A fixed folder and file name mean each new download replaces the previous apk rather
		// than adding another.
		File mFileDir = new File(Environment.getExternalStorageDirectory(), "ellern_download_apk");
		if (!mFileDir.exists()) {
			mFileDir.mkdirs();
		}
		String downloadPath = mFileDir.getPath() + "/" + "Ellearn.apk";

		File file = new File(downloadPath);

		if (file.exists()) {
			file.delete();
		}
		/**
		 * 启动服务更新
		 */
		Intent updateIntent = new Intent(mContext, UpgradeService.class);
		// These extra keys must match the ones UpgradeService reads; the service gets the folder
		// path, not the full apk file path.
		updateIntent.putExtra("downloadurl", downloadUrl);
		updateIntent.putExtra("downloadapkpath", mFileDir.getPath());
		// 启动服务
		mContext.startService(updateIntent);

	}
	
	public void setActivityNull(){
		if ( mContext != null){
			mContext = null;
		}
	}
	
	public void setValue(String descpribe, String downloadUrl, String forceUpgrade){
		mDescpribe = descpribe;
		mDownLoadUrl = downloadUrl;
		mForceUpgrade = forceUpgrade;
	}
	
	
	
	
	/** 
	 * 静态内部类创建单例
	 * */
	private static class SingleTonDialog {
		/**
		 * Built when the holder class is first initialized, which happens on the first getInstance
		 * call.
		 */
		private static UpgradeDialog UP_DL = new UpgradeDialog();
	}
	
	

}
