/*
 * A full-screen splash screen that shows an optional logo image from storage, then opens
 * MainActivity after two seconds. It passes on the "isPush" extra it was started with and finishes
 * itself. Back presses are ignored while the splash is visible.
 */
package com.dorrorel.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorrorel.appstore.R;

import java.io.File;

public class WelcomeActivity extends Activity{
    
    Handler handler = new Handler();
    
    private ImageView logo;
    
    private void init(){
        logo = (ImageView)this.findViewById(R.id.logo);
        // The drawable is only applied when the logo file exists; otherwise the layout's own
        // background stays.
        File file = new File(getSDPath());
        if(file.exists()){
            System.out.println(getSDPath());
            Drawable drawable = Drawable.createFromPath(getSDPath());
            logo.setBackgroundDrawable(drawable);
        }
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                // Brings an existing MainActivity instance to the front instead of stacking a new
                // one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                intent.putExtra("isPush", getIntent().getStringExtra("isPush"));
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }
    /**
     * Builds the logo path: the JulaApp folder on external storage when it is mounted, otherwise
     * the app's internal files directory. It creates that folder as a side effect, on each of the
     * three calls from init.
     */
    public String getSDPath() { 
        String sdcardDir="";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
        if(sdCardExist){
            sdcardDir =Environment.getExternalStorageDirectory().toString();
            sdcardDir+="/JulaApp/";
        }
        else
        {
            sdcardDir = getApplicationContext().getFilesDir().toString();
            sdcardDir+="/";
        }
        File dirFile = new File(sdcardDir);  //目录转化成文件夹  
        if (!dirFile.exists()) {                //如果不存在，那就建立这个文件夹  
            dirFile.mkdirs();  
        } 
        return sdcardDir+"logo.png";
    }   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);   
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.layout_welcome);
        
        init();
    }  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        { 
            // Returning false without calling super keeps Back from reaching the default handling,
            // so the splash cannot be dismissed with it.
            return false;
        } 
        else 
            return super.onKeyDown(keyCode, event); 
    }
}
