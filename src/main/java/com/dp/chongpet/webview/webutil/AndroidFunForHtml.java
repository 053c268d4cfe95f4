/*
 * Native handlers that a BridgeWebView page can drive: closing or rewinding screens, reporting
 * login state, storing share details, opening the image picker or an image viewer, and routing to
 * native or web pages. The constructor binds the hosting activity, the web view and a preferences
 * helper. The handlers read and write static fields in AppConfig, which is the state they share
 * with the rest of the app. Navigation requests arrive as JSON carrying "type" and "pageName", and
 * handleNavigation passes native pages on to navigateTo.
 */
package com.dp.chongpet.webview.webutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.MyPetListActivity;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.main.MainActivity;
import com.dp.chongpet.mine.activity.ExpertStatusActivity;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.dp.chongpet.webview.activity.QuestionActivity;
import com.dp.chongpet.webview.activity.WebViewLookImgActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.dp.chongpet.webview.obj.WebViewDynamicObj;
import com.dp.chongpet.webview.obj.WebViewPetObj;
import com.dp.chongpet.webview.obj.WebViewWriterDynamicObj;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndroidFunForHtml extends BaseActivity{

	public BridgeWebView webView = null;
	public Context context = null;
	private WebSettings webSettings = null;
	private Handler handler2;
	private PreferenceUtil helper;
	private BaseActivity activity;

	public AndroidFunForHtml ( BaseActivity activity, Handler mHandler,BridgeWebView webView, Context context){
		this.handler2 = mHandler;
		this.activity = activity;
		this.webView = webView;
		// Password saving is switched off on the web view's settings as soon as the view is bound.
		webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		this.context = context;
		helper = PreferenceUtil.getInstance(this.context);

	}

	public void handlePopAction(Activity activity,String data) {
		// "POPOne" closes only the given activity. "POPRoot" brings MainActivity forward with
		// CLEAR_TOP, which finishes the activities above it, and passes type "1". Any other value
		// does nothing.
		if ("POPOne".equals(data)) {//webView表示返回上一页面
			activity.finish();
		} else if ("POPRoot".equals(data)) {//webView表示返回根页面，即首页
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type","1");
			activity.startActivity(intent);
		}
	}

	/**
	 * 返回当前用户的token和userId
	 */
	public String requestShareStatus(){
		try {
			String token = AppConfig.token;
			String userId = AppConfig.userId;
			// With a token "abc" and userId "42", this returns {"token":"abc","userId":"42"}; it
			// returns null if building the JSON fails.
			JSONObject object = new JSONObject();
			object.put("token",token);
			object.put("userId",userId);
			return object.toString();
		}catch (Exception e){
			return null;
		}
	}

	public void saveShareInfo(String contentbody,String sp_url_path){
		try {
			// The four share fields are copied from the page's JSON, and any missing key becomes
			// an empty string through optString. If contentbody is not valid JSON, the catch fills
			// in a default title, description and logo, and uses sp_url_path as the link.
			JSONObject object = new JSONObject(contentbody);
			AppConfig.shareTitle=object.optString("shareTitle");
			AppConfig.shareUrl=object.optString("shareUrlPath");
			AppConfig.LOGO_URL = object.optString("shareIconPath");
			AppConfig.shareDescription = object.optString("shareContent");
		}catch (Exception e){
			AppConfig.shareTitle="我在萌趣乐园发现一个好玩的活动";
			AppConfig.shareUrl=sp_url_path;
			AppConfig.LOGO_URL = "http://m.app.example/logo.png";
			AppConfig.shareDescription = "快来跟我一起参加吧";
		}
	}

	/**
	 * 选择图片
	 */
	public void openImagePicker(int number){
		// Opens the gallery to pick several images, up to number, with a camera button and
		// compression turned on. The choice comes back to the activity's onActivityResult under
		// request code 188.
		PictureSelector.create(activity)
				.openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.maxSelectNum(number) // 最大图片选择数量 int
				.imageSpanCount(3) // 每行显示个数 int
				.selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
				.previewImage(true)//是否预览图片 true or false
				.isCamera(true) // 是否显示拍照按钮 ture or false
				.cropCompressQuality(90)// 裁剪压缩质量 默认90 int
				.minimumCompressSize(100) // 小于100kb的图片不压缩
				.sizeMultiplier(0.5f) // 元素尺寸缩略比例 如:0.5
				.compress(true) // 是否压缩 true or false
				.synOrAsy(false) //同步true或异步false 压缩
				.isGif(false) // 是否显示gif图片 true or false
				.forResult(188);


	}

	/**
	 * 展示多张图片
	 */
	public void showImageList(Activity activity, JSONArray array, int position){

		// Each array entry is read as a string URL. The viewer receives the list as "imglist" and
		// the starting index as "dex", and no screen opens if reading any entry fails.
		ArrayList<String> picArray = new ArrayList<>();
		try {
			for (int i = 0; i < array.length(); i++) {
				picArray.add(array.getString(i));
			}
			Intent intentimg = new Intent();
			intentimg.setClass(activity,
					WebViewLookImgActivity.class);
			Bundle data = new Bundle();
			data.putInt("dex", position);
			data.putStringArrayList("imglist", picArray);
			intentimg.putExtras(data);
			activity.startActivity(intentimg);
		} catch (Exception e) {
		}
	}
	/**
	 * 页面跳转，type为view表示本地页面，webView表示h5页面
	 * @param data 页面所需要的参数
	 */
	public void handleNavigation(Context context, String data) {
		try {
			JSONObject obj = new JSONObject(data);
			// For type "view", pageName selects a native screen; for type "webView", pageName is
			// the URL to load in WebViewMobileActivity. Other types, and data that is not valid
			// JSON, are ignored.
			if ("view".equals(obj.optString("type"))) {
				navigateTo(context,obj.optString("pageName"),data);
			} else if ("webView".equals(obj.optString("type"))) {
				if (TextUtils.isEmpty(obj.optString("pageName"))) {
					return;
				}
				Intent intent = new Intent();
				AppConfig.exitPending = true;
				intent.setClass(context, WebViewMobileActivity.class);
				intent.putExtra(WebConstants.webUrl,
						obj.optString("pageName"));
				context.startActivity(intent);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Each pageName maps to one screen and reads its extras from the same JSON, while an unknown
	 * name opens nothing. For example, {"type":"view","pageName":"UserAsk","object":3} opens
	 * QuestionActivity with the int 3 under "object".
	 */
	private void navigateTo(Context context,String pageName,String data){
		try{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if ("UserAsk".equals(pageName)){
				bundle.putInt("object",new JSONObject(data).optInt("object"));
				intent.setClass(context, QuestionActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else if ("LoginOrLoginOFF".equals(pageName)){
				intent.setClass(context, LoginActivity.class);
				// NEW_TASK lets the login screen start from a context that is not an activity.
				// Stored login info is cleared before that screen opens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppUtils.clearLoginInfo(context);
				context.startActivity(intent);
			}else if ("PublishDaynamic".equals(pageName)){
				WebViewWriterDynamicObj obj = GsonUtil.getGson().fromJson(data,WebViewWriterDynamicObj.class);
				intent.setClass(context,WriteDynamicActivity.class);
				intent.putExtra("activityId",String.valueOf(obj.getObject().getActivityId()));
				context.startActivity(intent);
			}else if ("DaynamicDetail".equals(pageName)){
				WebViewDynamicObj obj = GsonUtil.getGson().fromJson(data,WebViewDynamicObj.class);
				intent.setClass(context,DetailPageActivity.class);
				intent.putExtra("sid",String.valueOf(obj.getObject().getSid()));
				// activityID is passed through in its parsed type, while sid and userID are turned
				// into strings.
				intent.putExtra("activityID",obj.getObject().getActivityId());
				intent.putExtra("userID",String.valueOf(obj.getObject().getUserId()));
				intent.putExtra("type","8");
				context.startActivity(intent);
			}else if ("expertPage".equals(pageName)){
				intent.setClass(context, ExpertStatusActivity.class);
				context.startActivity(intent);
			}else if ("selectPet".equals(pageName)){
				WebViewPetObj obj = GsonUtil.getGson().fromJson(data,WebViewPetObj.class);
				intent.setClass(context, MyPetListActivity.class);
				// context must be an Activity here, because the pet list is started for a result
				// under request code 100.
				intent.putExtra("sourceType",obj.getObject().getSourceType());
				((Activity)context).startActivityForResult(intent,100);
			}

		}catch (Exception e){

		}
	}

	/**
	 * Left empty because instances are built through the constructor above, which sets no content.
	 */
	@Override
	protected void initContent() {
		
	}
}
