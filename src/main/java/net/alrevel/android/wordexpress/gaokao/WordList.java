/*
 * Activity that shows CircleNumber list rows taken from intent extras. Row i reads item
 * (arrayOfWordOrder[i] + StartPoint) % WordCount from CEngl, CSymb or CChin. The settings are
 * copied into static fields in onCreate, and the row handlers use those fields again to recompute
 * the same index. A tap switches a row between the CEngl/CSymb text and the CChin text. A long
 * press either opens a web lookup of the CEngl text or speaks it through TextToSpeech. The
 * activity also adds a banner ad, holds a screen wake lock between onStart and onStop, and shuts
 * the speech engine down in onDestroy.
 */
package net.alrevel.android.wordexpress.gaokao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("DefaultLocale") public class WordList extends Activity {
	/**
	 * These static instances are shared with every use of the class; WordCount is read from CEngl
	 * once, when the class loads.
	 */
	public static engl CEngl = new engl();   
	public static chin CChin = new chin(); 
	public static symb CSymb = new symb(); 
	
	/**
	 * Loop counter for getWords; it is reset to 0 at the start of each loop.
	 */
	public static int forstep = 0; //在本类中自动增加	
		
	public static final int WordCount = CEngl.getWordCount();
	    
	/**
	 * Set from the intent in onCreate. It must hold at least CircleNumber entries, because
	 * getWords and both row handlers index it by row.
	 */
	public static int[] arrayOfWordOrder;
	public static int Current = 0;
    public static int CircleNumber = 0;
    public static int StartPoint = 0;  
    public static float VoiceRate = 1.0f;
    public static int LandScapeType = 0; 
    public static int iLesson = 0;     
    public static int FontSizeType = 0; 
    public static int iDefaultShow = 0;
    public static int iDictionary = 0;
    
    public WordArrayAdapter adapter;   
    public List<Words> words = new ArrayList<Words>();
    private TextToSpeech mSpeech;
    private PowerManager.WakeLock mWakeLock; 
	/**
	 * Stays false until the speech engine reports success and accepts the language; it gates all
	 * speech.
	 */
	private boolean iCanSpeech = false;	
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";   
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.v("WordsList","onCreate");
    	setContentView(R.layout.wordlist);
		setVolumeControlStream(AudioManager.STREAM_MUSIC );
		
        // Each extra has a default. iDictionary falls back to 2, which selects the same lookup as
        // the default branch in the long-press handler.
        Current = getIntent().getIntExtra("Current", 0);
        CircleNumber = getIntent().getIntExtra("CircleNumber", 0);
        StartPoint = getIntent().getIntExtra("StartPoint", 0);
        VoiceRate = getIntent().getFloatExtra("VoiceRate", 1.0f);
        LandScapeType = getIntent().getIntExtra("LandScapeType", 0);
        iLesson = getIntent().getIntExtra("iLesson", 0);
        arrayOfWordOrder = getIntent().getIntArrayExtra("arrayOfWordOrder");
        FontSizeType = getIntent().getIntExtra("FontSizeType", 0);
        iDefaultShow = getIntent().getIntExtra("iDefaultShow", 0);
        iDictionary = getIntent().getIntExtra("iDictionary", 2);        
        // The orientation is requested before the list is built.
        ChangeLandScape();        
        setTitle(String.format(this.getResources().getString(R.string.lesson), iLesson + 1));      
        Log.v("WordsList","InitAd");
        InitAdMob(R.id.wordslist_wi_ad);
        // Initialization is asynchronous. Until onInit sets iCanSpeech, a long press on a row
        // showing CEngl text does nothing.
        mSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener(){
        	public void onInit(int status){
        		if(status == TextToSpeech.SUCCESS){
        			int result = mSpeech.setLanguage(Locale.ENGLISH);
        			if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
        				Log.e("lanageTag", "not use");
        			} else {
        				mSpeech.setSpeechRate(VoiceRate);
        				iCanSpeech = true;
        			}
        		}
        	}
        });
        showList();        
    }
      
	private List<Words> getWords() {
		// For example, an order entry of 5 with StartPoint 3498 and WordCount 3500 gives (5 +
		// 3498) % 3500 = 3. When iDefaultShow is 0, a row shows CEngl text over CSymb text;
		// otherwise it shows CChin text with an empty second line.
		for(forstep = 0; forstep < CircleNumber; forstep++) {
			Words word = new Words();
			if(iDefaultShow == 0){
				word.setText1(CEngl.getEngl((arrayOfWordOrder[forstep] + StartPoint) % WordCount));	
				word.setText2(CSymb.getSymb((arrayOfWordOrder[forstep] + StartPoint) % WordCount));
			} else {
				word.setText1(CChin.getChin((arrayOfWordOrder[forstep] + StartPoint) % WordCount));
				word.setText2("");
			}				
			// Appends to the words field, which the handlers index by list position.
			words.add(word);
		}
		return words;
	}
	
	private void showList() {		
		ListView listView = (ListView) findViewById(R.id.words);
		adapter = new WordArrayAdapter(this, R.layout.word, getWords(), FontSizeType);
		listView.setAdapter(adapter);
		// Scrolls so that the row at Current is shown first.
		listView.setSelection(Current);
		listView.setOnItemClickListener(mItemOnClick);
		listView.setOnItemLongClickListener(mItemLongOnClick);
	}
  
	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Words word = words.get(position);	
			String query = word.getText1();	
			// The handler tells which face a row shows by comparing text1 case-insensitively with
			// the CChin text. On a match it switches to the CEngl/CSymb text; otherwise it
			// switches to the CChin text.
			if(query.compareToIgnoreCase(CChin.getChin((arrayOfWordOrder[position] + StartPoint) % WordCount)) == 0 ) {					
					word.setText1(CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount));	
					word.setText2(CSymb.getSymb((arrayOfWordOrder[position] + StartPoint) % WordCount));
			} else {
					word.setText1(
							CChin.getChin((arrayOfWordOrder[position] + StartPoint) % WordCount));	  
					word.setText2("");
			}
			// The Words object was changed in place, so the adapter must be told to redraw.
			adapter.notifyDataSetChanged();		
		}
	};
	
	private AdapterView.OnItemLongClickListener mItemLongOnClick = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			Words word = words.get(position);
			String query = word.getText1();					
			// The lookup opens only while the row shows the CChin text. The CEngl text is appended
			// to one of six URL prefixes chosen by iDictionary 0 to 5; any other value uses the
			// same prefix as 2.
			if(query.compareToIgnoreCase(CChin.getChin((arrayOfWordOrder[position] + StartPoint) % WordCount)) == 0 ) {					
				String url;
				switch(iDictionary){
					case 0:
						url = "http://dict.youdao.com/search?q=" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					case 1:							
						url = "http://3g.dict.cn/s.php?q=" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					case 2:
						url = "http://tw.dictionary.yahoo.com/dictionary?p=" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					case 3:
						url = "http://wap.iciba.com/cword/" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					case 4:							
						url = "http://dictionary.cambridge.org/search/british/direct/?q=" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					case 5:
						url = "http://www.oxfordlearnersdictionaries.com/definition/english/" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
					default:
						url = "http://tw.dictionary.yahoo.com/dictionary?p=" + CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
						break;
				}
				Uri uri = Uri.parse(url);
				// ACTION_VIEW leaves the choice of app for the URL to the system.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if (iCanSpeech) {
				String queryE = CEngl.getEngl((arrayOfWordOrder[position] + StartPoint) % WordCount);
				// The text is spelled out only when removing every non-letter, non-digit character
				// leaves it unchanged (ignoring case). For example, "cat" is spelled, while
				// "o'clock" filters to "oclock" and is spoken whole.
				if(queryE.equalsIgnoreCase(StringFilter(queryE))){				
					WordSpeech(queryE, true);
				} else {
					WordSpeech(queryE, false);					
				}
			}
			return true;
		}
	};   
	
	/**
	 * Returns iCanSpeech. A request that arrives while the engine is still speaking is dropped,
	 * not queued.
	 */
	public boolean WordSpeech(String query, boolean isSpell) {
		if(iCanSpeech) {			
			if(!mSpeech.isSpeaking()) {	
            	if(isSpell){
            		// "cat" becomes "c a t ", so each letter is read on its own. QUEUE_FLUSH
            		// clears pending speech, and QUEUE_ADD then plays the whole word after the
            		// letters.
            		String spellQueryStr = query.replaceAll("([^a-zA-Z0-9])", " ").replaceAll("([a-zA-Z0-9])", "$1 ");
            		mSpeech.speak(spellQueryStr, TextToSpeech.QUEUE_FLUSH, null);	
            		mSpeech.speak(query, TextToSpeech.QUEUE_ADD, null);
            	} else {
            		mSpeech.speak(query, TextToSpeech.QUEUE_FLUSH, null);	
            	}
            } 
		}
		return iCanSpeech;
	}
	
    /**
     * Uses the same 0, 1 and 2 orientation mapping as the settings screen, applied from the
     * LandScapeType extra.
     */
    protected void ChangeLandScape() {
    	switch(LandScapeType) {
	    	case 0:
	    		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
	    			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	    		} 
	    	break;
	    	case 1:
	    		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
	    			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		}
	    		break;
	    	case 2:
	    		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
	    			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		}
    	} 		
    }
    
    public static String StringFilter(String str) throws PatternSyntaxException {  
    	// 只允许字母和数字        
    	String regEx = "[^a-zA-Z0-9]";                    
    	Pattern p = Pattern.compile(regEx);      
    	Matcher m = p.matcher(str);      
    	// Removes every character outside a-z, A-Z and 0-9.
    	return m.replaceAll("").trim();      
    } 
    
	/**
	 * Any exception, such as a missing container, is ignored, so the activity runs without an ad.
	 */
	public void InitAdMob(int viewId) {
		try{
			ViewGroup adContainer = (ViewGroup) findViewById(viewId);
			InitAdMob(adContainer);
		} catch(Exception e) {
		}	
	}
	
	public void InitAdMob(ViewGroup adContainer) {		
		try{
			// Generate an ad.		
			adView = new AdView(this);	    
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AD_UNIT_ID);
			// The ad view is added to the container before the request is made.
			adContainer.addView(adView);		    
			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch(Exception e) {
		}     
	}	
	
	@Override  
    protected void onStop() {  
        super.onStop();  
        this.releaseWakeLock();  
   }  
     
    /**
     * The wake lock is held from onStart until onStop, that is, while the activity is visible.
     */
    @Override  
    public void onStart() {         
       super.onStart();  
       this.acquireWakeLock();  
    }     

    @Override
    protected void onDestroy() {
        // Frees the speech engine created in onCreate.
        mSpeech.shutdown();
        super.onDestroy();
    }
    private void acquireWakeLock() {			
		PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);		
		// A new lock is created only when none is held. SCREEN_BRIGHT_WAKE_LOCK keeps the screen
		// on at full brightness.
		if(mWakeLock == null || !mWakeLock.isHeld()) {		 
        	mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Sound");  
        	this.mWakeLock.acquire();  
        }		
    }  
      
    private void releaseWakeLock() {	    
		// The lock is released only if it is still held.
		if(this.mWakeLock.isHeld()){
			this.mWakeLock.release();
		}
    }  
}
