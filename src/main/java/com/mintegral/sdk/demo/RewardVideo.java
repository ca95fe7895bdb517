/*
 * Runs one rewarded-video ad for a Unity game. onCreate tints the status bar, initializes the ad
 * SDK, reports user attributes and then calls Load, which builds a reward-video handler and starts
 * loading. The listener attached in initHandler drives the rest. A finished video load sends a
 * load-success message to Unity and shows the ad at once. A failed load or a closed ad sends its
 * message and finishes the activity 100 ms later. Each message is a JSON object with a numeric
 * "type", sent to ReceiveAndroidMessage on the Unity object named by the UnityMessageReceiver
 * meta-data.
 */
package com.mintegral.sdk.demo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.MIntegralUser;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class RewardVideo extends Activity {

	private static final String TAG = "RewardVideoKey";
    /**
     * Values for the "type" field of the JSON messages sent to Unity, and the only field that
     * tells the four message kinds apart, so each value must stay distinct.
     */
    static final int TYPE_REWARD = 1;
    static final int TYPE_LOADSUCCESS = 2;
    static final int TYPE_LOADFAILED = 3;
    static final int TYPE_ADCLOSE = 4;


    private MTGRewardVideoHandler mMTGRewardVideoHandler;

    /**
     * The unit id is used to construct the handler, while the scene id is passed to show()
     * together with mUserId.
     */
    private String mRewardUnitId = "YOUR_REWARD_UNIT_ID";//请使用您在Mintegral官网申请的激励视频id
    private String mRewardId = "YOUR_REWARD_ID";//请使用您在Mintegral官网申请的激励视频场景池id
	private String mUserId = "123";
    /**
     * Created and registered at most once, by initHandler; a non-null value also tells onDestroy
     * there is a receiver to unregister.
     */
    private NetStateOnReceive mNetStateOnReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		//必须在初始化之前设置
		MIntegralConstans.DEBUG=true;

		// The map built from appId and appKey is handed to init with this activity, before
		// reportUser and Load, which both go through the SDK from the factory.
		MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
		//初始化Reward视频,不要放在异步线程中
		String appId = "YOUR_APP_ID";//请在mintegral.com上申请应用
		String appKey = "YOUR_APP_KEY";//appKey在mintegral.com上获取

		Map<String, String> m = mIntegralSDK.getMTGConfigurationMap(appId,appKey);
          mIntegralSDK.init(m, this);

		//上报用户属性  用户属性信息有助于提高广告填充率，增加eCPM。请根据实际情况，上报-90<=Lat<=90和-180<=Lng<=180    可选
		reportUser(-15.001, 111.0121);

        // Loading starts immediately and the ad is shown from the video-load-success callback, so
        // opening this activity is enough to play an ad.
        Load();
    }

	private void initWindow() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so the @TargetApi(KITKAT) method runs
		// only behind this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);
		}

		// The tint is enabled on every API level, while the translucent flag above is only set on
		// API 19 and up.
		SystemBarTintManager tintManager=new SystemBarTintManager(this);
		tintManager.setStatusBarTintColor(0xFF2BA4C2);
		tintManager.setStatusBarTintEnabled(true);
	}

	/**
	 * 是否透明状态栏
	 *
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean b) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// true ORs the translucent-status bit in; false clears only that bit with AND NOT and
		// leaves the other window flags untouched. setAttributes is what applies the change to the
		// window.
		if (b) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

    void Load()
    {
		// Each Load call builds a new handler and listener, replacing the previous handler
		// reference.
		initHandler();
		mMTGRewardVideoHandler.load();
		Log.e(TAG, "mMTGRewardVideoHandler.load");
    }

	void Show()
	{
		// When the handler is not ready, nothing is shown, so no close callback and no further
		// message to Unity follow.
		if (mMTGRewardVideoHandler.isReady())
		{
			mMTGRewardVideoHandler.show(mRewardId,mUserId);
		}
	}

	/**
	 * Returns the Unity receiver object name stored under UnityMessageReceiver in this app's
	 * manifest meta-data, or an empty string if the package lookup throws NameNotFoundException.
	 */
	String GetUnityMessageReceiver()
	{
        PackageManager pm = this.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("UnityMessageReceiver");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
	}

    private void VideoLoadSuccess() {
        // Builds {"type":2}, logs it and sends it to Unity, then calls Show, so a successful load
        // goes straight to playback when the handler reports ready.
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_LOADSUCCESS);
        } catch (JSONException e) {
            Log.e(TAG, "unexpected JSON exception", e);
        }

        Log.w(TAG, json.toString());

        UnityPlayer.UnitySendMessage(GetUnityMessageReceiver(),"ReceiveAndroidMessage", json.toString());

        Show();
    }

    private void VideoLoadFailed() {
        // Sends {"type":3} to Unity, then closes the activity 100 ms later.
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_LOADFAILED);
        } catch (JSONException e) {
            Log.e(TAG, "unexpected JSON exception", e);
        }

        Log.w(TAG, json.toString());

        UnityPlayer.UnitySendMessage(GetUnityMessageReceiver(),"ReceiveAndroidMessage", json.toString());

		// finish is posted through a Handler created on the calling thread rather than called
		// directly, so it runs only after the current callback has returned, including the toast
		// shown in onVideoLoadFail.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				RewardVideo.this.finish();
			}}, 100);
    }

    private void VideoADClosed() {
        // Called from onAdClose after any reward message has been sent, so Unity receives the
        // reward before {"type":4}; the activity then finishes 100 ms later.
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_ADCLOSE);
        } catch (JSONException e) {
            Log.e(TAG, "unexpected JSON exception", e);
        }

        Log.w(TAG, json.toString());

        UnityPlayer.UnitySendMessage(GetUnityMessageReceiver(),"ReceiveAndroidMessage", json.toString());

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				RewardVideo.this.finish();
			}}, 100);
    }

    private void initHandler() {
		  try {

			  // The receiver is registered only when none exists yet, so repeated initHandler
			  // calls do not register it again and the single unregister in onDestroy matches it.
			  if (mNetStateOnReceive == null) {
				  mNetStateOnReceive = new NetStateOnReceive();
				  IntentFilter filter = new IntentFilter();
				  filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				  registerReceiver(mNetStateOnReceive, filter);
			  }

			  //视频激励
			  mMTGRewardVideoHandler = new MTGRewardVideoHandler(this, mRewardUnitId);
			  // Only onVideoLoadSuccess, onVideoLoadFail and onAdClose forward anything to Unity;
			  // the other callbacks only log.
			  mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
				  //加载完成
				  @Override
				  public void onLoadSuccess(String placementId) {
					  Log.e(TAG, "onLoadSuccess:" + Thread.currentThread());
				  }

				  //广告信息加载完成
				  @Override
				  public void onVideoLoadSuccess(String placementId) {
					  Log.e(TAG, "onVideoLoadSuccess:" + Thread.currentThread());
					  // Only this callback, not onLoadSuccess, sends the load-success message and
					  // triggers the show.
					  RewardVideo.this.VideoLoadSuccess();
				  }

				  //加载失败
				  @Override
				  public void onVideoLoadFail(String errorMsg) {
					  Log.e(TAG, "onVideoLoadFail errorMsg:" + errorMsg);
					  RewardVideo.this.VideoLoadFailed();
					  Toast.makeText(getApplicationContext(), "获取广告失败", Toast.LENGTH_SHORT).show();
				  }

				  //广告播放失败
				  @Override
				  public void onShowFail(String errorMsg) {
					  Log.e(TAG, "onShowFail=" + errorMsg);
				  }

				  //广告播放成功
				  @Override
				  public void onAdShow() {
					  Log.e(TAG, "onAdShow");
				  }

				  //广告关闭
				  @Override
				  public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
					  Log.e(TAG, "onAdClose rewardinfo :" + "RewardName:" + RewardName + "RewardAmout:" + RewardAmout + " isCompleteView：" + isCompleteView);
					  // The reward message is sent only when the view was complete. For example, a
					  // full view with amount 10 sends a type 1 message with id 1 and num 10, then
					  // the type 4 message. Closing early sends only the type 4 message.
					  if (isCompleteView) {
						  JSONObject json = new JSONObject();
						  try {
							  json.put("type", TYPE_REWARD);
							  // id is always 1, whatever RewardName holds.
							  json.put("id", 1);
							  json.put("num", RewardAmout);
						  } catch (JSONException e) {
							  Log.e(TAG, "unexpected JSON exception", e);
						  }

						  Log.w(TAG, json.toString());

						  UnityPlayer.UnitySendMessage(GetUnityMessageReceiver(), "ReceiveAndroidMessage", json.toString());
					  }
					  // Runs whether or not the view was complete, so every close notifies Unity
					  // and ends the activity.
					  RewardVideo.this.VideoADClosed();
				  }

				  //点击
				  @Override
				  public void onVideoAdClicked(String placementId) {
					  Log.e(TAG, "onVideoAdClicked");
				  }

				  //播放完成
				  @Override
				  public void onVideoComplete(String placementId) {
					  Log.e(TAG, "onVideoComplete");
				  }

				  //激励视频的相关中信息展示
				  @Override
				  public void onEndcardShow(String placementId) {
					  Log.e(TAG, "onEndcardShow");
				  }
			  });

		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	  }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregisters only when initHandler created the receiver; any exception raised while
			// unregistering is printed and ignored.
			if (mNetStateOnReceive != null) {
				unregisterReceiver(mNetStateOnReceive);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 上报用户信息
     * @param lat define Latitude [ -90.0D ,90.0D]
     * @param lon define Longitude [-180.0D,180.0D]
     *
     * 上报用户信息，上报的同时，也将使用该用户信息填装广告请求，一次设置，多次有效。
     * 当发现广告eCPM下降或者广告填充率下降时，可上报更新后的用户信息，上报后的用户信息依然有效。
     *
     * Upload user information. Upload the user information at the same time, and use the user information to fill the ad request. Set it once, and it is valid multiple times.
     * When the eCPM of the advertisement is found to decrease or the fill rate of the advertisement decreases, the updated user information can be reported, and the uploaded user information is still valid.
     */
    public static void reportUser(double lat, double lon) {
        // Apart from the caller's latitude and longitude, every attribute is a fixed value set
        // here; the coordinates should stay within the ranges given in the doc comment above.
        MIntegralUser user = new MIntegralUser();
        user.setPay(1);
        user.setGender(2);
        user.setAge(28);
        user.setCustom("Custom parameters");
        user.setLng(lon);
        user.setLat(lat);
        MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        mIntegralSDK.reportUser(user);
    }
}
