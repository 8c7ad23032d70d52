/*
 * Shows a full-screen, portrait, always-on list of chapter entries and opens the reading screen
 * for the one tapped. onCreate scales the container padding to the screen, fills a SimpleAdapter
 * with the rows from buildData, and attaches a click listener. buildData and the listener share
 * one ordering: row 0 holds entry 1 and later rows hold entries 78 to 114. The listener turns a
 * row position back into that entry number and passes it as the "no" extra to IsiActivity.
 */
package com.galvonia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DaftarSuratActivity extends Activity {
	/**
	 * Kept so the anonymous click listener can build its Intent, since inside that listener this
	 * refers to the listener itself.
	 */
	private Context mycontext;	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext = this;
		
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView, which is called next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.daftarsurat);				
		ListView lv = (ListView)findViewById(R.id.daftarSuratLV1);		
		
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.daftarSuratLL1);
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);        	        
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        // Right padding mirrors the scaled left padding
        ll1.setPadding((int)(w/480.0f * ll1.getPaddingLeft()),(int)(h/800.0f * ll1.getPaddingTop()), (int)(w/480.0f * ll1.getPaddingLeft()),(int)(h/800.0f * ll1.getPaddingBottom()));
		
		
		
		
	    /* Membuat ArrayList sebagai wadah */           
        ArrayList<Map<String, String>> list = buildData();
         
        /* Array sebagai pemetaan data ke Array di atas pada pemanggilan adapter */
        String[] from = {"no", "header", "detail" };
         
        /* Array pemetaan resource untuk mengisikan data pada View */
        int[] to = {R.id.daftarsuratno, R.id.daftarsuratheader, R.id.daftarsuratdetail};
         
        // Each row map's "no", "header" and "detail" values fill the three views listed in the
        // same order in to, so these keys must match the ones putData writes.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.daftarsuratlistitem, from, to);
        lv.setAdapter(adapter);
		
	    //Memberi action pada list view
	    lv.setOnItemClickListener(new OnItemClickListener() {
		   
	    	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	    		//memindah halaman ke IsiActivity
	    		Intent myIntent = new Intent(mycontext, IsiActivity.class);
	    		int nosurat;
	    		// Position 0 is entry 1 and any later position p is entry p + 77, so position 1
	    		// gives 78 and position 37, the last row, gives 114. A change to the rows in
	    		// buildData needs the same change here.
	    		if (position == 0) {
	    			nosurat = 1;
	    		}
	    		else {
	    			nosurat = position + 77;
	    		}
	    		myIntent.putExtra("no", nosurat);
	    		startActivity(myIntent);
	    	  }
	    });		
		
    }
		
    private ArrayList<Map<String, String>> buildData() {

        /* Membuat ArrayList sebagai wadah */        
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        int namasuratID,jumlahID,tempatID;

        // getIdentifier returns 0 when a name is missing, and getString then throws, so every ds
        // key read here must exist.
        namasuratID = getResources().getIdentifier("ds001" + "title" ,"string", getPackageName());
        jumlahID = getResources().getIdentifier("ds001" + "jumlah" ,"string", getPackageName());
        tempatID = getResources().getIdentifier("ds001" + "tempat" ,"string", getPackageName());
        
        list.add(putData("1.",getString(namasuratID),"Jumlah ayat - " + getString(jumlahID)  + " (" + getString(tempatID) + ")"));
        
		//cari data surat dari resource
        for (int i = 78; i <= 114; i ++) {
        	// String.format pads to three digits, so i = 78 looks up "ds078title", "ds078jumlah"
        	// and "ds078tempat".
        	namasuratID = getResources().getIdentifier("ds" + String.format("%03d", i) + "title" ,"string", getPackageName());
            jumlahID = getResources().getIdentifier("ds" + String.format("%03d", i) + "jumlah" ,"string", getPackageName());
            tempatID = getResources().getIdentifier("ds" + String.format("%03d", i) + "tempat" ,"string", getPackageName());
            list.add(putData(i + ".",getString(namasuratID),"Jumlah ayat - " + getString(jumlahID)  + " (" + getString(tempatID) + ")"));
        }

        return list;
    }
     
    /**
     * Builds one row map under the keys that the adapter's from array reads.
     */
    private HashMap<String, String> putData(String no, String header,String detail) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("no", no);
        item.put("header", header);
        item.put("detail", detail);
        return item;
    }	
}
