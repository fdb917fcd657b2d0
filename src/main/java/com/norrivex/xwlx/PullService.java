/*
 * A service that posts local notifications on a schedule. Init reads a JSON list of daily HH:mm
 * messages from PushData.txt and picks the first one still due today within 8 hours. SetPushAlarm
 * saves that message as pushMsg and sets a wake-up alarm that restarts this service when it is
 * due. On that restart, StartService shows the saved message if pushing is on and the app is in
 * the background, then schedules the next one. State that must outlive the process (activity name,
 * last and first login time, isPush, pushMsg) lives in the private SharedPreferences file named by
 * dataName.
 */
package com.norrivex.xwlx;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置定时器，按本地配置定时推送通知
 */
public class PullService extends Service {
	 
	/**
	 * Static flag read by StartService; a notification is shown only while it is true. Nothing in
	 * this class changes it.
	 */
	public  static boolean isAppOnBackgound=true;
	/**
	 * Set in onCreate and cleared in onDestroy, so GetInstance returns null when no service
	 * instance exists.
	 */
	public static PullService instance = null;
	public static PullService GetInstance() { return instance; }
	
	
	@Override
	public IBinder onBind(Intent intent) { return null; }
	
	private File config;//推送配置文件
	private final String fileName = "PushData.txt";
	private final String dataName = "data";
	
	/**
	 * Only the starting value: StartService calls Init before SetPushAlarm, and Init resets
	 * sleepTime to 8 hours.
	 */
	private final long DefaultSleepTime = 24 * 60 * 60 * 1000;//默认24小时一次
	private long sleepTime = DefaultSleepTime;
	
	private String content;//通知内容
	
	private int icon;//图标资源
	private int labelRes;//通知栏名称
	private AlarmManager am;
	private boolean isPush = true;//是否推送通知
	/**
	 * Set by SetSleepTime, cleared by Init and HandleServe, and read here only by log output.
	 */
	private boolean isCanPush = false;//是否能推送
	/**
	 * Init keeps this at 0, so each new notification replaces the previous one, and
	 * SaveLastLoginTime cancels it by this ID.
	 */
	private int pushID = 0;
	
	private long lastLoginTime;
	private String mainActivityName;
	
	@Override
	public void onCreate()
	{
		instance = this;
		super.onCreate();
		try{
			PackageManager pm = getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
			icon = info.icon;
			labelRes = info.labelRes;

			SharedPreferences pref = getSharedPreferences(dataName, MODE_PRIVATE);
			
			mainActivityName = pref.getString("mainActivityName", null);
			// With no saved value, the last login defaults to the time this service was created.
			lastLoginTime = pref.getLong("lastLoginTime", System.currentTimeMillis());
			isPush = pref.getBoolean("isPush", true);
			
			// Any exception in this block is printed, and the fields after the failing step keep
			// their defaults.
			String path = this.getExternalFilesDir("xiyouResources").getPath();
	        config = new File(path + "/" + fileName);
			content = pref.getString("pushMsg", null);

			CommonBaseActivity.Print(" ------------------ PullService : onCreate: "+mainActivityName +" : "+lastLoginTime +" : "+isPush);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	} 
	
	@Override
	public void onDestroy()
	{
		CommonBaseActivity.Print(" ------------------ PullService : onDestroy");
		instance = null;
		super.onDestroy();
	}
	
	private void SaveData(String key ,String data){
		SharedPreferences pref = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor pre=pref.edit();
		pre.putString(key, data);
	    pre.commit();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try{
			// Extras are handled first: mainActivityName is saved, any lastLoginTime extra records
			// the current time (its value is not read), and msg is shown at once. StartService and
			// SetPushAlarm then run even when intent is null.
			if (intent != null){
				if(intent.hasExtra("mainActivityName")){
					mainActivityName = intent.getStringExtra("mainActivityName");
					SaveData("mainActivityName", mainActivityName);
				}
				if (intent.hasExtra("lastLoginTime")) {
					SaveLastLoginTime();
				}
				if (intent.hasExtra("msg")) {
					PushMsg(intent.getStringExtra("msg"));
				}
			}
			StartService();
			SetPushAlarm();
		}catch(Exception e){
			CommonBaseActivity.Print(" --- kot push.onStartCommand exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	private void StartService(){
		CommonBaseActivity.Print("pullService : StartService——Start check: " + isCanPush + "--"+content+ "--"+mainActivityName + ":" + getPackageName()+ "---"+"是否后台运行:"+isAppOnBackgound);
		// The content shown here is the one chosen on the previous run (kept in memory or reloaded
		// from pushMsg), because Init replaces it only afterwards.
		if (isPush && content!=null && isAppOnBackgound)
		{
			PushMsg(content);
		}
		Init();
		CommonBaseActivity.Print("------------------ PullService : StartService : "+isCanPush +"--"+content+ "--"+sleepTime);
	}
	
	/**
	 * Saves content as pushMsg so that a recreated service reloads it, then sets one RTC_WAKEUP
	 * alarm sleepTime from now. The same request code and intent give the same PendingIntent, so
	 * each call replaces the pending alarm.
	 */
	private void SetPushAlarm(){
		Intent intent = new Intent();
		intent.setClass(this, PullService.class);
		SaveData("pushMsg",content);
		
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sleepTime, pi);
	}
	
	//判断当前是否在推送时段之外
	private boolean HandleServe(String time, int validTime) throws ParseException{
		CommonBaseActivity.Print("HandleServe: "+time+","+validTime);
		// An empty time counts as inside the window. A server time still in the future counts as
		// outside.
		if (time.isEmpty()){
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date serveTime = format.parse(time);
		Calendar now = Calendar.getInstance();
		Calendar parsed = Calendar.getInstance();
		parsed.setTime(serveTime);
		
		if (now.after(parsed))
		{
			//以开服时间与首次登录时间中较晚者为起点
			SharedPreferences pref = getSharedPreferences(dataName, MODE_PRIVATE);
			long firstLoginTime = pref.getLong("firstLoginTime", 0);
			// The first call stores the current time as firstLoginTime, and later calls measure
			// from that stored value.
			if (firstLoginTime == 0){
				firstLoginTime = System.currentTimeMillis();
				SharedPreferences.Editor pre=pref.edit();
				pre.putLong("firstLoginTime", firstLoginTime);
			    pre.commit();
			}
			if (firstLoginTime > parsed.getTimeInMillis()){
				parsed.setTimeInMillis(firstLoginTime);
			}
			// validTime is in days. Example: server time on day 0, first login on day 2, validTime
			// 7; the window ends on day 9, so this returns false before then and true after.
			parsed.add(Calendar.DATE, validTime);
			
			if (now.before(parsed)){
				return false;
			}
		}
		CommonBaseActivity.Print("在推送时段之外!");
		isCanPush = false;
		return true;
	}
	
	/**
	 * Resets the state, then scans the messages in file order and stops at the first accepted one;
	 * entries are not sorted, so an earlier entry due in 6 hours beats a later one due in 1 hour.
	 */
	private void Init()
	{
		isCanPush = false;
		sleepTime = 8*60*60*1000;
		pushID = 0;
		content = null;
		try{
			// Without a config file, content stays null, so the alarm fires after 8 hours and
			// nothing is shown.
			if (!config.exists()){
				return;
			}
			
			byte[] buffer = read(new FileInputStream(config));
			String msg = new String(buffer);
			
			JSONObject data = new JSONObject(msg);
			// Expects an object whose msgs array holds entries with time (HH:mm) and content. A
			// missing msgs key or a time that cannot be parsed throws, is caught below, and ends
			// the scan at that entry.
			if (data.length() > 0){
				JSONArray msgList = data.getJSONArray("msgs");
				for (int i=0; i<msgList.length(); ++i){
					JSONObject msgData = msgList.getJSONObject(i);
                    if (HandlePeriod(msgData.optString("time"), msgData.optString("loop"))){
                        content = msgData.optString("content");
                        break;
                    }
				}
			}
		}catch(Exception e){
			CommonBaseActivity.Print(" --- kot push.Init exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	//按上次登录后的天数设置一次性推送
	private int HandleOnce(JSONArray list) throws JSONException{
		// Counts days from lastLoginTime. Example: list [1, 3], last login 20 hours ago, sleepTime
		// 8 hours; the 1-day mark is 4 hours ahead, so it is accepted and 1 is returned. Each
		// rejected count is subtracted back out before the next is tried, and 0 means none fit.
		Calendar last = Calendar.getInstance();
		last.setTimeInMillis(lastLoginTime);
		for (int i = 0; i < list.length(); i++) {
			int limit = list.getInt(i);
			last.add(Calendar.DATE, limit);
			if (SetSleepTime(last)){
				return limit;
			}
			last.add(Calendar.DATE, -limit);
		}
		return 0;
	}
	
	private boolean HandlePeriod(String time, String loop) throws ParseException {
		Calendar timeToday = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
        // Only hour and minute are kept and placed on today's date. A time that has already passed
        // today gives a negative span and is rejected, with no rollover to tomorrow.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = format.parse(time);
		int hour = date.getHours();
		int minute = date.getMinutes();
		timeToday.set(Calendar.HOUR_OF_DAY, hour);
		timeToday.set(Calendar.MINUTE, minute);
		timeToday.set(Calendar.SECOND, 0);
		timeToday.set(Calendar.MILLISECOND, 0);
		return SetSleepTime(timeToday);
	}
	
	private boolean SetSleepTime(Calendar calendar){
		return SetSleepTime(calendar.getTimeInMillis());
	}
	
	private boolean SetSleepTime(long timeToDest){
		long timeSpan = timeToDest - System.currentTimeMillis();
		// With sleepTime at 8 hours, a target 90 minutes ahead is accepted and sleepTime becomes
		// 90 minutes; a target 9 hours ahead, or one in the past, leaves it unchanged.
		if(timeSpan < sleepTime && timeSpan > 0){
			isCanPush = true;
			sleepTime = timeSpan;
			return true;
		}
		return false;
	}
	
    /**
     * Copies in 1024-byte chunks. A read error is printed and the bytes copied so far are
     * returned, and the stream is closed only when reading ends normally.
     */
    public byte[] read(InputStream inputStream) throws Exception {  
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
        try {  
             byte[] buffer = new byte[1024];  
             int len = -1;  
             while((len=inputStream.read(buffer)) != -1) {  
             outputStream.write(buffer, 0, len);  
             }  
             inputStream.close();  
        } catch (Exception e) {  
            System.out.println(" --- kot push.notifyPushMsg exception");  
            e.printStackTrace();  
        }  
         return outputStream.toByteArray();   
     }  

    public void SaveLastLoginTime(){
    	CommonBaseActivity.Print("save last login time!");
		// Cancels the current notification and stores now as lastLoginTime, the starting point
		// HandleOnce counts days from.
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(pushID);
    	lastLoginTime = System.currentTimeMillis();
		SharedPreferences pref = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor pre=pref.edit();
		pre.putLong("lastLoginTime", lastLoginTime);
	    pre.commit();
    }
    
    public void IsPush(boolean flag){
    	// Logs the previous value, because the assignment comes after the log.
    	CommonBaseActivity.Print("PullService.IsPush: "+isPush);
    	isPush = flag;
		
    	SharedPreferences pref = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor pre = pref.edit();
		pre.putBoolean("isPush", isPush);
		pre.commit();
    }
    
    /**
     * Tapping the notification opens mainActivityName in this package; SINGLE_TOP and
     * REORDER_TO_FRONT reuse an existing instance. The title is the app label. Any exception is
     * printed, and then no notification is posted.
     */
    public void PushMsg(String msg){
		try{
			CommonBaseActivity.Print(" ---------- kot PullService::notifyPushMsg:"+mainActivityName);
			NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);//服务
			Intent nfIntent = new Intent();
			nfIntent.setComponent(new ComponentName(getPackageName(), mainActivityName));
			nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent contentIntent = PendingIntent.getActivity(this, labelRes, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder notification = new Notification.Builder(this);
			notification.setContentTitle(getResources().getText(labelRes));
			notification.setContentText(msg);
			notification.setSmallIcon(icon);
			notification.setContentIntent(contentIntent);
			Notification notify = notification.getNotification();
			nm.notify(pushID, notify);
		} catch (Exception ex){
			CommonBaseActivity.Print(" --- kot push.notifyPushMsg exception: "+ex.toString());
			ex.printStackTrace();
		}
    }
    
	public void setPushData(String msg){
		try{
			// Replaces the config file with msg and reschedules at once; if writing fails, the
			// message is printed and the current alarm stays.
			FileOutputStream out = new FileOutputStream(this.config);
			out.write(msg.getBytes());
			out.flush();
			out.close();
			Init();
			SetPushAlarm();
		}catch(Exception e){
			CommonBaseActivity.Print(" --- setPushData exception: "+e.getMessage());
		}
	}
	
	private String PrintTime(long timeInMillis){
		// SS prints the milliseconds field with at least two digits.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
		String result = df.format(timeInMillis);
		CommonBaseActivity.Print(" --- PullService。PrintCalendar: "+result);
		return " --- PullService。PrintCalendar: "+result;
	}
}
