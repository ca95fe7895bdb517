/*
 * Hosts the Unity player and opens the rewarded-video activity when volume-up is pressed, with a
 * 3-second lockout between launches. It also reapplies each configuration change to the base
 * context's resources.
 */
package com.oblavex.lightning;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.mintegral.sdk.demo.RewardVideo;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	boolean m_HasShow;
	final String TAG = "MainKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
		getBaseContext().getResources().updateConfiguration(newConfig, dm);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			// m_HasShow stays true for 3000 ms after a launch, so the key-up of the same press,
			// and any repeat within that window, is only passed on. For example, presses at 0 s
			// and 2 s open one RewardVideo, and a press at 3.5 s opens another.
			if (m_HasShow)
			{
				return super.dispatchKeyEvent(event);
			}
			m_HasShow = true;
			//处理事件
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					m_HasShow = false;
				}}, 3000);
			ShowVideo();
		}
		// Every key event, including the one that launches the video, still reaches the Unity
		// activity.
		return super.dispatchKeyEvent(event);
	}

	public void ShowVideo()
	{
		Intent intent = new Intent(this, RewardVideo.class);
		startActivity(intent);
	}
}
