/*
 * Hosts the store's five tabs (setting, home, soft, game, uyghur) in a TabHost and switches
 * between them from a bottom RadioGroup. It also owns a badge on the setting button that shows how
 * many downloads are still outstanding. The count is recomputed from the application-wide
 * downloadTask map, both at startup and whenever a download broadcast arrives. onCreate also
 * starts the download task, checks the update URL (which can raise an upgrade dialog or fetch a
 * new start image), binds the push service, and then opens any pending push target. The
 * ConfigStore in peizhi persists the push flag and the start-image version between launches.
 */
package com.dorrorel.appstore.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.dorrorel.View.AlmasToast;
import com.dorrorel.View.RadioButtonCenter;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.PushData;
import com.dorrorel.appstore.item.UpdateData;
import com.dorrorel.appstore.push.Utils;
import com.dorrorel.appstore.tools.GetUrl;
import com.dorrorel.appstore.tools.Global;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.dialog.ConfirmCallback;
import com.dorrorel.dialog.ConfirmDialog;
import com.dorrorel.jula.download.task.DownloadTask;
import com.dorrorel.jula.download.services.DownloadManager;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.FileHttpResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends TabActivity implements OnCheckedChangeListener {

	AsyncHttpClient asyncHttpClient;
	private TabHost mHost;
	private RadioGroup radioderGroup;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
	 * the first press always shows it.
	 */
	private long time=0;
	private int unReadCount=0;
	ConfigStore peizhi;
	/**
	 * The setting tab's button, which also carries the unread-download badge.
	 */
	RadioButtonCenter target;
	MyReceiver mReceiver= null;
	
	public void Search(View os)
	{
		Intent searchIntent=new Intent(this,SearchActivity.class);
		
		startActivity(searchIntent);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Each case switches only when the tab is not already current, so re-checking the same
		// button does not reload that tab.
		switch (checkedId) {
		case R.id.rb_home:
			if (!mHost.getCurrentTabTag().contentEquals("home"))
				mHost.setCurrentTabByTag("home");
			break;
		case R.id.rb_game:
			if (!mHost.getCurrentTabTag().contentEquals("game"))
				mHost.setCurrentTabByTag("game");
			break;
		case R.id.rb_soft:
			if (!mHost.getCurrentTabTag().contentEquals("soft"))
				mHost.setCurrentTabByTag("soft");
			break;
		case R.id.rb_uyghur:
			if (!mHost.getCurrentTabTag().contentEquals("uyghur"))
				mHost.setCurrentTabByTag("uyghur");
			break;
		case R.id.rb_setting:
			if (!mHost.getCurrentTabTag().contentEquals("setting"))
				mHost.setCurrentTabByTag("setting");
			break;

		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        
        mHost = getTabHost();// 得到实例

        TabSpec tab1;
        TabSpec tab2;
        TabSpec tab3;
        TabSpec tab4;
        TabSpec tab5;
        
        // Tab order matters: setting is added first (index 0) and home second (index 1), which is
        // why setCurrentTab(1) below opens home.
        Intent i1 = new Intent(this, SettingActivity.class);
        tab1 = mHost.newTabSpec("setting");
        tab1.setIndicator("setting");
        tab1.setContent(i1);
        mHost.addTab(tab1);
        
        Intent i2 = new Intent(this, HomeActivity.class);
        tab2 = mHost.newTabSpec("home");
        tab2.setIndicator("home");
        tab2.setContent(i2);
        mHost.addTab(tab2);
        
        
        Intent i3 = new Intent(this, SoftActivity.class);
        // All three SoftActivity tabs share one class; only the "type" extra (2 soft, 3 game, 4
        // uyghur) tells them apart.
        i3.putExtra("type", 2);
        tab3 = mHost.newTabSpec("soft");
        tab3.setIndicator("soft");
        tab3.setContent(i3);
        mHost.addTab(tab3);
        
        
        Intent i4 = new Intent(this, SoftActivity.class);
        i4.putExtra("type", 3);
        tab4 = mHost.newTabSpec("game");
        tab4.setIndicator("game");
        tab4.setContent(i4);
        mHost.addTab(tab4);

        
        Intent i5 = new Intent(this, SoftActivity.class);
        i5.putExtra("type", 4);
        tab5 = mHost.newTabSpec("uyghur");
        tab5.setIndicator("uyghur");
        tab5.setContent(i5);
        mHost.addTab(tab5);
        
        
        

        ((RadioButtonCenter) findViewById(R.id.rb_home)).setChecked(true);

        // The listener is attached after rb_home is checked, so that initial check does not go
        // through onCheckedChanged.
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        
        
        target = (RadioButtonCenter) findViewById(R.id.rb_setting);
        peizhi=new ConfigStore(this);
        // The receiver must exist before any download broadcast can update the badge; onDestroy
        // unregisters it.
        mReceiver=getMyReceiver(this);
        
        mHost.setCurrentTab(1);
        
        // A failure while starting the download task or counting is only logged, so update, push
        // binding and push handling still run.
        try{
        DownloadTask task=new DownloadTask(this);
        task.start();
        changedUnReadCount();
        }catch (Exception ex) {
        	Log.e("JULA", "setting AddfailedTask error:" + ex);
		}
        update();
        bindPush();
        hasPush();
        
    }
    private void bindPush()
    {
    	// Binding is skipped when Utils.hasBind reports the app is already registered, so the push
    	// service is started at most once per binding.
    	if (!Utils.hasBind(getApplicationContext())) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    Utils.getMetaValue(this, "api_key"));
            // Push: 如果想基于地理位置推送，可以打开支持地理位置的推送的开关
            PushManager.enableLbs(getApplicationContext());
        }
    }
    private void hasPush()
    {
    	try{
    		// A push opens its target only when the launching intent carries isPush="true" and the
    		// stored haspush flag is set; any other string parses to false.
    		String ispp=getIntent().getStringExtra("isPush");
    		boolean haspush=false;
    		if (ispp!=null&&ispp.trim().length() > 0)
    			haspush= Boolean.parseBoolean(ispp);
    		if (haspush&&peizhi.getBoolean("haspush")){
    			String json=peizhi.getString("pushJson","");
    			// The flag is cleared before the JSON is read, so a stored push is opened once
    			// even if parsing later throws.
    			peizhi.putBoolean("haspush", false);
    			if(json!=null &&json.length()!=0)
    			{
    				Gson gson = new Gson();
        			PushData pdata= gson.fromJson(json, PushData.class);
        			// Type "app" opens the detail screen by id, and "browser" opens the URL in
        			// WebViewActivity; any other type is ignored.
        			if("app".contentEquals(pdata.getType()))
        			{
        				 Intent intent = new Intent();  
                         intent.setClass(MainActivity.this, DetailActivity.class);  
                         
                         intent.putExtra("appid", pdata.getId());  
                         intent.putExtra("appName",pdata.getTitle());
                         this.startActivity(intent);
        			}
        			else if("browser".contentEquals(pdata.getType()))
        			{
        				
        				Intent intent = new Intent();  
                        intent.setClass(MainActivity.this, WebViewActivity.class);  
                        
                        intent.putExtra("url", pdata.getUrl());  
                        intent.putExtra("name",pdata.getTitle());
                        this.startActivity(intent);
        			}
    			}
    		}
    	}
    	catch (Exception ex) {
    		Log.e("Jula", "push data error:" + ex);
		}
    	
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	
    	// Replacing the intent lets hasPush read the extras of the new push rather than those the
    	// activity was first launched with.
    	setIntent(intent);
    	hasPush();
    }
    @Override
	protected void onDestroy() {
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
    public MyReceiver getMyReceiver(Context mContext) {
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorrorel.jula.download.activities.DownloadListActivity");

		// Registering with DownloadManager.PERMISSION limits delivery to broadcasters that hold
		// that permission.
		mContext.registerReceiver(mReceiver, filter, DownloadManager.PERMISSION, null);
		return mReceiver;
	}
    private void changedUnReadCount(int num)
	{
		
		// The count is always rebuilt from the shared task map, so the number passed in does not
		// change the result.
		changedUnReadCount();
	}
	public void changedUnReadCount() {
		int count = 0;
		
		if (AppStoreApplication.getInstanse().downloadTask!=null)
			 for (Map.Entry<String, HashMap<Integer,Object>> entry : AppStoreApplication.getInstanse().downloadTask.entrySet()) {
				 HashMap<Integer,Object> item= entry.getValue();
				 App iteninfo = null;
				 
				 // entry 12 holds the app, entry 10 its download state; states 1 and 10 are not counted
				 int stat=6;
				 try{
					 iteninfo = (App)item.get(12);
				  stat=Integer.parseInt(item.get(10).toString());
				 }catch (Exception ex) {
					 Log.e("Jula", "error Integer.parseInt: ex:" +ex);
				}
				 // For example, entries with states 1, 10 and 5 (each holding an App) give a count
				 // of 1.
				 if (stat!=1&&stat!=10&&iteninfo!=null)
					 {
					 Log.e("Jula", "======changedUnReadCount==========" );
					 count++;
					 }
		        }
		
		count=count>=0?count:0;
		setUnReadText(String.valueOf(count));
	}
	public void setUnReadText(String text)
	{
		
		// The text is always a decimal produced by changedUnReadCount, so parsing it back is safe;
		// zero hides the badge.
		int numb=Integer.parseInt(text);
		if(numb<=0)
			target.hideBadge();
		else
		{
			target.setBadgeText(text);
			target.showBadge();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				
				
				long time2=System.currentTimeMillis();
				// Double-press to exit: a press at 10000 ms shows the toast and sets time, and a
				// second press at 11500 ms is within 2000 ms, so the activity finishes.
				if(time+2000<time2)
				{
					
					time=time2;
					AlmasToast.show(getApplicationContext(), "\u064a\u06d5\u0646\u06d5 \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645 \u0628\u0649\u0633\u0649\u067e \u0686\u06d0\u0643\u0649\u0646\u0649\u06ad!");				
					return true;
				}
				else
				this.finish();
				
				return false;
				
			}
			catch (Exception ex) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private void update(){
		
		
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(GetUrl.GetUpdateUrl(),new AsyncHttpResponseHandler(){
			
			// Uses a JulaApp folder on external storage when it is mounted, or else the app's
			// internal files directory, and creates the folder if needed; the result always ends
			// with "/".
			final String getSDPath(Context context) {

		        String SDBase = "";
		        if (Environment.getExternalStorageState().equals(
		                Environment.MEDIA_MOUNTED)) {
		            SDBase = Environment.getExternalStorageDirectory().toString() + "/JulaApp" + "/";
		            
		        } else {
		            SDBase = context.getApplicationContext().getFilesDir().toString() + "/";
		        }
		        System.out.println(SDBase);
		        File f = new File(SDBase);

		        if (!f.exists()) {
		            f.mkdirs();
		        }

		        return SDBase;
		    }
		@Override
		public void onSuccess(String content) {
		super.onSuccess(content);
		try{
			
			Gson gson = new Gson();
			UpdateData data= gson.fromJson(content, UpdateData.class);

			// Only a response whose result is "0000" is acted on; anything else, or unparseable
			// JSON, leaves the app unchanged.
			if (data!=null && "0000".contentEquals(data.getResult()) )
			{
				int versioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				// The dialog appears only when the server's versioncode is strictly greater than
				// the installed versionCode.
				if (versioncode<Integer.parseInt(data.getNewversion().getVersioncode())){
				ConfirmDialog dialog=new ConfirmDialog(MainActivity.this,new ConfirmCallback(){

					@Override
					public void confirmNo() {
						
						// Update type "1" makes the upgrade mandatory: declining closes the main
						// activity.
						if ("1".contentEquals(data.getNewversion().getUpdatetype()))
							MainActivity.this.finish();
						
					}

					@Override
					public void confirmYes() {
						// The new version is opened as a VIEW intent on the download URL, so the
						// system chooses the app that handles it.
						Uri uri = Uri.parse(data.getNewversion().getDownurl()); 
						Intent it = new Intent(Intent.ACTION_VIEW, uri); 
						startActivity(it); 
						
					}});
				dialog.setTitle("\u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0649\u0631\u0649 \u062a\u0627\u0631\u0642\u0649\u062a\u0649\u0644\u062f\u0649\u060c\u064a\u06d0\u06ad\u0644\u0627\u0645\u0633\u0649\u0632\u061f");
				dialog.setMessage(data.getNewversion().getDes());
				dialog.setButtons("\u06be\u0627\u0632\u0649\u0631\u0644\u0627","\u064a\u0627\u0642");
				dialog.show();}
				// A new start image is fetched only when its version is newer than the stored
				// imgVersion and its date value, compared against the current epoch seconds, is
				// still in the future.
				if (peizhi.getInt("imgVersion")<Integer.parseInt(data.getStartimg().getVersion())&& System.currentTimeMillis()/1000<Global.parseLong(data.getStartimg().getDate(),0L))
				{
					
					// The image is written to logo.tmp first so that a partial download never
					// replaces the existing logo.png.
					FileHttpResponseHandler fileHandler = new FileHttpResponseHandler(data.getStartimg().getUrl(), getSDPath(MainActivity.this),"logo.tmp") {
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							// Removing the partial file on failure, and leaving imgVersion
							// unchanged, lets the next launch try the download again.
							new File(getSDPath(MainActivity.this)+"logo.tmp").delete();
						}
						@Override
						public void onProgress(long totalSize, long currentSize, long speed) {
							super.onProgress(totalSize, currentSize, speed);
						}
						@Override
						public void onSuccess(byte[] binaryData) {
							super.onSuccess(binaryData);
							
							File file= new File(getSDPath(MainActivity.this)+"logo.tmp"); 
							// imgVersion is stored only after the rename, so a failed rename does
							// not mark the image as current.
							file.renameTo(new File(getSDPath(MainActivity.this)+"logo.png"));
							peizhi.putInt("imgVersion", Integer.parseInt(data.getStartimg().getVersion()));
						}
					};
					fileHandler.setInterrupt(false);

					asyncHttpClient.download(data.getStartimg().getUrl(), fileHandler);
				}
				
			}
			
			
			}
			catch (Exception ex) {
				Log.e("Jula", "update check error:" + ex);
			}
		
		}
		});
		
	}

	public class MyReceiver extends BroadcastReceiver {
		
		public MyReceiver() {
			super();
		}

		private void handleIntent(Intent intent) {
			// Only the download-list action is handled; the same action string is used in the
			// filter when registering.
			if (intent == null
					|| !intent.getAction().equals("com.dorrorel.jula.download.activities.DownloadListActivity")) {
				return;
			}
			String url = "";
			String fileID = "";
			final int type = intent.getIntExtra("type", -1);
			
			switch (type) {
			case 0:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				
				break;

			case 1:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				
				// Type 1 recounts only when a fileID is present, and type 6 follows the same rule.
				if (!TextUtils.isEmpty(fileID)) {

					changedUnReadCount(1);
				}

				break;

			case 2:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				
				break;

			case 3:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				
				break;

			case 6:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				boolean  is_paused = intent.getBooleanExtra("is_paused",
						false);
				if (!TextUtils.isEmpty(fileID)) {
					changedUnReadCount(6);
				}
			
				break;

			case 7:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");

				break;

			case 9:
				url = intent.getStringExtra("url");
				fileID = intent.getStringExtra("fileID");
				// Type 9 recounts even without a fileID; the other listed types only read url and
				// fileID and leave the badge unchanged.
				changedUnReadCount(9);
				break;

			default:
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
	}
}
