/*
 * Base activity that reports every resume and pause to two analytics services, naming the page by
 * the runtime subclass name, so subclasses are tracked without code of their own.
 */
package com.dorrorel.activity;

import android.app.Activity;

import com.jalravia.SessionTracker;
import com.baidu.mobstat.StatService;

public class AlmasActivity extends Activity {
    @Override
    public void onPause() {
        super.onPause();
        SessionTracker.trackPageEnd(this, getClass().getName());
        StatService.onPageEnd(this, getClass().getName());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.trackPageStart(this, getClass().getName());
        StatService.onPageStart(this, getClass().getName());
    }
}
