package net.alrevel.android.wordexpress.gaokao;

/**
 * One row of the word list: text1 is the word or its Chinese meaning, text2 the phonetic symbol
 * or empty.
 */
public class Words {
	private String text1;
	private String text2;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}
}
