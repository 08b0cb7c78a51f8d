/*
 * Settings screen that loads the preference XML, wires two clickable entries, and shows each list
 * preference's current choice as its summary. onResume registers this activity as the
 * shared-preferences change listener and refreshes every summary, and onPause unregisters it, so
 * edits are handled only while the screen is in front. onSharedPreferenceChanged sends each
 * changed key to a matching setter that rereads the stored value. Most setters parse the stored
 * string as an index into a string-array resource. The word-count setter also rebuilds the group
 * list's entries from WordCount and clamps the stored group to the new range.
 */
package net.alrevel.android.wordexpress.gaokao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WordExpressPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{
	/**
	 * Created when the class is loaded; WordCount is read from it once and then sizes the group
	 * list in setWordCount.
	 */
	public static engl CEngl = new engl(); 
	public static final int WordCount = CEngl.getWordCount();	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, which look up keys defined in this XML.
		addPreferencesFromResource(R.xml.options);		

		Preference pAboutMe=findPreference("aboutMe");
		pAboutMe.setOnPreferenceClickListener(this);		
		Preference pWordExpress=findPreference("WordExpressGuide");
		pWordExpress.setOnPreferenceClickListener(this);	
		// The about entry's summary shows the version string placed into the set_version format.
		pAboutMe.setSummary(String.format(getResources().getString(R.string.set_version), 
				getResources().getString(R.string.app_version)));		
	}

	/**
	 * Returns true only for the about entry; the guide branch starts the guide activity and
	 * finishes this one but still returns false.
	 */
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		boolean hadHandled = false;			
		if (key.equals("aboutMe") ) {        
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  			             	    
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated with no parent because the dialog builder hosts the view through setView.
			View dialogview = inflater.inflate( R.layout.dialogbody, null);  
			TextView text_view = (TextView) dialogview.findViewById(R.id.dialog_bodytext);     	    
			text_view.setText(String.format(getResources().getString(R.string.app_info), 
					   getResources().getString(R.string.app_name), getResources().getString(R.string.app_version)));    			    
			builder.setView(dialogview);	    
			builder.setTitle(getResources().getString(R.string.version_info));         
			// The only button just dismisses the dialog; nothing is stored.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {          
				public void onClick(DialogInterface dialog, int which ) {  
					dialog.dismiss();         
				}      
			});        
			AlertDialog alert = builder.create();      
			alert.show();   
			hadHandled = true;
		} else if (key.equals("WordExpressGuide")) {								
			Intent intent =new Intent().setClass(WordExpressPreferenceActivity.this, WordExpressGuideActivity.class);  			       
			WordExpressPreferenceActivity.this.startActivity(intent);		
			// finish() removes this screen, so going back from the guide does not land here again.
			WordExpressPreferenceActivity.this.finish();	 		
		}  
		return hadHandled;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume so the listener is never registered twice and
		// is not called while paused.
		getPreferenceScreen().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
	}    
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = 
			getPreferenceScreen().getSharedPreferences();
		// Registers first, then refreshes every summary. setWordGroup is not called here because
		// setWordCount already sets the group summary.
		prefs.registerOnSharedPreferenceChangeListener(this); 
		this.setWordCount(prefs);
		this.setWordOrderType(prefs);
		this.setLandScapeType(prefs);
		this.setVoiceRate(prefs);
		this.setVoiceType(prefs);
		this.setFontSizeType(prefs);		
		this.setDefaultShowType(prefs);		
		this.setLearnModeType(prefs);
		this.setDictionaryType(prefs);
	}

	/**
	 * Each branch compares the key with a string resource; keys that match none are ignored. The
	 * group key only refreshes its summary. setWordCount's setValue on the group list stores a
	 * value, and that write can in turn reach the group branch here.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if(key.equals(getResources().getString(R.string.group_wordcount_key))){
			setWordCount(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_group_key))){
			setWordGroup(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_voice_key))){
			this.setVoiceType(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_wordorder_key))){
			this.setWordOrderType(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_landscape_key))){
			this.setLandScapeType(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_voicerate_key))){
			this.setVoiceRate(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_fontsize_key))){
			this.setFontSizeType(prefs);			
		} else if(key.equals(getResources().getString(R.string.choose_defaultshow_key))){
			this.setDefaultShowType(prefs);			
		} else if(key.equals(getResources().getString(R.string.choose_learnmode_key))){
			this.setLearnModeType(prefs);
		} else if(key.equals(getResources().getString(R.string.choose_dictionary_key))){
			this.setDictionaryType(prefs);
		}
	}
	
	/**
	 * Runs only when the key is stored, so the "0" default passed to getString is not used. The
	 * stored string must parse as an int within voice_list's bounds.
	 */
	protected void setVoiceType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_voice_key))){
			int iVoice = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_voice_key), "0"));
			String[] listVoice = getResources().getStringArray(R.array.voice_list);
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_voice_key));     
			// For example, a stored "1" shows the second entry of voice_list.
			String summary = listVoice[iVoice];
			listPreference.setSummary(summary);			
		}
	}
	protected void setWordOrderType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_wordorder_key))){
			int iWordOrder = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_wordorder_key), "0"));
			String[] listWordOrder = getResources().getStringArray(R.array.wordorder_list);		
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_wordorder_key));     
			String summary = listWordOrder[iWordOrder];
			listPreference.setSummary(summary);			
		}
	}
	protected void setLandScapeType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_landscape_key))){
			int iLandScape = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_landscape_key), "0"));
			String[] listLandScape = getResources().getStringArray(R.array.landscape_list);		
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_landscape_key));     
			// Applies the orientation to this screen at once, as well as updating the summary: 0
			// unspecified, 1 landscape, 2 portrait. Any other value leaves the orientation as it
			// is. Each case skips the call when the requested orientation already matches.
			switch(iLandScape) {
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
			String summary = listLandScape[iLandScape];
			listPreference.setSummary(summary);					
		}
	}
	protected void setWordGroup(SharedPreferences prefs) {
		if(prefs.contains(getResources().getString(R.string.choose_group_key))){
			int iGroup = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_group_key), "0"));
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_group_key));     
			// The label is one-based: a stored "0" gives the label with 1.
			String summary = String.format("第%d组", iGroup + 1);
			listPreference.setSummary(summary);		
		}
	}
	protected void setWordCount(SharedPreferences prefs) {
		if(prefs.contains(getResources().getString(R.string.group_wordcount_key))){
			// The "1" default is not used because contains was checked. iCount indexes both
			// listCount and listCountV, so it must be 0 to 3.
			int iCount = Integer.parseInt(prefs.getString(getResources().getString(R.string.group_wordcount_key), "1"));
			String[] listCount = getResources().getStringArray(R.array.wordcount_list);				
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.group_wordcount_key));     
			String summary = listCount[iCount];
			listPreference.setSummary(summary);		
			
			// Words per group for each word-count index: 0 gives 80, 1 gives 120, 2 gives 160, 3
			// gives 200.
			int[] listCountV = {80, 120, 160, 200};     
			// Integer division plus one group for the remainder. For example, with WordCount 3500
			// and iCount 1, 3500 / 120 = 29, which gives 30 groups.
			int iGroupNum = WordCount / listCountV[iCount] + 1; 
			CharSequence[] iGroupPreferenceEntries = new String[iGroupNum];
			CharSequence[] iGroupPreferenceEntryValues = new String[iGroupNum];      
			// Entry i is labelled i + 1 and stores the value "i", so the stored group stays
			// zero-based.
			for(int i = 0; i < iGroupNum; i++){
				iGroupPreferenceEntries[i] = String.format("第%d组", i + 1);
				iGroupPreferenceEntryValues[i] = Integer.toString(i);		
			}   
			
			ListPreference iGroupPreference = (ListPreference) getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_group_key));     
			iGroupPreference.setEntries(iGroupPreferenceEntries);        
			iGroupPreference.setEntryValues(iGroupPreferenceEntryValues);   			
			 
			// keep the saved group within the new number of groups
			int iGroup = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_group_key), "0"));	
			// For example, a stored group 35 with 30 groups becomes 29, the last group.
			if(iGroup >= iGroupNum) {	    			
				iGroup = iGroupNum - 1;	    		
			}	 	    				
			// setValue also stores the clamped value. The summary comes from the new entries, so
			// it matches the clamped group.
			iGroupPreference.setValue(Integer.toString(iGroup));
			iGroupPreference.setSummary(iGroupPreferenceEntries[iGroup]); 
		}
	}
	
	protected void setVoiceRate(SharedPreferences prefs) {
				
		// voicerate_list and voicerate_values_list are read as parallel arrays. The values are
		// compared as floats, not strings, so a stored "1" matches "1.0". The summary is set for
		// each matching value; if none matches, the summary stays as it was.
		if(prefs.contains(getResources().getString(R.string.choose_voicerate_key))){			
			String[] arVoiceRate = getResources().getStringArray(R.array.voicerate_list);				
			String[] arVoiceRateValues = getResources().getStringArray(R.array.voicerate_values_list); 
			float fVoiceRate = Float.parseFloat(prefs.getString(getResources().getString(R.string.choose_voicerate_key), "1.0"));
			for(int i=0; i< arVoiceRateValues.length; i++){
				float f2 = Float.parseFloat(arVoiceRateValues[i]);
				if(fVoiceRate == f2) {
					Preference listPreference = getPreferenceScreen().findPreference(				
							getResources().getString(R.string.choose_voicerate_key));     				
					listPreference.setSummary(arVoiceRate[i]);						
				}					
			}	
		}
	}
	protected void setFontSizeType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_fontsize_key))){
			// Same pattern as setVoiceType: the stored string is an index into fontsize_list.
			int iFontSize = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_fontsize_key), "0"));
			String[] listFontSize = getResources().getStringArray(R.array.fontsize_list);
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_fontsize_key));     
			String summary = listFontSize[iFontSize];
			listPreference.setSummary(summary);			
		}
	}
	protected void setDefaultShowType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_defaultshow_key))){
			// The stored index must fall within defaultshow_list.
			int iDefaultShow = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_defaultshow_key), "0"));
			String[] listDefaultShow = getResources().getStringArray(R.array.defaultshow_list);
			
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_defaultshow_key));     
			String summary = listDefaultShow[iDefaultShow];
			listPreference.setSummary(summary);			
		}
	}
	protected void setLearnModeType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_learnmode_key))){
			// The stored index must fall within learnmode_list.
			int iLearnMode = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_learnmode_key), "0"));
			String[] listLearnMode = getResources().getStringArray(R.array.learnmode_list);
						
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_learnmode_key));     
			String summary = listLearnMode[iLearnMode];
			listPreference.setSummary(summary);			
		}
	}	
	protected void setDictionaryType(SharedPreferences prefs){
		if(prefs.contains(getResources().getString(R.string.choose_dictionary_key))){
			// The "2" default is not used, since this runs only when the key is stored.
			int iDictionary = Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_dictionary_key), "2"));
			String[] listDictionary = getResources().getStringArray(R.array.dictionary_list);
						
			Preference listPreference = getPreferenceScreen().findPreference(				
					getResources().getString(R.string.choose_dictionary_key));     
			String summary = listDictionary[iDictionary];
			listPreference.setSummary(summary);			
		}
	}		
}
