/*
 * Plays a repeating alert sound for a limited time. Each start loads the sound into a new
 * SoundPool. When loading completes, it plays once and starts a TimeCount that replays the sound
 * on each tick, then releases the pool and stops the service when time runs out. onDestroy cancels
 * the timer and releases the pool if the service is stopped early.
 */
package com.pelreren.pelreren.jpush;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.pelreren.pelreren.R;

public class Service_Notice extends Service {

	private SoundPool soundPool;
	private TimeCount time;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent starts no sound.
            return START_STICKY;
        }

		// Allows at most one stream at a time, played on the system audio stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.alertsound, 1);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// Runs for 37.5 s with a tick every 3.75 s, so the sound repeats about ten times.
				time = new TimeCount(37500, 3750);
				time.start();
				// The arguments to play are sample id 1, full left and right volume, priority 0,
				// no loop, and normal playback rate.
				soundPool.play(1, 1, 1, 0, 0, 1);
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
		}

		@Override
		public void onFinish() {//计时完毕时触发   
			time.cancel();
			if(soundPool!=null){
				soundPool.release();
			}
			stopSelf();
		}
		
		@Override   
		public void onTick(long millisUntilFinished) {// 每个间隔播放一次提示音
			// Guards against ticks arriving when no pool exists.
			if(soundPool==null){
				return;
			}
			soundPool.play(1, 1, 1, 0, 0, 1);
		}  
	}
	@Override
	public void onDestroy() {
		if(time!=null){
			time.cancel();
		}
		if(soundPool!=null){
			soundPool.release();
		}
		stopSelf();
		super.onDestroy();
	}
}
