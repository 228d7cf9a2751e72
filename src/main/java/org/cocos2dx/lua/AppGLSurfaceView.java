/*
 * GL surface view that asks its owning activity to hide the system UI again once the base class
 * ends text input.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.AttributeSet;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppGLSurfaceView extends Cocos2dxGLSurfaceView
{
    // app
    private AppActivity __app;

    public AppGLSurfaceView(Context context) 
    {
        super(context);
        __app = (AppActivity)context;
    }

    public AppGLSurfaceView(Context context, AttributeSet attrs) 
    {
        // This constructor leaves __app null, so exitInput skips hiding the system UI for views
        // built this way.
        super(context, attrs);
    }
    
    @Override
    public void exitInput()
    {
    	super.exitInput();
    	
    	// hide Nav bar
    	if (__app != null) {
    		__app.hideSystemUI();
    	}
    }
}
