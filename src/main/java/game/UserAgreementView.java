/*
 * Overlay that shows the terms page in a WebView over a background image, with one enter button
 * below. open measures the display and then, on the UI thread, attaches this view to the activity
 * and builds its children. Sizes come from updateSize, so it must run before updateView. Pressing
 * the button and releasing inside it calls GameActivity.setAgreemented, which calls close. close
 * removes and destroys the WebViews tracked in __views and detaches the overlay.
 */
package game;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsalin.mmoship.SEA.R;

import java.util.ArrayList;
import java.util.List;

public class UserAgreementView extends FrameLayout {
	
	/**
	 * Each SIZE_ field is a pixel size that updateSize fills from the display; all stay 0 until
	 * open runs.
	 */
	private int SIZE_MAIN_WIDTH = 0;
	private int SIZE_MAIN_HEIGHT = 0;
	private int SIZE_FRAME_WIDTH = 0;
	private int SIZE_FRAME_HEIGHT = 0;
	private int SIZE_TOP_HEIGHT = 0;
	private int SIZE_MIDDLE_HEIGHT = 0;
	private int SIZE_DOWN_HEIGHT = 0;
	private int SIZE_WEB_GAP = 0;
	private int SIZE_WEB_WIDTH = 0;
	
	private GameActivity __activity = null;	
	

	private boolean __leftselect = false;
	private boolean __rightselect = false;
	private ImageView __button = null;
	/**
	 * Holds the children that close must clean up. close sets it to null.
	 */
	private List<View> __views = null;
	
	public UserAgreementView(GameActivity p_activity) {
		super(p_activity);
		__activity = p_activity;
		__views = new ArrayList<View>();
	}
	
	/**
	 * Builds a centred web view at the shared web width and the given height.
	 */
	private WebView newweb(int p_height){
		WebView web = new WebView(__activity);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.setBackgroundColor(Color.TRANSPARENT);
		web.setLayoutParams(new FrameLayout.LayoutParams(SIZE_WEB_WIDTH,p_height,Gravity.CENTER));
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView web,String url){
				if (url.indexOf("tel:")<0)
					web.loadUrl(url);
				return true;
			}
		});
		return web;
	}
	
	private LinearLayout weblayout(){
		LinearLayout layout = new LinearLayout(__activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		WebView web = newweb(SIZE_MIDDLE_HEIGHT);
		// The view is tracked in __views so that close destroys it.
		web.loadUrl("http://game-terms.example/copyright.html"); 

		__views.add(web);

		layout.addView(web);
		
		return layout;
	}
	
	/**
	 * For a 1920x1080 display: main area 1536x972, frame 1382x874, middle height 742, bottom
	 * height 104, top height 0, web width 1382.
	 */
	private void updateSize(){
		Rect rect = new Rect();
		__activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
		SIZE_MAIN_WIDTH = (int)(rect.width()*0.8);
		SIZE_MAIN_HEIGHT = (int)(rect.height()*0.9);
		SIZE_FRAME_WIDTH = (int)(SIZE_MAIN_WIDTH*0.9);
		SIZE_FRAME_HEIGHT = (int)(SIZE_MAIN_HEIGHT*0.9);
		SIZE_TOP_HEIGHT = (int)(SIZE_FRAME_HEIGHT*0);
		SIZE_MIDDLE_HEIGHT = (int)(SIZE_FRAME_HEIGHT*0.85);
		SIZE_DOWN_HEIGHT = (int)(SIZE_FRAME_HEIGHT*0.12);
		SIZE_WEB_GAP=0;
		SIZE_WEB_WIDTH = SIZE_FRAME_WIDTH;
	}
	
	private void updateView(){
		ImageView back = new ImageView(__activity);
		back.setImageResource(R.drawable.user_agreement_back);
		back.setLayoutParams(new FrameLayout.LayoutParams(SIZE_MAIN_WIDTH,SIZE_MAIN_HEIGHT,Gravity.CENTER));
		back.setScaleType(ImageView.ScaleType.FIT_XY);
		__views.add(back);
		
		LinearLayout frame = new LinearLayout(__activity);
		frame.setLayoutParams(new FrameLayout.LayoutParams(SIZE_FRAME_WIDTH,SIZE_FRAME_HEIGHT,Gravity.CENTER));
		frame.setOrientation(LinearLayout.VERTICAL);		
				
		LinearLayout weblayout = new LinearLayout(__activity);
		weblayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		weblayout.setOrientation(LinearLayout.HORIZONTAL);
		weblayout.setLayoutParams(new LinearLayout.LayoutParams(SIZE_FRAME_WIDTH,SIZE_MIDDLE_HEIGHT));
		
		ImageView gapweb = new ImageView(__activity);
		gapweb.setImageResource(R.drawable.space);
		// SIZE_WEB_GAP is 0, so this spacer takes no horizontal room beside the web view.
		gapweb.setLayoutParams(new FrameLayout.LayoutParams(SIZE_WEB_GAP,SIZE_MAIN_HEIGHT,Gravity.CENTER));
		gapweb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		__views.add(gapweb);
		
		weblayout.addView(weblayout());
		weblayout.addView(gapweb);
		
		LinearLayout downlayout = new LinearLayout(__activity);
		downlayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		downlayout.setOrientation(LinearLayout.HORIZONTAL);
		downlayout.setLayoutParams(new LinearLayout.LayoutParams(SIZE_FRAME_WIDTH,SIZE_DOWN_HEIGHT));
		//only enter button
		ImageView btn = new ImageView(__activity);
		// The button is half the frame width and as tall as the bottom row.
		btn.setLayoutParams(new FrameLayout.LayoutParams((int)(SIZE_FRAME_WIDTH*0.5),SIZE_DOWN_HEIGHT));
		btn.setImageResource(R.drawable.btn_enter_game_normal);
		btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		__views.add(btn);
		downlayout.addView(btn);
		
		__button = btn;
		
		// Returning true consumes every event. Only an UP on the button records agreement.
		btn.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View p_view, MotionEvent p_event) {
				// ACTION_DOWN only swaps in the pressed image; no branch restores the normal
				// image.
				if (p_event.getAction() == MotionEvent.ACTION_DOWN){
					((ImageView)p_view).setImageResource(R.drawable.btn_enter_game_down);
				}else if (p_event.getAction() == MotionEvent.ACTION_UP && new Rect(0,0,p_view.getWidth(),p_view.getHeight()).contains((int)p_event.getX(),(int)p_event.getY())){
					__activity.setAgreemented();
				}
				return true;
			}	
		});
		
		// The background is added first so the frame draws over it. The frame stacks the web row
		// above the button row.
		this.addView(back);
		this.addView(frame);
		frame.addView(weblayout);
		frame.addView(downlayout);
	}
	
	private void updateEnterButton(){
		if (__leftselect && __rightselect){
			__button.setImageResource(R.drawable.btn_enter_game_normal);
		}else{
			__button.setImageResource(R.drawable.btn_enter_game_disenabled);
		}
	}

	public void open(){
		// Sizes are computed on the calling thread before the posted runnable uses them. The
		// overlay is attached at the same main size as its background.
		updateSize();
		__activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				__activity.addContentView(UserAgreementView.this, new FrameLayout.LayoutParams(SIZE_MAIN_WIDTH,SIZE_MAIN_HEIGHT,Gravity.CENTER));
				updateView();
			}			
		});
	}
	
	public void close(){
		// WebViews are removed from their parent before destroy(); other views only drop their
		// drawing caches. Setting __views to null makes a second close skip this loop.
		if (__views != null){
			for (int i = 0;i < __views.size();i++){
				View v = __views.get(i); 
				v.destroyDrawingCache();
				if (v instanceof WebView){
					((ViewGroup)v.getParent()).removeView(v);
					((WebView)v).destroy();
				}
			}
			__views = null;
		}
		removeAllViews();
		// Detaches the overlay from the activity's content if it is still attached.
		ViewParent vp = this.getParent();
		if (vp != null){
			((ViewGroup)vp).removeView(this);
		}
	}
}
