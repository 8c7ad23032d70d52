/*
 * Displays one verse of the chosen chapter at a time, with its image, its translation or
 * transliteration text, and its audio. onCreate reads the chapter from the "no" extra, loads its
 * title and verse count, and calls updateLayout for verse 1. updateLayout resolves every per-verse
 * resource and stores the sound id that playSound plays. Touches go through dispatchTouchEvent to
 * a swipe and double-tap filter, which calls onSwipe and onDoubleTap, and to a pinch detector that
 * resizes the text. The lanjut flag links playSound and onSwipe so that verses play in sequence.
 */
package com.galvonia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvonia.SimpleGestureFilter.SimpleGestureListener;

public class IsiActivity extends Activity implements SimpleGestureListener  {
	private MediaPlayer mPlayer;
	/**
	 * Static, so its value is shared by every instance of this activity; menuButtonClick picks its
	 * action from it.
	 */
	private static int itemDegree = 0;
	private int noSuratCurrent, namasuratID,jumlahID,noAyatCurrent;
	/**
	 * Verse count parsed from the chapter's jumlah string; noAyatCurrent is kept between 1 and
	 * this value.
	 */
	private int noAyatMax;
	/**
	 * True while the transliteration view is the one shown; the quick action menu reads it for its
	 * toggle title.
	 */
	private boolean transliterasi;
	/**
	 * Continuous-play flag; while it is true, each finished verse advances to the next and plays
	 * it.
	 */
	private boolean lanjut;
	private int ayatSoundID,ayatArabID;
	private int ayatIsiIndonesiaID;
	private int ayatIsiTransliterasiID;

	/**
	 * Base text size in pixels, read once in onCreate before any pinch, so each scale is applied
	 * to the original size and not to the previous result.
	 */
	float textSize;
	private SimpleGestureFilter simpleGestureDetector; 
	ScaleGestureDetector scaleGestureDetector;
	private float mScaleFactor = 1.f;
	
	
	public void updateLayout(int noSurat, int noAyat) {
		
	    // Names are built with three-digit padding, so chapter 78, verse 5 resolves "s078a005",
	    // "is078a005", "ts078a005" and "snd078a005". ayatSoundID must be refreshed here before
	    // playSound runs for this verse.
	    ayatArabID = getResources().getIdentifier("s" + String.format("%03d", noSurat) + "a" + String.format("%03d", noAyat) ,"drawable", getPackageName());
	    ayatIsiIndonesiaID = getResources().getIdentifier("is" + String.format("%03d", noSurat) + "a" + String.format("%03d", noAyat) ,"string", getPackageName());
	    ayatIsiTransliterasiID = getResources().getIdentifier("ts" + String.format("%03d", noSurat) + "a" + String.format("%03d", noAyat) ,"string", getPackageName());
	    ayatSoundID = getResources().getIdentifier("snd" + String.format("%03d", noSurat) + "a" + String.format("%03d", noAyat) ,"raw", getPackageName());	    
	    ((TextView)findViewById(R.id.noayat)).setText(noAyat + "/" + getString(jumlahID));
	    ((ImageView)findViewById(R.id.ayatArab)).setImageResource(ayatArabID);
	    ((TextView)findViewById(R.id.ayatIsiIndonesia)).setText(getString(ayatIsiIndonesiaID));
	  	((TextView)findViewById(R.id.ayatIsiTransliterasi)).setText(getString(ayatIsiTransliterasiID));
	}

	public class ScaleListener extends
			SimpleOnScaleGestureListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// mScaleFactor multiplies across gestures and is never reset, so the size carries over
			// from one pinch to the next. With a base of 30px, a factor of 1.2 gives 36px; a
			// factor of 2.0 is clamped to 1.5, giving 45px.
			mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 1.5f));
            // textSize is in pixels, so it is set back in pixels.
            ((TextView)findViewById(R.id.ayatIsiTransliterasi)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*mScaleFactor);
            ((TextView)findViewById(R.id.ayatIsiIndonesia)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*mScaleFactor);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
	
	
	
	
    /**
     * INVISIBLE still takes layout space, unlike GONE, so swapping the two views does not change
     * the layout around them.
     */
    public void switchAyatIsi(boolean trans) {
    	
    	if (trans)
    	{
    	  findViewById(R.id.ayatIsiTransliterasi).setVisibility(View.VISIBLE);
    	  findViewById(R.id.ayatIsiIndonesia).setVisibility(View.INVISIBLE);    		
    	}
    	else
    	{
    	  findViewById(R.id.ayatIsiTransliterasi).setVisibility(View.INVISIBLE);
    	  findViewById(R.id.ayatIsiIndonesia).setVisibility(View.VISIBLE);    		
    	}
    }
    
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){ 
       // Call onTouchEvent of SimpleGestureFilter class                 
	   this.simpleGestureDetector.onTouchEvent(me);
       // Both detectors see every event before normal dispatch, so swipes and pinches are noticed
       // even when a child view consumes the touch.
       scaleGestureDetector.onTouchEvent(me);

       return super.dispatchTouchEvent(me); 
    } 
	

	@Override 
	public void onSwipe(int direction)
	{ 
		findViewById(R.id.isiFL1).setVisibility(View.VISIBLE);
		switch (direction)
		{ 
			// Directions 1 and 2 pick transliteration or translation, and transliterasi is kept in
			// step with what switchAyatIsi shows.
			case 1 : 
			  switchAyatIsi(true);
			  transliterasi = true;
			  break;
			case 2 :  
			  switchAyatIsi(false);
			  transliterasi = false;
			  break;
			case 3 : 
			  // next ayat
			  if (noAyatCurrent < noAyatMax)
			  {
				noAyatCurrent++;    									
		        updateLayout(noSuratCurrent, noAyatCurrent);    		        
			  }
			  // Clearing lanjut on the last verse ends a continuous-play chain; this also covers a
			  // swipe onto the last verse during playback.
			  if (noAyatCurrent == noAyatMax)
				lanjut = false;
			  break;
			case 4 : 
			  // previous ayat
    		  if (noAyatCurrent > 1)
    		  {
    			  noAyatCurrent--;    			  
    			  updateLayout(noSuratCurrent, noAyatCurrent);
    		  }
			  break; 
		}		 		
	} 
	


	@Override 
	public void onDoubleTap()

	{
		findViewById(R.id.isiFL1).setVisibility(View.VISIBLE);
		
		playSound();
	}
	
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops audio when the screen is left. The player is released in playSound or onDestroy.
		if (mPlayer != null) {
		  mPlayer.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
		  mPlayer.release();
		  mPlayer = null;
		}
	}

		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		
		scaleGestureDetector =new ScaleGestureDetector(this, new ScaleListener());
			
		
		this.setContentView(R.layout.isi);	
		this.simpleGestureDetector = new SimpleGestureFilter(this,this);
		findViewById(R.id.isiFL1).setVisibility(View.VISIBLE);	
		

		
		// Loads a font from the app assets and applies it to both text views.
		Typeface type = Typeface.createFromAsset(getAssets(),"dejavusans.ttf");
		((TextView)findViewById(R.id.ayatIsiIndonesia)).setTypeface(type);
		((TextView)findViewById(R.id.ayatIsiTransliterasi)).setTypeface(type);
				
		textSize = ((TextView)findViewById(R.id.ayatIsiTransliterasi)).getTextSize();
		
		
		// The "no" extra set by the list screen must be present, because getExtras and getInt are
		// used without a check.
		Bundle extras = getIntent().getExtras();
		noSuratCurrent = extras.getInt("no"); 

		noAyatCurrent = 1;
		                    
        namasuratID = getResources().getIdentifier("ds" + String.format("%03d", noSuratCurrent) + "title" ,"string", getPackageName());
        jumlahID = getResources().getIdentifier("ds" + String.format("%03d", noSuratCurrent) + "jumlah" ,"string", getPackageName());
        
        // The jumlah string must be a plain integer, or parseInt throws.
        noAyatMax = Integer.parseInt(getString(jumlahID));
		
        ((TextView)findViewById(R.id.nosurat)).setText(""+noSuratCurrent);
		((TextView)findViewById(R.id.namasurat)).setText(getString(namasuratID));


		// Sets ayatSoundID for verse 1 so that a play request can come before any swipe.
		updateLayout(noSuratCurrent, noAyatCurrent);
		switchAyatIsi(false);
		
        LinearLayout ll0 = (LinearLayout)findViewById(R.id.isiLL0);
        LinearLayout ll1 = (LinearLayout)findViewById(R.id.isiLL1);
        LinearLayout ll2 = (LinearLayout)findViewById(R.id.isiLL2);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        // Right padding mirrors the scaled left padding
        ll0.setPadding(ll0.getPaddingLeft(),(int)(h/800.0f * ll0.getPaddingTop()), ll0.getPaddingRight(),ll0.getPaddingBottom());
        // The top padding stays unchanged; the sides and bottom scale against 480 and 800, so a
        // side padding of 10 becomes 15 on a 720-wide screen.
        ll1.setPadding((int)(w/480.0f * ll1.getPaddingLeft()),ll1.getPaddingTop(), (int)(w/480.0f * ll1.getPaddingLeft()),(int)(h/800.0f * ll1.getPaddingBottom()));
        ll2.setPadding((int)(w/480.0f * ll2.getPaddingLeft()),ll2.getPaddingTop(), (int)(w/480.0f * ll2.getPaddingLeft()),(int)(h/800.0f * ll2.getPaddingBottom()));
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setLayoutParams(params);
        
        // The popup is built once here and then only shown or hidden by testPopupWindow.
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        
        
    }

	public void menuButtonClick(View v)
	{
		findViewById(R.id.isiFL1).setVisibility(View.VISIBLE);
		// Opposite signs name the same direction, so -90 and 270 both play, and -45 and 315 both
		// show the translation.
		switch (itemDegree)
		{
		  case -90://playSound
		  case  270://playSound
			playSound();
			break;
		  case -45://terjemah
		  case  315://terjemah
			switchAyatIsi(false);
			break;
		  case 0://home
			finish();
			break;
		  case  45://testPopupWindow
		  case -315://testPopupWindow
			testPopupWindow();
			break;
		  case -135://pauseSound
		  case  225://pauseSound
			pauseSound();
			break;
		  case -180://showQuickAction
		  case  180://showQuickAction
			showQuickAction(v);
			break;
		  case -270://transliterasi
		  case 90://transliterasi
			switchAyatIsi(true);
			break;
			
		}

	}
	

    PopupWindow popupWindow;

	public void testPopupWindow() {
        // Each call toggles the popup: it closes it if shown, and otherwise opens it anchored to
        // dialer.
        if (popupWindow.isShowing())
        {
        	popupWindow.dismiss();
        }
        else
        {
            popupWindow.showAtLocation(dialer, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

	ImageView dialer;

	public void showQuickAction(View v) {
		// The menu is rebuilt on each call, so item titles such as the text toggle reflect the
		// state at that moment.
		final QuickAction qa = new QuickAction(v);
		
		
		 ActionItem home = new ActionItem();
		 home.setTitle("Daftar Surat");
		 home.setIcon(getResources().getDrawable(R.drawable.btn_home));
		 home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Each item dismisses the menu before acting, so it never stays open over the
				// screen it leads to or the state it changes.
				qa.dismiss();
				finish();
			}
		});
		
		

	     ActionItem play = new ActionItem();
	     
	     play.setTitle("Satu Ayat");
	     play.setIcon(getResources().getDrawable(R.drawable.btn_play));
	     play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					qa.dismiss();
					// Clearing lanjut first means only this verse plays, without chaining to the
					// next.
					lanjut = false;
					playSound();
				}
			});		

	     ActionItem playAll = new ActionItem();	     
	     playAll.setTitle("Semua Ayat");
	     playAll.setIcon(getResources().getDrawable(R.drawable.btn_forward));
	     playAll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {										
					qa.dismiss();
					// Resets to verse 1 and calls updateLayout so that ayatSoundID points at verse
					// 1 before playback starts the chain.
					noAyatCurrent = 1;
					updateLayout(noSuratCurrent, noAyatCurrent);
					lanjut = true;
					playSound();					
				}
			});
	     
	     ActionItem stop = new ActionItem();
	     
	     stop.setTitle("Stop");
	     stop.setIcon(getResources().getDrawable(R.drawable.btn_stop));
	     stop.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					qa.dismiss();
					lanjut = false;
					
					pauseSound();
				}
			});		
	     
	     ActionItem transli = new ActionItem();
	     
	     // The title names the mode the tap will switch to: while transliteration is shown it
	     // reads "Terjemah".
	     if (transliterasi)
	       transli.setTitle("Terjemah");
	     else
	       transli.setTitle("Transliterasi");
	     
	     transli.setIcon(getResources().getDrawable(R.drawable.btn_read));
	     transli.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					qa.dismiss();
					transliterasi = !transliterasi;
		       		switchAyatIsi(transliterasi);
					
				}
			});				     
		 
		 qa.addActionItem(home);
		 qa.addActionItem(play);
		 qa.addActionItem(playAll);
		 qa.addActionItem(stop);
		 qa.addActionItem(transli);

		 
		 qa.setAnimStyle(4);

		 qa.show();
	 }



	public void pauseSound() {
	    // stop leaves the player unable to restart without preparing again; this works because
	    // playSound always creates a new one.
	    if (mPlayer != null) {
	        mPlayer.stop();
	      }
	}
	
	public void playSound() {
      	// Any previous player is stopped and released first, so only one plays at a time and its
      	// resources are freed.
      	if (mPlayer != null) {
	      mPlayer.stop();
	      mPlayer.release();
	      mPlayer = null;
	    }
      	       	

      	// MediaPlayer.create returns null when it cannot set up the player, in which case nothing
      	// plays and the state is left unchanged.
      	mPlayer = MediaPlayer.create(this, ayatSoundID);
	    if (mPlayer != null) {
	    	if (noAyatCurrent == noAyatMax)
	    		lanjut = false;
	    	// Continuous play: advance to the next ayat when this one finishes
	    	if (lanjut)
		      mPlayer.setOnCompletionListener(new OnCompletionListener() {
		        @Override
		        public void onCompletion(MediaPlayer mp) {
				  // onSwipe(3) moves to the next verse and refreshes ayatSoundID, so the recursive
				  // playSound plays the new verse. The chain stops once noAyatCurrent reaches
				  // noAyatMax and lanjut is cleared.
				  onSwipe(3);
				  playSound();
		        }
		      });
	      mPlayer.start();	      
	    }	  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    // The menu key opens the same quick action menu, anchored to the testview view, and
	    // reports the key as handled.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
			findViewById(R.id.isiFL1).setVisibility(View.VISIBLE);	 
	    	showQuickAction(findViewById(R.id.testview));
	        handled = true;
	    }
	    else {
	        // Handle any other keys you want, and only delegate keys
	        // you aren't handling to the base class.
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}

	public void onGesturePerformed1(GestureOverlayView gestureOverlayView,
			Gesture gesture) {
		
	}	
}
