/*
 * Game activity on the Cocos2d-x engine that gives the engine its own GL view and offers two more
 * methods. hideSystemUI puts the window in sticky immersive full screen. getDeviceInfo reports the
 * device and the app as JSON text.
 */
package org.cocos2dx.lua;

import android.os.Build;
import android.view.View;

import hqfy.seawar.AppUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity
{
    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        // AppGLSurfaceView calls hideSystemUI when the engine ends text input.
        return new AppGLSurfaceView(this);
    }

    public void hideSystemUI()
    {
        // Posted to the UI thread because views may only be touched there, and this method can be
        // called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    public String getDeviceInfo()
    {
        JSONObject out = new JSONObject();
        // The puts run in order, so if getPackageInfo throws, the catch only logs it and the five
        // fields already put are kept; the JSON then just lacks version.
        try
        {
            out.put("model", Build.MODEL);
            out.put("manufacturer", Build.MANUFACTURER);
            out.put("os", Build.VERSION.RELEASE);
            out.put("sdk", Build.VERSION.SDK_INT);
            out.put("package", getPackageName());
            out.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch ( Exception e )
        {
            AppUtils.log(new String[]{"device info error", e.toString()});
        }
        return out.toString();
    }
}
