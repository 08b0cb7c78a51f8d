/*
 * Binds each Words item to a list row inflated from R.layout.word, putting getText1 in text1 and
 * getText2 in text2 drawn with a phonetic font loaded from assets. The constructor picks the two
 * text sizes once from fontSizeType, and getView applies them and the font to every row it
 * returns, reusing convertView when one is passed in.
 */
package net.alrevel.android.wordexpress.gaokao;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class WordArrayAdapter extends ArrayAdapter<Words> {

	public int font1Size = 20;
	public int font2Size = 15;
	public Typeface fontFace;
	/**
	 * fontSizeType 0, 1 and 2 select the size pairs 20/15, 23/18 and 25/20; any other value keeps
	 * the field defaults of 20/15.
	 */
	public WordArrayAdapter(Context context, int textViewResourceId, List<Words> objects, int fontSizeType) {
		super(context, textViewResourceId, objects);
		fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/kingsoft_phonetic_ue.ttf");
		if (fontSizeType == 0) {
			font1Size = 20;
			font2Size = 15;
		}
		if (fontSizeType == 1) {
			font1Size = 23;
			font2Size = 18;
		}
		if (fontSizeType == 2) {
			font1Size = 25;
			font2Size = 20;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// If getItem yields null, v stays null and getView returns null for that position.
		View v = null;
		Words mWords = getItem(position);
		if (mWords != null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                v = inflater.inflate(R.layout.word, null);
            } else {
            	v = convertView;
            }

            if (v != null) {     
                TextView text1 = (TextView) v.findViewById(R.id.text1);
                TextView text2 = (TextView) v.findViewById(R.id.text2);
                
                // Sizes and typeface are set on every call, so freshly inflated and reused rows
                // look the same.
                text1.setTextSize(font1Size);
                text2.setTextSize(font2Size);
                
                text1.setText(mWords.getText1());
                text2.setTypeface(fontFace);
                text2.setText(mWords.getText2());
           }
		}
		return v;
	}

}
