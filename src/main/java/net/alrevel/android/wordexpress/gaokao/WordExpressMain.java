/*
 * Runs a spelling drill over a fixed word list: the user types the English word for a shown
 * Chinese meaning, and each group of words passes through four nested review rounds. CheckInput
 * grades the input and moves the shared static state (Current, CircleOrder, Check, StartPoint,
 * arrayOfWordOrder, CircleNumber); refreshView and the progress chart SimpleView read that state
 * back onto the screen. SaveGame and LoadSave write and read all of it as one serialized stream in
 * a fixed field order. The default file is written on every stop, and five named slots are written
 * on request. Speech output, speech recognition, dictionary lookups, the word list, ads and
 * feedback are reached from the text views, the buttons and the options menu.
 */
package net.alrevel.android.wordexpress.gaokao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengFeedbackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * All learning state lives in static fields, so it outlives one instance of this activity within
 * the process. onStart reloads it from the default save file only when the WordExpressSaveValid
 * preference flag is set, and every other method reads and writes those fields directly.
 */
public class WordExpressMain extends Activity {
  /**
   * Menu item ids for settings, progress and help, added in onCreateOptionsMenu and matched in
   * onOptionsItemSelected.
   */
  final public static int ITEM0=Menu.FIRST;
  final public static int ITEM1=Menu.FIRST+1;
  final public static int ITEM2=Menu.FIRST+2;

  /**
   * Default save file, written by SaveGame(0) on every stop and read back by LoadSave(0) in
   * onStart.
   */
  final private static String SAVE_FILENAME="wordexpress_save.bin";
  /**
   * Version tags written as the first object of a save. LoadSave reads each later block of fields
   * only for the tags that carry it, while SaveGame always writes the sixth tag with every field.
   */
  final private static String SAVE_VERSION1="wordexpress_save_1";
  final private static String SAVE_VERSION2="wordexpress_save_2";
  final private static String SAVE_VERSION3="wordexpress_save_3";
  final private static String SAVE_VERSION4="wordexpress_save_4";
  final private static String SAVE_VERSION5="wordexpress_save_5";
  final private static String SAVE_VERSION6="wordexpress_save_6";
  
  /**
   * Holds the serialized strProcess array, so the slot labels with their progress summaries
   * survive restarts.
   */
  final private static String SAVE_PROCESS="wordexpress_proc.bin";

  /**
   * Labels of the five save slots, listed by SaveProcess and LoadProcess. SaveGame appends a
   * progress summary in parentheses to a slot's label, and LoadProcessInfo replaces the whole
   * array from SAVE_PROCESS when that file can be read.
   */
  String[] strProcess={"进度一","进度二","进度三","进度四","进度五"};
  
  /**
   * Slot files used by SaveGame and LoadSave for arguments 1 to 5; any other argument, including
   * 0, falls back to SAVE_FILENAME.
   */
  private static final String SAVE_FILENAME1="wordexpress_save1.bin";
  private static final String SAVE_FILENAME2="wordexpress_save2.bin";
  private static final String SAVE_FILENAME3="wordexpress_save3.bin";
  private static final String SAVE_FILENAME4="wordexpress_save4.bin";
  private static final String SAVE_FILENAME5="wordexpress_save5.bin";
   
  /**
   * Parallel word tables that share one index: for a given word index, getEngl, getChin and
   * getSymb return the spelling, meaning and phonetic text that are shown for that word.
   */
  public static engl CEngl=new engl();  //所有英文单词
  public static chin CChin=new chin();  //所有中文
  public static symb CSymb=new symb();  //所有音标
  
  /**
   * Position inside arrayOfWordOrder, not a word index; the word asked is
   * (arrayOfWordOrder[Current]+StartPoint)%WordCount. CheckInput can leave Current equal to
   * GroupWordCount, and every reader clamps it back before indexing.
   */
  public static int Current=0;       //屏幕中显示的单词序号
  /**
   * First word index of the current group, set to iLesson*CircleNumber[3] when the group changes;
   * with 120-word groups, group index 2 starts at word 240.
   */
  public static int StartPoint=0;    //当前应该使用的单词表起点
  public static int iTempLesson=0;   //临时数字
  public static int iLesson=0;      //当前分组序号
   
  /**
   * Position of the word whose answer is shown in the upper panel; -1 means nothing has been
   * graded yet and the panel keeps the welcome texts.
   */
  public static int iLastWord=-1;    //屏幕中显示字母的单词序号
  
  /**
   * Index 0 to 3 into CircleNumber; CircleNumber[CircleOrder] is the size of the block being
   * drilled, and the step line shows CircleOrder+1 as the round number.
   */
  public static int CircleOrder=0;          //当前单词表在循环中的位置    
  /**
   * Block sizes of the four rounds, where [3] is the whole group. setOption and LoadSave keep [1]
   * and [2] at one eighth and one quarter of the group, so 120 words give 15 and 30.
   */
  public static int[] CircleNumber={5,15,30,120};     //四个循环周期的大小
     
  /**
   * Fixed when the class loads, from the word table; every word index is reduced modulo this
   * value, so the last group wraps to the start of the list.
   */
  public static final int WordCount=CEngl.getWordCount();  //所有单词数
  /**
   * Kept equal to CircleNumber[3] and used as the length of arrayOfWordOrder.
   */
  public static int GroupWordCount=CircleNumber[3];    //一个大循环单词数
  /**
   * Permutation of 0..GroupWordCount-1 that sets the order words of a group are asked in;
   * setOption builds it ascending, descending or shuffled according to WordOrder.
   */
  public static int[] arrayOfWordOrder;         

   
  /**
   * 0 leaves orientation to the system, 1 forces landscape and 2 forces portrait, as applied by
   * ChangeLandScape.
   */
  public static int LandScapeType=0;
  public static boolean bAutoRead=false;
  /**
   * 0 ascending, 1 descending, 2 shuffled, matching how setOption builds arrayOfWordOrder.
   */
  public static int WordOrder=0;
  public static float VoiceRate=1.0f;
  /**
   * Values 0 to 2 choose the text sizes in ChangeFontSize; dialog bodies use FontSizeType*2+15
   * points.
   */
  public static int FontSizeType=0;
  public static int iDefaultShow=0;
  /**
   * After a reset the round index becomes iLearnMode*3, so 0 starts in round one and 1 goes
   * straight to the whole-group round.
   */
  public static int iLearnMode=0;
  public static int iStudyMode=0;
  /**
   * Chooses one of six dictionary sites in the text3 click handler; any value outside 0 to 5 uses
   * the same site as 2.
   */
  public static int iDictionary=2;
  
  /**
   * Stays 0 until the guide activity has been launched once; it is stored in saves from version
   * four on, so the guide is shown only once.
   */
  public static int iGuided=0;
  /**
   * Shared loop counter used by several methods; it carries no meaning between calls.
   */
  public static int forstep=0;
  
  /**
   * A 1 marks a position of the current group as answered correctly. It is indexed by position in
   * arrayOfWordOrder, like Current, and not by word index.
   */
  public static int[] Check=new int[200];  //标志单词是否已经背诵，以循环单词数为范围   
  
  private TextToSpeech mSpeech;
  /**
   * Milliseconds of study time gathered for the group. Each checkpoint adds uptimeMillis minus
   * startTime and moves startTime to now, so the time between onStop and the next onStart is not
   * counted.
   */
  private long alltime;
  private long startTime;
  public int spendTime;

  private Button btn;
  private Button nextBtn;

  
  /**
   * Set only after a speech engine has accepted an English language; WordSpeech and the speaking
   * handlers do nothing while it is false.
   */
  private boolean iCanSpeech=false;
  /**
   * Count of finished groups, kept in the WordExpressLessons preference; together with iLesson it
   * decides whether the ad banner is added.
   */
  private int iLessons=1;
  
  private AdView adView;
  private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  /**
   * Keeps onStart from adding a second banner to the layout of the same instance.
   */
  private boolean iInitAD=false;
  /**
   * Preference file holding the WordExpressLessons count and the WordExpressSaveValid flag.
   */
  private SharedPreferences mSettings;
  public SharedPreferences GetSettings () {
      return mSettings;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);
      alltime=0;
      
      // Volume keys then adjust the music stream, which is the stream speech output plays on.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      
      // Identity order as a starting value; onStart replaces it with the saved order whenever a
      // valid save exists.
      arrayOfWordOrder = new int[GroupWordCount];
      
      for (forstep=0;forstep<GroupWordCount;forstep++) {
          arrayOfWordOrder[forstep]=forstep;
      }
      
      Log.v("WordExpress", "in Create");
      
      mSettings = getSharedPreferences(
              "WordExpressPreferences", MODE_PRIVATE);
      
      iLessons=mSettings.getInt("WordExpressLessons", 0);
      
      btn = (Button) findViewById(R.id.button1);
      nextBtn= (Button) findViewById(R.id.button2);
      // The speak button stays disabled until the engine callback below has accepted English.
      btn.setEnabled(false);

      // Registers the analytics library's crash reporting and update check for this activity.
      MobclickAgent.onError(this); // 捕捉程序在运行时错误

      MobclickAgent.update(this); // UMENG
      
      // Feedback result codes 0, 1 and 2 show success, failure and failure without network; other
      // codes are ignored.
      MobclickAgent.setFeedbackListener(new UmengFeedbackListener(){
      	  @Override
          public void onFeedbackReturned(int returnCode) {
              switch (returnCode) {
              case 0:
        		  Toast.makeText(WordExpressMain.this, "反馈成功" , Toast.LENGTH_SHORT).show();
                  break;
              case 1:
        		  Toast.makeText(WordExpressMain.this, "反馈失败" , Toast.LENGTH_SHORT).show();
                  break;
              case 2:
        		  Toast.makeText(WordExpressMain.this, "反馈失败，无网络连接" , Toast.LENGTH_SHORT).show();
                  break;
              default:
                  break;
              }
          }
   	  });
      
      // Initialization finishes asynchronously in onInit, and speaking is possible only after it
      // succeeds. Missing English data offers to copy the bundled voice files (copyttsdialog); a
      // failed engine offers to install one from the store (installttsdialog).
      mSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
          public void onInit(int status) {
              if (status== TextToSpeech.SUCCESS) {
                  int result = mSpeech.setLanguage(Locale.ENGLISH);
                  if (result== TextToSpeech.LANG_MISSING_DATA
                          || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                      Log.e("lanageTag", "not use");
                      copyttsdialog();
                  } else {
                      mSpeech.setSpeechRate(VoiceRate);
                      btn.setEnabled(true);
                      iCanSpeech=true;
                  }
                  
              } else {
                  installttsdialog();
              }
          }
      });


  }
  @Override
  protected void onStop() {
      super.onStop();
      Log.v("WordExpress", "in Stop");
      // Adds this session's foreground time before saving, so the alltime written to the default
      // file is current.
      alltime=alltime-startTime+SystemClock.uptimeMillis();  
      startTime=SystemClock.uptimeMillis();
      SaveGame(0);
  }
  @Override
  public void onStart() {
      super.onStart();
      // The flag is cleared before loading, so one written save is read at most once; SaveGame
      // sets the flag again at the next stop.
      if(mSettings.getBoolean("WordExpressSaveValid", false))
      {
          SharedPreferences.Editor editor = GetSettings().edit();
          editor.putBoolean("WordExpressSaveValid",false);
          editor.commit();
          Log.v("WordExpress", "in Start");
          LoadSave(0);
          // The banner is added only once the user has reached group 4 or finished more than two
          // groups, and at most once per instance.
          if ((iLesson>2||iLessons>2)&&!iInitAD) {
              Log.v("WordExpress", "InitAdMob");
              InitAdMob(R.id.main_wi_ad);
              iInitAD=true;
          }
      }
      
      
      
      // Orientation, font sizes and title are applied after the load, so they reflect the restored
      // settings.
      ChangeLandScape();
      ChangeFontSize();
      setTitle(String.format(getResources().getString(R.string.lesson),(iLesson+1)));
      
      // iGuided is set before the guide starts, and the next SaveGame stores it, so later starts
      // skip the guide.
      if (iGuided==0)
      {
          iGuided=1;
          Intent intent = new Intent().setClass(WordExpressMain.this, WordExpressGuideActivity.class);
          startActivity(intent);
      }
      // Opens the timed interval that the next checkpoint closes: onStop, NextLessonDialog,
      // quitDialog or SaveGame.
      startTime=SystemClock.uptimeMillis();
      
      // Speak button: it focuses the input, forces the keyboard open and speaks the word being
      // asked without spelling it. An empty prompt in text4 means listening mode, so only then is
      // the step line switched to the listening text.
      btn.setOnClickListener(new OnClickListener() {
    	  
          @Override
          public void onClick(View v) {
              TextView text4 = (TextView) findViewById(R.id.TextView4); 
              TextView text5 = (TextView) findViewById(R.id.TextView5); 
              EditText tv1 = (EditText)findViewById(R.id.editText1);
              tv1.setFocusable(true);
              tv1.setFocusableInTouchMode(true);
              tv1.requestFocus();
              tv1.setHint("请输入单词...");
              InputMethodManager m = (InputMethodManager) tv1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
              m.showSoftInput(WordExpressMain.this.findViewById(R.id.editText1), InputMethodManager.SHOW_FORCED);

              if (text4.getText().toString().length()==0)
              {
                  text5.setText(String.format(getResources().getString(R.string.listenStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
              }
              // Word index for the asked position; with StartPoint 240, Current 5 and
              // arrayOfWordOrder[5] equal to 5, the word spoken is index 245.
              WordSpeech(CEngl.getEngl((arrayOfWordOrder[Current]+StartPoint)%WordCount),false);
          }
      });
      
      // text2 shows phonetic symbols, which are drawn with the bundled phonetic font.
      Typeface fontFace = Typeface.createFromAsset(getAssets(),"fonts/kingsoft_phonetic_ue.ttf");
      TextView text1 = (TextView) findViewById(R.id.TextView1);
      text1.setText(R.string.welcome);
      text1.setTextColor(Color.RED);
      TextView text2 = (TextView) findViewById(R.id.TextView2);
      text2.setTypeface(fontFace);
      text2.setText(R.string.ad1);
      text2.setTextColor(Color.RED);
      TextView text3 = (TextView) findViewById(R.id.TextView3);
      text3.setText(R.string.ad2);
      text3.setTextColor(Color.RED);
      TextView text4 = (TextView) findViewById(R.id.TextView4); 
      // Current can equal GroupWordCount when a finished group's dialog was left open; reading
      // arrayOfWordOrder there would run past its end.
      if (Current == GroupWordCount) {
          Current=GroupWordCount-1;
      }
      text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
      text4.setTextColor(Color.BLUE);
      TextView text5 = (TextView)findViewById(R.id.TextView5);
      text5.setText(String.format(getResources().getString(R.string.reciteStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
      
      // Tapping the answer word speaks the last graded word. A word made only of letters and
      // digits is spelled out first; anything containing other characters is spoken whole.
      text1.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              if (iCanSpeech&&iLastWord!=-1) {
                  String strSpeech=CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                  if (strSpeech.equalsIgnoreCase(StringFilter(strSpeech)))
                      WordSpeech(strSpeech,true);
                  else {
                      WordSpeech(strSpeech,false);
                  }
              }
              
          }
      });
      // Tapping the phonetic line starts speech recognition in US English. The results arrive in
      // onActivityResult with request code 1234, and a missing recognizer only shows a toast.
      text2.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              
              Intent recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
              try {
                  recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                  recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                  recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "单词特快发音测试");
                  startActivityForResult(recognizeIntent, 1234);
                  }
              catch (Exception e) {
                  Toast.makeText(WordExpressMain.this, "找不到语音识别模块，请到电子市场搜索【语言搜索(Google Inc.】免费下载安装。",Toast.LENGTH_SHORT).show();
              }
              
          }
      });
      // Tapping the meaning opens the last graded word in a browser on the site chosen by
      // iDictionary. Nothing happens before the first answer, and a missing browser shows a toast.
      text3.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              if (iLastWord!=-1) {
                  String strURL = null;
                  switch (iDictionary) {
                  case 0:
                      strURL="http://dict.youdao.com/search?q="+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  case 1:
                      strURL="http://3g.dict.cn/s.php?q="+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  case 2:
                      strURL="http://tw.dictionary.yahoo.com/dictionary?p="+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  case 3:
                      strURL="http://wap.iciba.com/cword/"+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  case 4:
                      strURL="http://dictionary.cambridge.org/search/british/direct/?q="+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  case 5:
                      strURL="http://www.oxfordlearnersdictionaries.com/definition/english/"+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  default:
                      strURL="http://tw.dictionary.yahoo.com/dictionary?p="+CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount);
                      break;
                  }
                  Uri uri = Uri.parse(strURL); 
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
                  try {
                      startActivity(intent);
                  } catch (android.content.ActivityNotFoundException e) {
                      Toast.makeText(WordExpressMain.this, "找不到浏览器，请到电子市场搜索【浏览器】免费下载安装。",Toast.LENGTH_SHORT).show();
                  } catch (Exception e) {
                      
                  } 
              }
          }
      });
      // Tapping the prompt hides the keyboard and opens the word list of the current group.
      text4.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              
              CloseSoftInput();              
              showWordList();
          }
      });
      // Tapping the step line hides the keyboard and opens the progress dialog.
      text5.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              
              CloseSoftInput();
              showProcess();
          }
      });
      
      // Restores the answer panel for the last graded word, green if it was right and red if not,
      // so returning to the screen shows the same state as before.
      if (iLastWord!=-1) {
          if (Check[iLastWord] == 1) {
              text1.setTextColor(Color.GREEN);
              text2.setTextColor(Color.GREEN);
              text3.setTextColor(Color.GREEN);
          }
          else {
              text1.setTextColor(Color.RED);
              text2.setTextColor(Color.RED);
              text3.setTextColor(Color.RED);
          }
          text1.setText(CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
          
          text2.setText(CSymb.getSymb((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
          text3.setText(CChin.getChin((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
      }
      
      final EditText tv1 = (EditText) findViewById(R.id.editText1);
      // Tapping the input returns to recite mode: the text is cleared and the prompt for Current
      // is shown. The answer panel is reset when it shows the very word about to be asked, so the
      // answer is not left visible.
      tv1.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              tv1.setHint("请输入单词...");
              tv1.setText("");
              if (Current == GroupWordCount) {
                  Current=GroupWordCount-1;
              }
              text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
              
              text5.setText(String.format(getResources().getString(R.string.reciteStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
              
              if (iLastWord == Current) {
                  text1.setText(R.string.welcome);
                  text2.setText(R.string.ad1);
                  text3.setText(R.string.ad2);
              }
          }
      });
      
      // Enter in the input goes through onKey below, which depends on orientation.
      tv1.setOnKeyListener(onKey);  
      
      // The next button grades the typed answer directly, in either orientation.
      nextBtn.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
              EditText tv1 = (EditText) findViewById(R.id.editText1);
              tv1.setHint("点击这里...");
              CheckInput();
          }
      });
      
  }
  /**
   * Enter is acted on only at key release, so one press calls DoEnter once. The down event and all
   * other keys fall through to return false and stay unconsumed.
   */
  OnKeyListener onKey  = new OnKeyListener()
  {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
          Log.v("onKey", Integer.toString(keyCode));
          showKeyCode(keyCode);
          switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (KeyEvent.ACTION_UP==event.getAction())
                {
                    DoEnter();
                    return true;
                }
            default:
          }
          return false;
      }
  };
  /**
   * Resets the input hint after Enter or Back; other keys leave it as it is.
   */
  protected void showKeyCode(int keyCode) {
      EditText tv1 = (EditText)findViewById(R.id.editText1);
      switch (keyCode) {
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_BACK:
          tv1.setHint("点击这里...");
          break;
      default:
          break;
      }
  }
  /**
   * In portrait, Enter submits the answer. When width is at least height, it only resets the hint
   * and hides the keyboard, and the answer is then submitted with the next button.
   */
  protected void DoEnter() {
      DisplayMetrics metrics = getResources().getDisplayMetrics();

      boolean bIsPortrait;
      if (metrics.widthPixels < metrics.heightPixels)
          bIsPortrait=true;
      else
          bIsPortrait=false;

      if (bIsPortrait) {
          CheckInput();
      }
      else {
          EditText tv1 = (EditText)findViewById(R.id.editText1);
          tv1.setHint("点击这里...");
          CloseSoftInput();
      }
  }
  /**
   * Hides the soft keyboard through the window token of the decor view.
   */
  protected void CloseSoftInput() {
      View v = WordExpressMain.this.getWindow().peekDecorView();
      InputMethodManager imm =(InputMethodManager)WordExpressMain.this.getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }
  /**
   * Grades the typed word, shows its answer, then moves Current and CircleOrder through the
   * four-round schedule. Every word of a block must be right before the drill leaves it, since
   * wrong positions are revisited when Current reaches the block end. A completed span is cleared
   * in Check and asked again in the next round, and finishing round four over the whole group
   * opens NextLessonDialog.
   */
  protected void CheckInput() {
      int iLastOrder=CircleOrder;
      boolean iListenRecite=false;
      // Current is still one past the end when the finished group's dialog was cancelled; the
      // last word is then asked again.
      if (Current == GroupWordCount) {
          Current=GroupWordCount-1;
      }
      
      TextView text1 = (TextView)findViewById(R.id.TextView1);
      TextView text2 = (TextView)findViewById(R.id.TextView2);
      TextView text3 = (TextView)findViewById(R.id.TextView3);
      TextView text4 = (TextView)findViewById(R.id.TextView4); 
      TextView text5 = (TextView)findViewById(R.id.TextView5);
      EditText tv1 = (EditText)findViewById(R.id.editText1);
      
      // Both sides pass through StringFilter and a case-insensitive compare, so for a stored
      // 'ice-cream' the inputs 'Ice cream', 'ice-cream' and 'icecream' all count as right.
      String name = StringFilter(tv1.getText().toString());
      name = name.trim();
      // Prompt length before anything changes; 0 means the user was in listening mode with no
      // Chinese prompt shown.
      int iLength=text4.getText().toString().length();
      if (name.compareToIgnoreCase(StringFilter(CEngl.getEngl((arrayOfWordOrder[Current]+StartPoint)%WordCount)))==0) {
          
          Check[Current]=1;
          text1.setTextColor(Color.GREEN);
          text2.setTextColor(Color.GREEN);
          text3.setTextColor(Color.GREEN);
      }
      else {
          // On a wrong answer with auto-read on, the correct word is spoken, spelled out first
          // when it has only letters and digits.
          if (bAutoRead&&iCanSpeech) {
              String strSpeech=CEngl.getEngl((arrayOfWordOrder[Current]+StartPoint)%WordCount);
              if (strSpeech.equalsIgnoreCase(StringFilter(strSpeech)))
                  WordSpeech(strSpeech,true);
              else {
                  WordSpeech(strSpeech,false);
              }
          }
          Check[Current]=0;
          text1.setTextColor(Color.RED);
          text2.setTextColor(Color.RED);
          text3.setTextColor(Color.RED);
      }
      String chinStr = (String)text4.getText();
      // A wrong answer stays in the input so it can be compared with the shown answer; in
      // listening mode the input is cleared either way.
      if (Check[Current]==1 || chinStr.length() ==0) tv1.setText("");
      
      // The answer panel shows the word just graded, right or wrong.
      text1.setText(CEngl.getEngl((arrayOfWordOrder[Current]+StartPoint)%WordCount));
      text2.setText(CSymb.getSymb((arrayOfWordOrder[Current]+StartPoint)%WordCount));
      text3.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));

      // Moves past positions already marked correct, so only positions not yet right are asked
      // again.
      iLastWord=Current;
      while (true){
          Current+=1;
          if ((Current >= 200)||(Check[Current] != 1))
          { break; }
      }
      // At a block boundary of the current round, Current returns to the first wrong position of
      // that block. With size 5 and Check[0..4] equal to 1,0,1,1,1, reaching 5 sends Current back
      // to 1.
      if ((Current % CircleNumber[CircleOrder]) ==0) {
          for (int i=Current-CircleNumber[CircleOrder];i<Current;i++) {
              if (Check[i]==0) {
                  Current=i;
                  break;
              }
          }
      }
      // Round four has reached the end of the group with its last word right: the group is
      // complete, and the finished-group count is stored before the dialog opens.
      if ((CircleOrder==3)&&(Current==CircleNumber[3])&&(Check[Current-1]==1)) {
          SharedPreferences.Editor editor = GetSettings().edit();
          iLessons+=1;
          editor.putInt("WordExpressLessons",iLessons);
          editor.commit();
          NextLessonDialog();
      }
      else {
          // A block end that also ends a block of the next round moves up one round, clears that
          // span in Check and rewinds Current to its start. With sizes 5,15,30,120, reaching 15 in
          // round one clears 0..14, sets round two and Current to 0.
          if ((CircleOrder<3)&&((Current % CircleNumber[CircleOrder+1])==0)&&(Current>0)&&(Check[Current-1] ==1)) {
              if (Current>=CircleNumber[CircleOrder+1]) {
                  CircleOrder+=1;
                  for (int i=Current-CircleNumber[CircleOrder];i<Current;i++) {
                      Check[i]=0;
                  }
                  Current-=CircleNumber[CircleOrder];
              }
              else
                  CircleOrder=0;
          }
          else {
              // Any other block end in round two or three clears that block and drops back to
              // round one, so new words continue from Current. Reaching 15 in round two clears
              // 0..14 and round one resumes at 15; reaching 30 there later promotes 15..29 to
              // round two.
              if ((Current % CircleNumber[CircleOrder]) ==0) {
                  if ((CircleOrder !=0) && (Current>0) && (Check[Current-1] ==1)) {
                      for (int i=Current-CircleNumber[CircleOrder];i<Current;i++) {
                          Check[i]=0;
                      }
                      CircleOrder=0;
                  }
              }
          }
          // A wrong answer with no round change enters browse mode: the prompt is blanked and the
          // step line names the word just shown, until the user taps the input.
          if ((Check[iLastWord] == 0)&&(iLastOrder==CircleOrder)) {
              text4.setText("");
              text5.setText(String.format(getResources().getString(R.string.browseStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(iLastWord+1)));
          }
          else {
              // When a prompt was shown, the next prompt is shown. In listening mode the next word
              // is spoken instead if auto-read is on, and the step line names the mode that is
              // active.
              if (iLength!=0) {
                  text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
              }
              else {
                  if (bAutoRead&&iCanSpeech) {
                      iListenRecite=true;
                      WordSpeech(CEngl.getEngl((arrayOfWordOrder[Current]+StartPoint)%WordCount),false);
                  }
              }
              if (iListenRecite) {
                  text5.setText(String.format(getResources().getString(R.string.listenStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
              }
              else {
                  text5.setText(String.format(getResources().getString(R.string.reciteStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
              }
          }
      }
  }
  
  /**
   * Shows the group's total time and offers to share it or to start the next group. Milliseconds
   * are split into hours, minutes and seconds, so 3,723,000 ms gives 1 h, 2 min, 3 s.
   */
  protected void NextLessonDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      alltime=alltime-startTime+SystemClock.uptimeMillis();  
      startTime=SystemClock.uptimeMillis();
      spendTime=(int)alltime;
      int hour=spendTime/3600000;
      int min=(spendTime%3600000)/60000; 
      int sec=(spendTime%3600000%60000)/1000;
      String str;
      str=String.format("第%d组已经完成，单词量: %d，累计用时：%d时%d分%d秒",(iLesson+1),CircleNumber[3],hour,min,sec);      
      builder.setMessage(str);
      builder.setTitle("恭喜");
      // Sharing goes through a chooser. Afterwards the superclass field mShowing is set to false
      // before dismiss(), so the dialog treats itself as already hidden and stays up; reflection
      // errors are ignored.
      builder.setPositiveButton("记录学习进度",
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) { 
                      int hour=spendTime/3600000;
                      int min=(spendTime%3600000)/60000; 
                      int sec=(spendTime%3600000%60000)/1000;
                      Intent it = new Intent(Intent.ACTION_SEND);  
                      String strTempResult=String.format("我用@单词特快 学习完成了高考词汇第%d组，单词量: %d，累计用时：%d时%d分%d秒。",(iLesson+1),CircleNumber[3],hour,min,sec);
                      
                      String strOpenDlg="选择记录方式";
                      it.setType("text/plain"); 
                      it.putExtra(Intent.EXTRA_TEXT, strTempResult);  
                      
                      try {  
                          startActivity(Intent.createChooser(it, strOpenDlg));
                          
                      } catch (android.content.ActivityNotFoundException e) {  
                            
                      } catch (Exception e) {  
                            
                      }  
                      try {
                          Field field;
                          field = dialog.getClass().getSuperclass().getDeclaredField( 
                                  "mShowing" ); 
                          field.setAccessible( true );                     
                          field.set( dialog, false ); 
                          dialog.dismiss(); 
                      } catch ( Exception e ) {                      
                      } 
                  }                   
              });
      

      // Starts the next group: StartPoint moves on by the group size and wraps to group one once
      // it reaches WordCount. Current, round, last word, Check and time are reset. Setting
      // mShowing back to true lets dismiss() close the dialog.
      builder.setNegativeButton("继续下一分组",
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      
                      alltime=0; 
                      StartPoint+=CircleNumber[3];
                      iLesson+=1;
                      if (StartPoint>=WordCount) {
                          iLesson=0;
                          StartPoint=0;
                      }
                      Current=0;
                      // Learn mode 1 starts at round index 3, the whole-group round.
                      CircleOrder=iLearnMode*3+0;
                      iLastWord=-1;
                      for (int i=0;i<CircleNumber[3];i++) {
                          Check[i]=0;
                      }
                      TextView text4 = (TextView)findViewById(R.id.TextView4);
                      TextView text5 = (TextView)findViewById(R.id.TextView5);
                      text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
                      text5.setText(String.format(getResources().getString(R.string.reciteStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
                      
                      setTitle(String.format(getResources().getString(R.string.lesson),(iLesson+1)));
                                        
                      try {
                          Field field;
                          field = dialog.getClass().getSuperclass().getDeclaredField( 
                                  "mShowing" ); 
                          field.setAccessible( true );                    
                          field.set( dialog, true ); 
                          dialog.dismiss(); 
                      } catch ( Exception e ) {                      
                      } 
                  }
              });
      AlertDialog alert = builder.create();
      alert.show();
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
      super.onCreateOptionsMenu(menu);
      menu.add(0, ITEM0, 0, "设置");
      menu.add(0, ITEM1, 0, "进度");
      menu.add(0, ITEM2, 0, "帮助");
      menu.findItem(ITEM1);

      return true;
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
      switch (item.getItemId())
      {
        case ITEM0:
            CloseSoftInput();
            // Copies the state in use into the preference file the settings screen edits, so the
            // screen opens on those values. Request code 1 returns control to setOption.
            SharedPreferences prefs=this.getSharedPreferences("net.alrevel.android.wordexpress.gaokao_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getResources().getString(R.string.auto_read_key), bAutoRead);
            editor.putString(getResources().getString(R.string.choose_group_key), Integer.toString(iLesson));
            
            // Maps the group size to its list index, 80→0, 120→1, 160→2 and 200→3; any other size
            // keeps index 1.
            int i=1;
            switch (CircleNumber[3]){
                case 80:
                    i=0;
                    break;
                case 200:
                    i=3;
                    break;
                case 160:
                    i=2;
                    break;
                case 120:
                    i=1;
                    break;
            }
            editor.putString(getResources().getString(R.string.group_wordcount_key), Integer.toString(i));
            editor.putString(getResources().getString(R.string.choose_wordorder_key), Integer.toString(WordOrder));
            editor.putString(getResources().getString(R.string.choose_voicerate_key), Float.toString(VoiceRate));
            editor.putString(getResources().getString(R.string.choose_fontsize_key), Integer.toString(FontSizeType));
            editor.putString(getResources().getString(R.string.choose_defaultshow_key), Integer.toString(iDefaultShow));
            editor.putString(getResources().getString(R.string.choose_learnmode_key), Integer.toString(iLearnMode));
            editor.putString(getResources().getString(R.string.choose_dictionary_key), Integer.toString(iDictionary));
            editor.commit();
            EditText tv1 = (EditText)findViewById(R.id.editText1);
            tv1.setHint("点击这里...");
            Intent intent = new Intent().setClass(WordExpressMain.this, WordExpressPreferenceActivity.class);
            startActivityForResult(intent, 1);
            break;
        case ITEM1:
            actionClickMenuItem2();
            break;
        case ITEM2:
            actionClickMenuItem3();
            break;
      }
      return super.onOptionsItemSelected(item);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.v("resultCode",Integer.toString(resultCode));
      Log.v("requestCode",Integer.toString(requestCode));

      // Request 1234 returns from speech recognition; every candidate transcription is listed on
      // its own line.
      if(requestCode==1234) {
          if (resultCode==RESULT_OK) {
              ArrayList<String> results=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
              
              AlertDialog.Builder builder = new AlertDialog.Builder(this);

              int cnt=0;
              String strResults="系统识别为：";
              for (cnt=0;cnt!=results.size();cnt++) {
                  String strTmp=results.get(cnt);
                  strResults+=("\n"+strTmp);
              }
              
              LayoutInflater factory = LayoutInflater.from(this);
              final View viewBody = factory.inflate(R.layout.dialogbody, null);
              TextView tv=(TextView)viewBody.findViewById(R.id.dialog_bodytext);
              tv.setText(strResults);
              tv.setTextSize(FontSizeType*2+15);

              builder.setView(viewBody);
              builder.setTitle("发音测试结果");
              // Continue starts another recognition with the same request code, so the test
              // repeats until the user chooses End.
              builder.setPositiveButton("继续",
                      new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                      Intent recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                      try {
                          recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                          recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                          recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "单词特快发音测试");
                          startActivityForResult(recognizeIntent, 1234);
                       }
                      catch (Exception e) {
                          Toast.makeText(WordExpressMain.this, "找不到语音识别模块，请到电子市场搜索【语言搜索(Google Inc.】免费下载安装。",Toast.LENGTH_SHORT).show();
                      }
                  }
              }
        );
              builder.setNegativeButton("结束",
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              dialog.dismiss();
                          }
                      }
               );
              AlertDialog alert = builder.create();
              alert.show();
          }
      }
      // Request 2222 returns from the store page; the engine is rebuilt with US English so a newly
      // installed voice can be used.
      if(requestCode==2222){
          mSpeech.shutdown();
          mSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
              public void onInit(int status) {
                  if (status== TextToSpeech.SUCCESS) {
                      int result = mSpeech.setLanguage(Locale.US);
                      if (result== TextToSpeech.LANG_MISSING_DATA
                              || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                          Log.e("lanageTag", "not use");
                          copyttsdialog();
                      } else {
                          btn.setEnabled(true);
                          iCanSpeech=true;
                          mSpeech.setSpeechRate(VoiceRate);
                      }
                      
                  } else {
                      Toast.makeText(WordExpressMain.this, "TTS安装完成后，请重启单词特快！",Toast.LENGTH_LONG).show();
                  }
              }
          });
      }
      // Request 1 returns from the settings screen and applies its values; other codes only log.
      if(requestCode==1) {
          setOption();
      }
      else {
          Log.v("WordExpress", "The setting is not changed...");
      }
      
      super.onActivityResult(requestCode, resultCode, data);
  }
  /**
   * Reads the settings screen values and applies them in a fixed order. A change of group, group
   * size or learn mode resets progress. A change of word order rebuilds arrayOfWordOrder and
   * clears Check. Display, voice and dictionary changes only update fields. Any change is written
   * to the default save.
   */
  private void setOption() {
      SharedPreferences prefs=this.getSharedPreferences("net.alrevel.android.wordexpress.gaokao_preferences", MODE_PRIVATE);
      boolean tempAutoRead = prefs.getBoolean(getResources().getString(R.string.auto_read_key), bAutoRead);
      
      int l=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_group_key), "0"));
      int i=Integer.parseInt(prefs.getString(getResources().getString(R.string.group_wordcount_key), "1"));
      int iLandScapeType=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_landscape_key), "0"));
      int iWordOrder=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_wordorder_key), "0"));
      float iVoiceRate=Float.parseFloat(prefs.getString(getResources().getString(R.string.choose_voicerate_key), "1"));
      int iFontSizeType=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_fontsize_key), "0"));
      int iDefaultShowType=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_defaultshow_key), "0"));
      int iLearnModeType=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_learnmode_key), "0"));
      int iDictionaryType=Integer.parseInt(prefs.getString(getResources().getString(R.string.choose_dictionary_key), "2"));
      // Group sizes by the index i from the preference, the same order onOptionsItemSelected
      // writes.
      int[] groupcount={80,120,160,200};
      boolean isChanged=false; 
      if ((l!=iLesson)||(GroupWordCount!=groupcount[i])||(iLearnMode!=iLearnModeType)) {
          alltime=0; 
          if (GroupWordCount != groupcount[i]) {
              GroupWordCount=groupcount[i];
              
              arrayOfWordOrder = new int[GroupWordCount];
                          
              // When the order changed too, the list is rebuilt by the WordOrder block below
              // instead.
              if (iWordOrder==WordOrder) {
              
                  for (forstep=0;forstep<GroupWordCount;forstep++) {
                      if (iWordOrder==0)
                          arrayOfWordOrder[forstep]=forstep;
                      else
                          arrayOfWordOrder[forstep]=GroupWordCount-forstep-1;
                  }
                  // Swaps each position with a randomly chosen one; orders 1 and 2 both start from
                  // the descending list.
                  if (iWordOrder==2) { //random
                      Random rgen = new Random();
                      int j_ran;
                      int iTmp;
                      for (forstep = 0; forstep < GroupWordCount; forstep++) {
                          j_ran=rgen.nextInt(GroupWordCount);
                          iTmp=arrayOfWordOrder[forstep];
                          arrayOfWordOrder[forstep]=arrayOfWordOrder[j_ran];
                          arrayOfWordOrder[j_ran]=iTmp;
                      }
                  }
              }
          }
          iLesson=l;
          
          // Round sizes for each group size; the first round stays at 5 words in every case.
          switch (i) {
            case 0://80
                CircleNumber[0]=5;
                CircleNumber[1]=10;
                CircleNumber[2]=20;
                CircleNumber[3]=80;
                break;
            case 2://160
                CircleNumber[0]=5;
                CircleNumber[1]=20;
                CircleNumber[2]=40;
                CircleNumber[3]=160;
                break;
            case 3://200
                CircleNumber[0]=5;
                CircleNumber[1]=25;
                CircleNumber[2]=50;
                CircleNumber[3]=200;
                break;
            default://120
                CircleNumber[0]=5;
                CircleNumber[1]=15;
                CircleNumber[2]=30;
                CircleNumber[3]=120;
                break;
            }
            // Number of groups, counting a partial last one. If WordCount were 1000 with 120-word
            // groups, k is 9, and a chosen index 10 is clamped to 8, starting at word 960. Its
            // positions past 999 wrap modulo WordCount to the start of the list.
            int k=WordCount/groupcount[i]+1;
            if (l>=k) iLesson=k-1;
            StartPoint=iLesson*CircleNumber[3];
            Current=0; 
            iLearnMode=iLearnModeType;
            CircleOrder=iLearnMode*3+0;
            iLastWord=-1;
            // All of Check is reset, so flags from a larger group left beyond the new one are not
            // taken as correct.
            for (forstep=0;forstep<Check.length;forstep++) {
                Check[forstep] = 0;
            }
            isChanged=true;
        }

        // A new order resets progress inside the group, since positions marked in Check would
        // otherwise point at other words.
        if (WordOrder!=iWordOrder) {
            WordOrder=iWordOrder;
            for (forstep=0;forstep<GroupWordCount;forstep++) {
                if (iWordOrder==0)
                    arrayOfWordOrder[forstep]=forstep;
                else
                    arrayOfWordOrder[forstep]=GroupWordCount-forstep-1;
            }
            for (forstep=0;forstep<CircleNumber[3];forstep++) {
                Check[forstep] = 0;
            }
            if (iWordOrder==2) { //random
                Random rgen = new Random();
                int j_ran;
                int iTmp;
                
                for (forstep = 0; forstep < GroupWordCount; forstep++) {
                    j_ran=rgen.nextInt(GroupWordCount);
                    iTmp=arrayOfWordOrder[forstep];
                    arrayOfWordOrder[forstep]=arrayOfWordOrder[j_ran];
                    arrayOfWordOrder[j_ran]=iTmp;
                }
            }
            alltime=0; 
            Current=0;
            CircleOrder=iLearnMode*3+0;
            iLastWord=-1;
            isChanged=true;
        }
        
      if (LandScapeType!=iLandScapeType) {
          LandScapeType = iLandScapeType;
          isChanged=true;
      }
      if (tempAutoRead!=bAutoRead) {
          bAutoRead = tempAutoRead;
          isChanged=true;
      }
      // The new rate reaches the engine at once only when it is ready; otherwise it is applied at
      // the engine's next successful initialization.
      if (VoiceRate!=iVoiceRate) {
          VoiceRate = iVoiceRate;
          if (iCanSpeech) mSpeech.setSpeechRate(VoiceRate);
          isChanged=true;
      }
      if (FontSizeType!=iFontSizeType){
          FontSizeType = iFontSizeType;
          isChanged=true;
      }
      if (iDefaultShow!=iDefaultShowType) {
          iDefaultShow = iDefaultShowType;
          isChanged=true;
      }
      if (iDictionary!=iDictionaryType){
          iDictionary=iDictionaryType;
          isChanged=true;
      }
      if (isChanged) SaveGame(0);
  }
  private void actionClickMenuItem2() {
      showProcess();
  }
  /**
   * Saves first so the chart and the default file agree, then shows SimpleView with buttons to
   * save into a slot or restore from one.
   */
  private void showProcess() {
      SaveGame(0);
      
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.ic_dialog_info);
      builder.setView(new SimpleView(this));
      builder.setTitle("进度");
      
      builder.setPositiveButton("保存进度", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              SaveProcess();
              dialog.dismiss();   
          }
      });
      
      builder.setNegativeButton("恢复进度", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              LoadProcess();
              dialog.dismiss();   
          }
      });
      AlertDialog alert = builder.create();
      alert.show();
  }
 
  /**
   * Reloads the slot labels from disk before listing them; choice 0 to 4 saves into slot 1 to 5,
   * which also rewrites that slot's label.
   */
  private void SaveProcess()
  { 
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.ic_dialog_info);
        
      LoadProcessInfo();
      
      builder.setItems(strProcess,new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              SaveGame(which+1);
              Log.e("SaveProcess", Integer.toString(which));
              dialog.dismiss();   

          }
      });
      builder.setTitle("保存进度");
      
      builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();   
            }
       });
       AlertDialog alert = builder.create();
       alert.show();

      
  }
  /**
   * Restores the chosen slot and redraws only when LoadSave succeeds; an empty slot leaves the
   * screen as it was.
   */
  private void LoadProcess()
  { 
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.ic_dialog_info);

      LoadProcessInfo();
      
      builder.setItems(strProcess,new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
              if(LoadSave(which+1))
                  refreshView();
              Log.e("LoadProcess", Integer.toString(which));
              dialog.dismiss();

          }
      });
           
      builder.setTitle("恢复进度");
      builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();   
            }
       });
       AlertDialog alert = builder.create();
       alert.show();

  }

  /**
   * Redraws every view from the current state, as needed after a slot restore. With no last word,
   * the answer panel returns to the welcome texts in red.
   */
  private void refreshView() {
      ChangeLandScape();
      ChangeFontSize();
      TextView text1 = (TextView)findViewById(R.id.TextView1);
      TextView text2 = (TextView)findViewById(R.id.TextView2);
      TextView text3 = (TextView)findViewById(R.id.TextView3);
      TextView text4 = (TextView)findViewById(R.id.TextView4); 
      TextView text5 = (TextView)findViewById(R.id.TextView5);
      EditText tv1 = (EditText)findViewById(R.id.editText1);
      setTitle(String.format(getResources().getString(R.string.lesson),(iLesson+1)));

      text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
      text5.setText(String.format(getResources().getString(R.string.reciteStep),(CircleOrder+1),CircleNumber[CircleOrder],(iLesson+1),(Current+1)));
      tv1.setText("");
      if (iLastWord!=-1) {
          if (Check[iLastWord] == 1) {
              text1.setTextColor(Color.GREEN);
              text2.setTextColor(Color.GREEN);
              text3.setTextColor(Color.GREEN);
          }
          else {
              text1.setTextColor(Color.RED);
              text2.setTextColor(Color.RED);
              text3.setTextColor(Color.RED);
          }
          
          text1.setText(CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
          
          text2.setText(CSymb.getSymb((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
          text3.setText(CChin.getChin((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount));
      } else {
          text1.setTextColor(Color.RED);
          text2.setTextColor(Color.RED);
          text3.setTextColor(Color.RED);
  
          text1.setText(R.string.welcome);
          text2.setText(R.string.ad1);
          text3.setText(R.string.ad2);
      }      
      text4.setText(CChin.getChin((arrayOfWordOrder[Current]+StartPoint)%WordCount));
  }
  /**
   * Help dialog whose text size follows FontSizeType (15, 17 or 19). The buttons share an
   * invitation text through a chooser or open the feedback screen.
   */
  private void actionClickMenuItem3() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(android.R.drawable.ic_dialog_info);
      
      String helpStr="一款真正让您每天熟记大量单词的手机背单词软件\n您需付出的只是您的耐心，相信坚持必有回报\n\n【使用说明】：\n用[设置]选择您要背的单词分组，设置每组单词量，语速，词序等等；\n[进度]让您及时了解现在属于第几轮，背到哪个单词了；\n\n【功能特色】：\n本软件独创《四轮循环熟记法》\n第一轮：五个单词量（每背完五个即进入后面五个单词）\n第二轮：一组单词总量的八分之一（第一轮单词量累计达到这个值即进入第二轮）\n第三轮：一组单词总量的四分之一\n第四轮：一组单词总量（也就是一组单词的总复习，完成第四轮也就完成了一组单词的学习）\n第一轮是单词初记；第二，三，四轮是单词复习\n\n【推荐学习方法】：\n用您足够的耐心，坚持每天学习一组（分组的单词量，可以根据自己一天可以用于背单词的时间决定），以顺序的 词序，坚持到全部学完；再以逆序完成词库学习；最后以乱序完成词库学习。以后还可以进行听写或者复习等等，一定要坚持、坚持、再坚持！！！学习期间可以经常查看【进度】，这里的每一步都是您前进的足迹。\n\n【功能说明】：\n1.附带语音包，原本不支持语音朗读功能的用户不用再苦苦找寻语言包了。\n2.按音量键，提供单词发音及时聆听音量大小。\n3.提供分组和单词量设置，学习进度自己掌控\n4.浏览模式中点发音按钮可以切换到听写模式\n5.浏览模式中点输入框可以切换到默写模式\n6.可以通过设置功能开启自动朗读\n7.可以通过设置功能调整语速。\n8.单词拼读，点击浏览区英文单词听单词拼读辅助记忆。\n9.发音测试，点击浏览区音标，启动google语音设别测试发音正确性。\n10.雅虎词典，点击浏览区中文，进入雅虎词典查询更多释义和例句。\n11.词汇表，点击测试区中文，进入当前分组词汇表\n12.长按词汇表英文单词进行单词拼读\n13.长按词汇表中文释义进入雅虎词典\n\n\n\n【单词特快各个版本词汇量一览】：\n单词特快四级版(5960); \n单词特快六级版(2512); \n单词特快初中版(2185); \n单词特快高考版(3833); \n单词特快GRE版(6705); \n单词特快雅思版(4181); \n单词特快托福版(3480); \n单词特快小学版(904);\n单词特快考研版(6270); \n单词特快自考版(2990);\n\n【3.14版更新日志】: \n1.代码优化。\n2.支持android 5.0版本。\n\n特别提醒：当前单词范围内的单词全部默写正确后，才会进入下一个的单词范围；\n坚持完成一组，并随时查看进度，就能理解本软件的核心思想。\n另外，可以用分组单词列表背单词，点击输入框上面中文区域进入分组单词列表。\n\n作者：王明\n微博：http://social.example/appfeed\n视频演示：http：//video.example/playlist/demo.html\n网址大全：http://www.links.example\nQQ群：000000000\n\n\n"; 

      LayoutInflater factory = LayoutInflater.from(this);
      final View viewBody = factory.inflate(R.layout.dialogbody, null);
      TextView tv=(TextView)viewBody.findViewById(R.id.dialog_bodytext);
      tv.setText(helpStr);
      tv.setTextSize(FontSizeType*2+15);
      builder.setView(viewBody);
      builder.setTitle("帮助");
      builder.setPositiveButton("推荐给好友", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              Intent it = new Intent(Intent.ACTION_SEND);  
              
              String strTempResult=getResources().getString(R.string.dict_invite_friend_text);
              String strOpenDlg=getResources().getString(R.string.choose_invite_method);

              it.setType("text/plain"); 
              it.putExtra(Intent.EXTRA_TEXT, strTempResult);  
              
              try {  
                  startActivity(Intent.createChooser(it, strOpenDlg));
                  
              } catch (android.content.ActivityNotFoundException e) {  
                    
              } catch (Exception e) {  
                    
              }  
          }                   
      });

      builder.setNegativeButton("提交反馈", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              openFeedbackActivity();
              dialog.dismiss();
          }
      });
      AlertDialog alert = builder.create();
      alert.show();
  }
  /**
   * Requests the orientation for LandScapeType only when it differs from the current request;
   * unknown values leave it unchanged.
   */
  protected void ChangeLandScape() {
      switch (LandScapeType) {
        case 0:
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            break;
        case 1:
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            break;
        case 2:
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
        default:
            break;
      }
  }
  /**
   * Text sizes for FontSizeType 0, 1 and 2, with the step line always 5 smaller; other values keep
   * the current sizes.
   */
  protected void ChangeFontSize() {
      TextView text1 = (TextView)findViewById(R.id.TextView1);
      TextView text2 = (TextView)findViewById(R.id.TextView2);
      TextView text3 = (TextView)findViewById(R.id.TextView3);
      TextView text4 = (TextView)findViewById(R.id.TextView4); 
      TextView text5 = (TextView)findViewById(R.id.TextView5);
      EditText tv1 = (EditText)findViewById(R.id.editText1);
      switch (FontSizeType) {
      case 0:
          text1.setTextSize(20);
          text2.setTextSize(20);
          text3.setTextSize(20);
          text4.setTextSize(20);
          text5.setTextSize(15);
          tv1.setTextSize(20);
          break;
      case 1:
          text1.setTextSize(23);
          text2.setTextSize(23);
          text3.setTextSize(23);
          text4.setTextSize(23);
          text5.setTextSize(18);
          tv1.setTextSize(23);
          break;
      case 2:
          text1.setTextSize(25);
          text2.setTextSize(25);
          text3.setTextSize(25);
          text4.setTextSize(25);
          text5.setTextSize(20);
          tv1.setTextSize(25);
          break;
      default:
          break;
      }

  }
  /**
   * Closes the timed interval and shows the group time. On confirm it saves to the default file
   * before ending the process with System.exit.
   */
  protected void quitDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      alltime=alltime-startTime+SystemClock.uptimeMillis();  
      startTime=SystemClock.uptimeMillis();
      int spendTime=(int)alltime;
      int hour=spendTime/3600000;
      int min=(spendTime%3600000)/60000; 
      int sec=(spendTime%3600000%60000)/1000;
      String str=String.format("(本组累计用时：%d时%d分%d秒)",hour,min,sec);
      builder.setMessage("确认退出吗？\n"+str);
      builder.setTitle("温馨提示");
      builder.setPositiveButton("确认",
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                      SaveGame(0);
                      System.exit(0);
                  }
              });
      
      builder.setNegativeButton("取消",
              new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                  }
              });
      AlertDialog alert = builder.create();
      alert.show();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back without key repeat opens the quit dialog and is not passed to super, so the dialog
      // decides whether the app ends.
      if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)) {
          quitDialog();          
          return false;
      }
      else {
          // Volume keys speak the last graded word, or a fixed phrase before the first answer. The
          // key is still passed to super so the volume changes.
          if (((keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)||(keyCode==KeyEvent.KEYCODE_VOLUME_UP))&&iCanSpeech) {
              if (iLastWord != -1)
                  WordSpeech(CEngl.getEngl((arrayOfWordOrder[iLastWord]+StartPoint)%WordCount),false);
              else
                  WordSpeech("WordExpress",false);              
          }
          return super.onKeyDown(keyCode, event);
      }
  }
  /**
   * Speaks only when the engine is ready and idle, so a new request never cuts off one in
   * progress. With bSpell the characters are spoken one by one and the whole word is queued after
   * them: 'cat' becomes 'c a t ' followed by 'cat'. Returns whether speech is available, not
   * whether this call spoke.
   */
  public boolean WordSpeech(String strText,boolean bSpell) {
      if (iCanSpeech && !mSpeech.isSpeaking()) {
          if (bSpell) {
              String strSpell=strText.replaceAll("([^a-zA-Z0-9])"," ").replaceAll("([a-zA-Z0-9])", "$1 ");
              mSpeech.speak(strSpell, TextToSpeech.QUEUE_FLUSH, null);
              mSpeech.speak(strText, TextToSpeech.QUEUE_ADD, null);
          }
          else {
              mSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, null);
          }
      }
      return iCanSpeech;
  }
  /**
   * Replaces strProcess from SAVE_PROCESS; a missing or unreadable file keeps the current labels
   * and returns false.
   */
  public boolean LoadProcessInfo() { 
      try {
          FileInputStream fin = openFileInput(SAVE_PROCESS); 
          ObjectInputStream oin = new ObjectInputStream(fin);          
          strProcess = (String[]) oin.readObject();         
          oin.close();
          return true;
          
      } catch (FileNotFoundException e) {
          Log.e("WordExpress", "LoadProcessInfo(): File not found");
      } catch (StreamCorruptedException e) {
          Log.e("WordExpress", "LoadProcessInfo(): Stream Corrupted");
      } catch (IOException e) {
          Log.e("WordExpress", "LoadProcessInfo(): IOException");
      } catch (ClassNotFoundException e) {
          Log.e("WordExpress", "LoadProcessInfo(): Class not found exception");
      }
      return false;
  } 
  /**
   * Writes strProcess to SAVE_PROCESS and returns false on any I/O failure.
   */
  public boolean SaveProcessInfo() {
      boolean bResult=false;
      
      try {
          FileOutputStream fout = openFileOutput(SAVE_PROCESS, Context.MODE_PRIVATE); 
          ObjectOutputStream oout = new ObjectOutputStream(fout); 
          oout.writeObject(strProcess);          
          oout.close();
          bResult=true;
      } catch (FileNotFoundException e) {
          Log.e("WordExpress", "SaveProcessInfo(): File not found");
      } catch (StreamCorruptedException e) {
          Log.e("WordExpress", "SaveProcessInfo(): Stream Corrupted");
      } catch (IOException e) {
          Log.e("WordExpress", "SaveProcessInfo(): IOException");
      }
      return bResult;
  } 
  /**
   * Reads a save in the order SaveGame writes it, gated by the version tag. Version 1 stops after
   * Check and takes default settings; 2 adds group size, display, auto-read, order and rate; 3
   * adds the time; 4 font size and guide flag; 5 default view and learn mode; 6 study mode and
   * dictionary. An unknown tag or a read error returns false, and fields read before an error keep
   * their new values.
   */
  public boolean LoadSave(int iProcess) {
      try {
          String strFileName;
          switch (iProcess) {
            case 1:
                strFileName=SAVE_FILENAME1;
                break;
            case 2:
                strFileName=SAVE_FILENAME2;
                break;
            case 3:
                strFileName=SAVE_FILENAME3;
                break;
            case 4:
                strFileName=SAVE_FILENAME4;
                break;
            case 5:
                strFileName=SAVE_FILENAME5;
                break;
            default:
                strFileName=SAVE_FILENAME;
                break;
          }
          
          FileInputStream fin = openFileInput(strFileName); 
          ObjectInputStream oin = new ObjectInputStream(fin); // 读取版本号
          String version = (String) oin.readObject();
          if (!version.equals(SAVE_VERSION1) && !version.equals(SAVE_VERSION2) && 
              !version.equals(SAVE_VERSION3) && !version.equals(SAVE_VERSION4) &&
              !version.equals(SAVE_VERSION5) && !version.equals(SAVE_VERSION6)) {
              // Invalid version
              oin.close();
              return false;
          }
          
          Current = oin.readInt();
          StartPoint=oin.readInt();
          iLesson=oin.readInt();
          iLastWord=oin.readInt();
          
          CircleOrder = oin.readInt();         // 读取分组状态
          Check = (int[]) oin.readObject();         // 读取单词完成状态          
          

          // Only version one lacks the settings block; it gets 120-word groups in identity order
          // and default display and voice values.
          if (!version.equals(SAVE_VERSION2) && !version.equals(SAVE_VERSION3) && !version.equals(SAVE_VERSION4) && !version.equals(SAVE_VERSION5) && !version.equals(SAVE_VERSION6)) {  
              GroupWordCount=120; 
              LandScapeType = 0;  
              bAutoRead = false;  
              VoiceRate=1;  
              WordOrder=0;               
              FontSizeType=0; 
              
              arrayOfWordOrder = new int[GroupWordCount];
              
              for (forstep=0;forstep<GroupWordCount;forstep++) {
                  arrayOfWordOrder[forstep]=forstep;
              }
          } else {
              GroupWordCount = oin.readInt();                   
              LandScapeType = oin.readInt();         // 读取屏显状态
              bAutoRead = oin.readBoolean();         // 读取自动读词状态
              arrayOfWordOrder = (int[]) oin.readObject();         // 读取词序
              WordOrder = oin.readInt();                   // 读取词序状态
              VoiceRate = oin.readFloat();                      
          }
          
          if (version.equals(SAVE_VERSION3) || version.equals(SAVE_VERSION4) || version.equals(SAVE_VERSION5) || version.equals(SAVE_VERSION6)) {
              alltime = oin.readLong(); // 读取时间数据
          }
          if (version.equals(SAVE_VERSION4) || version.equals(SAVE_VERSION5) || version.equals(SAVE_VERSION6)) {
              FontSizeType=oin.readInt();
              iGuided=oin.readInt(); 
          }
          if (version.equals(SAVE_VERSION5) || version.equals(SAVE_VERSION6)) {
              iDefaultShow=oin.readInt();
              iLearnMode=oin.readInt();
          }
          if (version.equals(SAVE_VERSION6)) {
              iStudyMode =oin.readInt();
              iDictionary=oin.readInt();
          }
          // CircleNumber[0] is not stored and stays 5; a saved size of 160 gives 20 and 40 for
          // rounds two and three.
          CircleNumber[3]=GroupWordCount;
          CircleNumber[2]=GroupWordCount/4;
          CircleNumber[1]=GroupWordCount/8;
          oin.close();
          return true;
          
      } catch (FileNotFoundException e) {
          Log.e("WordExpress", "LoadSave(): File not found");
      } catch (StreamCorruptedException e) {
          Log.e("WordExpress", "LoadSave(): Stream Corrupted");
      } catch (IOException e) {
          Log.e("WordExpress", "LoadSave(): IOException");
      } catch (ClassNotFoundException e) {
          Log.e("WordExpress", "LoadSave(): Class not found exception");
      }
      return false;
  }
  /**
   * Writes all state in the version-six layout, to the default file for 0 or to slot file 1 to 5,
   * and sets the WordExpressSaveValid flag that makes onStart reload it. A failed write shows a
   * toast and leaves the flag unchanged.
   */
  public void SaveGame(int iProcess) {
      if ((iProcess>0)&&(iProcess<6))
      {
          // Cuts a previous summary off at ' (' before adding the new one, so repeated saves to a
          // slot do not pile up summaries on its label.
          int index=strProcess[iProcess-1].indexOf(" ("); 
          String strTmp;
          if (index==-1)
              strTmp=strProcess[iProcess-1];
          else
              strTmp=strProcess[iProcess-1].substring(0,index);
          // The summary gives the group, group size, word position and round, each counted from 1.
          strProcess[iProcess-1] = String.format("%s (第%d组,单词量:%d;第%d个单词,第%d轮)",strTmp,(iLesson+1),CircleNumber[3],(Current+1),(CircleOrder+1));
          SaveProcessInfo();
      }
      
      try {
          // The time checkpoint runs on every save, so the stored alltime includes the session so
          // far.
          alltime=alltime-startTime+SystemClock.uptimeMillis();  
          startTime=SystemClock.uptimeMillis();
          String strFileName;
          switch (iProcess) {
            case 1:
                strFileName=SAVE_FILENAME1;
                break;
            case 2:
                strFileName=SAVE_FILENAME2;
                break;
            case 3:
                strFileName=SAVE_FILENAME3;
                break;
            case 4:
                strFileName=SAVE_FILENAME4;
                break;
            case 5:
                strFileName=SAVE_FILENAME5;
                break;
            default:
                strFileName=SAVE_FILENAME;
                break;
          }
          // The fields below must stay in exactly the order LoadSave reads them.
          FileOutputStream fout = openFileOutput(strFileName, Context.MODE_PRIVATE); 
          ObjectOutputStream oout = new ObjectOutputStream(fout); 
          oout.writeObject(SAVE_VERSION6);
          oout.writeInt(Current);
          oout.writeInt(StartPoint);
          oout.writeInt(iLesson);
          oout.writeInt(iLastWord);
          oout.writeInt(CircleOrder);          // 保存分组状态
          oout.writeObject(Check);          // 保存单词完成状态                   
          oout.writeInt(GroupWordCount);        // 保存版本2
          oout.writeInt(LandScapeType);         // 保存版本2
          oout.writeBoolean(bAutoRead);         // 保存版本2
          oout.writeObject(arrayOfWordOrder);   // 保存版本2
          oout.writeInt(WordOrder);             // 保存版本2
          oout.writeFloat(VoiceRate);           // 保存版本2
          oout.writeLong(alltime);              // 保存版本3
          oout.writeInt(FontSizeType);          // 保存版本4
          oout.writeInt(iGuided);               // 保存版本4
          
          oout.writeInt(iDefaultShow);
          oout.writeInt(iLearnMode);
          oout.writeInt(iStudyMode);
          oout.writeInt(iDictionary);
          oout.close();
          
          SharedPreferences.Editor editor = GetSettings().edit();
          // Committed only after the stream closed without an exception.
          editor.putBoolean("WordExpressSaveValid",true);
          editor.commit();
      } catch (FileNotFoundException e) {
          Toast.makeText(this, "保存进度失败", Toast.LENGTH_SHORT).show();
      } catch (IOException e) {
          Toast.makeText(this, "保存进度失败", Toast.LENGTH_SHORT).show();
      }
  }
  /**
   * Progress chart with four rows of bars, one bar per position of the group. Each row holds a
   * quarter of the group, split into 5-word blocks by gaps. A bar is blue at Current, green when
   * Check is 1 and red otherwise, and a frame marks the block of the current round.
   */
  private class SimpleView extends View {
   
      
      protected int viewHeight;
      protected int viewWidth;

      public SimpleView(Context context) {
          super(context);
      }
      @Override
      protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
          int w = MeasureSpec.getSize(wMeasureSpec);
          int h = MeasureSpec.getSize(hMeasureSpec);
          viewHeight = h;
          viewWidth = w;
          setMeasuredDimension(w, h);
      }

      @Override
      protected void onDraw(Canvas canvas) {

          int w = viewWidth;
          int h = viewHeight;
          canvas.drawColor(Color.WHITE);
          float StrokeWidth; //画笔的宽度
          float StrokeHeigh;  //单词范围
          float xStep; //节奏横轴的单位长度，题供参考
          
          // Slots across a row: one per word of a quarter, one gap per block and two margins. For
          // 120 words that gives 30/5+30+2 = 38 gaps and 37 bars. The width divisor 75 divides as
          // integers, so w=480 gives 6 pixels per bar and per gap.
          int xJianxiShu=CircleNumber[2]/CircleNumber[0]+CircleNumber[2]+2;
          int xTiaoShu=xJianxiShu-1;
          int xJianTiaoBi=1;
          float xJianxiKuan=w/(xTiaoShu*xJianTiaoBi+xJianxiShu);
          float xTiaoKuan=xJianxiKuan*xJianTiaoBi;
          // Bar height is what remains after five bar widths and ten gaps of vertical spacing,
          // shared among the four rows.
          float xTiaoGao=(h-5*xTiaoKuan-10*xJianxiKuan)/4;
           StrokeWidth=xTiaoKuan; //画笔的宽度
           StrokeHeigh=xTiaoGao;  //单词范围
           xStep=xTiaoKuan+xJianxiKuan; //节奏横轴的单位长度，题供参考
           float yStep=2*xJianxiKuan+xTiaoGao+xTiaoKuan; //每一组的纵轴高度，题供参考
           // Centers the rows by splitting the width left over from the integer division.
           float xOffset=xJianxiKuan+(w-(xTiaoShu*xJianTiaoBi+xJianxiShu)*xJianxiKuan)/2;
           float yOffset=2*xJianxiKuan+xTiaoKuan;

          Paint paint1 = new Paint(); //定义画笔1，用来绘制未记的单词
          paint1.setColor(Color.RED); //设置画笔颜色为红色
          paint1.setStyle(Paint.Style.STROKE); //描边风格
          paint1.setAntiAlias(true);//去掉相交的影响（消除锯齿）
          paint1.setStrokeWidth(StrokeWidth);//设置画笔宽度，题供参考

          Paint paint2 = new Paint(); //定义画笔2，用来绘制已经记诵了的单词
          paint2.setStyle(Paint.Style.STROKE);
          paint2.setAntiAlias(true);
          paint2.setStrokeWidth(StrokeWidth);
          paint2.setColor(Color.GREEN); //设置画笔颜色为绿色

          Paint paint3 = new Paint(); //定义画笔3，用来绘制当前已经记诵的单词
          paint3.setColor(Color.BLUE);//设置画笔颜色为蓝色
          paint3.setStyle(Paint.Style.STROKE);
          paint3.setAntiAlias(true);
          paint3.setStrokeWidth(StrokeWidth);

          Paint paint4 = new Paint(); //定义画笔4，用来绘制当前需要记诵的单词位置
          paint4.setColor(Color.BLUE);//设置画笔颜色为蓝色
          paint4.setStyle(Paint.Style.STROKE);
          paint4.setAntiAlias(true);
          paint4.setStrokeWidth(StrokeWidth);
          
          Paint paint5 = new Paint(); // 定义画笔5，用来绘制分组的周期
          paint5.setColor(0xff78f8e8);
          paint5.setStyle(Paint.Style.STROKE);
          paint5.setAntiAlias(true);
          paint5.setStrokeWidth(StrokeWidth);

          int k=0;  //代表单词序号
         
          for(int j=0;j<4;j++)
          {
              // Draws slots 1 to xTiaoShu-2; slot 0 and every (CircleNumber[0]+1)th slot are gaps.
              // With 5-word blocks and 37 bars, slots 6, 12, 18, 24 and 30 are gaps, leaving 30
              // bars per row.
              for(int i=0;i<(xTiaoShu-1);i++)
              {
                  if(i%(CircleNumber[0]+1)!=0) // 考虑分组间距
                  {
                      if (k==Current) {
                          // 画竖线
                          canvas.drawLine(xOffset+i*xStep, yOffset+j*yStep
                                  ,xOffset+i*xStep, j*yStep+(yOffset+StrokeHeigh) 
                                  ,paint4);
                      }
                      else {
                          if (Check[k]==1) { // 已经完成
                              // 画竖线
                              canvas.drawLine(xOffset+i*xStep, yOffset+j*yStep
                                      ,xOffset+i*xStep, yOffset+StrokeHeigh+j*yStep 
                                      ,paint2);
                          }
                          else {
                              // 画竖线
                              canvas.drawLine(xOffset+i*xStep, yOffset+j*yStep
                                      ,xOffset+i*xStep, yOffset+StrokeHeigh+j*yStep 
                                      ,paint1);
                          }
                      }
                      k++; // 记录下一个单词位置
                  }  
              }
          }
          
          float x1,y1,x2,y2,TiaoShu,JianxiShu;
          
          if(CircleOrder<3) // 如果不在第四轮
          {
                  
              // Start of the current block within its row. For Current 47 in round one (size 5,
              // quarter 30), 47%30=17 rounds down to 15, so the frame begins at slot 15+15/5=18,
              // the gap just before that block, on row 47/30=1.
              float OrderStart=Current%CircleNumber[2]-Current%CircleNumber[2]%CircleNumber[CircleOrder];
              // 获得单词状态框显示起点位置
              TiaoShu=OrderStart+(int)(OrderStart/CircleNumber[0]); // 获得跳过了几个小间隙
              JianxiShu=TiaoShu;
              x1=xOffset+TiaoShu*xTiaoKuan+JianxiShu*xJianxiKuan;
              // 开始X
              y1=yOffset-xJianxiKuan+(Current/CircleNumber[2])*yStep; // 获得单词状态框显示纵向位置

              // Frame width is the block size plus one gap per 5 words, so a 5-word block spans 6
              // slots.
              TiaoShu=CircleNumber[CircleOrder]+(CircleNumber[CircleOrder]/CircleNumber[0]); // 获得单词状态框宽度
              JianxiShu=TiaoShu;
              x2=x1+TiaoShu*xTiaoKuan+JianxiShu*xJianxiKuan;
              // 结束X
              y2=y1+yStep-xJianxiKuan;
              // 结束Y
          }
          else
          { // 第四轮显示
              // In round four the frame encloses all four rows.
              x1=xOffset;
              // 开始X
              y1=yOffset-xJianxiKuan;
              // 开始Y
              TiaoShu=CircleNumber[2]+(CircleNumber[2]/CircleNumber[0]); // 获得单词状态框宽度
              JianxiShu=TiaoShu;
              x2=x1+TiaoShu*xTiaoKuan+JianxiShu*xJianxiKuan;
              // 结束X
              y2=y1+yStep*4-xJianxiKuan;
              // 结束Y
          }

        // Four segments given as start and end points trace the rectangle from (x1,y1) down,
        // across, up and back.
        float[] rec=new float[16];
        rec[0]=x1; 
        rec[1]=y1;
        rec[2]=x1; 
        rec[3]=y2;
        rec[4]=x1; 
        rec[5]=y2;
        rec[6]=x2;
        rec[7]=y2;
        rec[8]=x2; 
        rec[9]=y2;
        rec[10]=x2;
        rec[11]=y1;
        rec[12]=x2;
        rec[13]=y1;
        rec[14]=x1;
        rec[15]=y1;
        
        canvas.drawLines(rec, paint5);          
      }
  }
  /**
   * Analytics session tracking, paired with the call in onResume.
   */
  @Override
  protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
  }

  /**
   * Releases the speech engine before the activity goes away.
   */
  @Override
  protected void onDestroy() {
      mSpeech.shutdown();
      super.onDestroy();
  }

   public void openFeedbackActivity() {
       MobclickAgent.openFeedbackActivity(this);
   }

   /**
    * Shown when the engine lacks English data; confirming copies the bundled voice files through
    * CopyTtsData.
    */
   protected void copyttsdialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);

       builder.setMessage("您的设备现在缺少英语语音包，是否要安装语音包?(无需网络)");
       builder.setTitle("温馨提示");
       builder.setPositiveButton("确认",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       CopyTtsData();
                   }
               });
       builder.setNegativeButton("取消",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                   }
               });
       AlertDialog alert = builder.create();
       alert.show();
   }
   /**
    * Copies two raw voice resources into an svox folder at the root of external storage on a
    * background thread, creating the folder and files as needed. Any exception makes the result
    * false. onPostExecute closes the progress dialog and reports the result.
    */
   private class TtsChecker extends AsyncTask<Void, Void, Boolean> {
       @Override
       protected void onPreExecute() {
       }
       @Override
       protected Boolean doInBackground(Void... params) {
           Boolean bResult=true;
           File sdDir = Environment.getExternalStorageDirectory();//获取根目录
           
           String targetpathroot=sdDir+"/svox";
           String[] srcfilename={"en-US_lh0_sg.bin","en-US_ta.bin"};
           int[] rawResID={R.raw.en_us_lh0_sg,R.raw.en_us_ta};
           try {
               // 文件目录
               File filedirectory = new File(targetpathroot);  
               if(!filedirectory.exists())
               {//如果文件夹不存在
                   filedirectory.mkdir();//创建文件夹
               }
               for (int i=0;i<srcfilename.length;i++) {
                   String strFile=srcfilename[i];
                   File file  = new File(filedirectory, strFile);
                   if (!file.exists()) {
                       file.createNewFile();  //创建文件
                   }
                   InputStream srcStream=getResources().openRawResource(rawResID[i]);
                   FileOutputStream outputStream = new FileOutputStream(file);
                   BufferedInputStream aBufferedInputStream = new BufferedInputStream(srcStream);  
                   BufferedOutputStream aBufferedOutputStream=new BufferedOutputStream(outputStream);  
                   // Copies 1024 bytes at a time; both streams are closed even when a copy fails.
                   byte[] aByte = new byte[1024];  
                   int iRead;
                   try {
                       while ((iRead = aBufferedInputStream.read(aByte)) != -1) {  
                         aBufferedOutputStream.write(aByte, 0, iRead);  
                       }
                   } finally {
                       aBufferedInputStream.close(); 
                       aBufferedOutputStream.close();
                   }
               }
           } catch (Exception e) {
                   bResult = false;
           }
           return bResult;
       }
       @Override
       protected void onPostExecute(Boolean result) {
           mDlg.dismiss();
           ttsdialog (result);
       }
       /**
        * On success the engine is rebuilt so it can find the copied voice; on failure only a
        * message is shown.
        */
       protected void ttsdialog(Boolean bresult) {
           String strResult=null;
           if (bresult) {
               strResult="安装成功。";
               mSpeech.shutdown();
               mSpeech = new TextToSpeech(WordExpressMain.this, new TextToSpeech.OnInitListener() {
                   public void onInit(int status) {
                       if (status== TextToSpeech.SUCCESS) {
                           int result = mSpeech.setLanguage(Locale.US);
                           if (result== TextToSpeech.LANG_MISSING_DATA
                                   || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                               Log.e("lanageTag", "not use");
                           } else {
                               btn.setEnabled(true);
                               iCanSpeech = true;
                               mSpeech.setSpeechRate(VoiceRate);
                           }                            
                       }
                   }
               });
           }
           else {
               strResult="安装失败。";
           }

           AlertDialog.Builder builder = new AlertDialog.Builder(WordExpressMain.this);
           builder.setMessage(strResult);
           builder.setTitle("温馨提示");
           builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   dialog.dismiss();
               }
           });
           AlertDialog alert = builder.create();
           alert.show();
       }
   }
   public ProgressDialog mDlg;
   /**
    * mDlg is assigned before execute, so onPostExecute has a dialog to dismiss.
    */
   private void CopyTtsData() {
       TtsChecker ttsChecker = new TtsChecker();
       mDlg = ProgressDialog.show(WordExpressMain.this
               , ""
               , "正在SD卡上安装语音包..."
               , true
               );   
       ttsChecker.execute();
   }
   /**
    * The word list activity receives the group state it needs to list the same words in the same
    * order.
    */
   protected void showWordList() {
       Intent intent = new Intent().setClass(WordExpressMain.this, WordList.class);
       intent.putExtra("Current", Current);
       intent.putExtra("CircleNumber", CircleNumber[3]);
       intent.putExtra("StartPoint", StartPoint);
       intent.putExtra("VoiceRate", VoiceRate);
       intent.putExtra("LandScapeType", LandScapeType);
       intent.putExtra("iLesson", iLesson);
       intent.putExtra("arrayOfWordOrder", arrayOfWordOrder);
       intent.putExtra("FontSizeType", FontSizeType);
       intent.putExtra("iDefaultShow", iDefaultShow);
       intent.putExtra("iDictionary", iDictionary);
       startActivity(intent);
   }

   /**
    * Looks up the container by id; any failure leaves the screen without a banner.
    */
   public void InitAdMob(int iResID) {
       try {
           ViewGroup mainView = (ViewGroup)findViewById(iResID);
           InitAdMob(mainView);
       } catch(Exception e) {
       }
   }
   /**
    * Builds a smart banner with the unit id, adds it to the container and requests an ad; errors
    * are ignored.
    */
   public void InitAdMob(ViewGroup mainView) {
       try{
           adView = new AdView(this);
           adView.setAdSize(AdSize.SMART_BANNER);
           adView.setAdUnitId(AD_UNIT_ID);
           mainView.addView(adView);

           AdRequest adRequest = new AdRequest.Builder().build();
           adView.loadAd(adRequest);
       } catch (Exception e) {}
   }

   /**
    * Removes every character other than ASCII letters and digits, so 'a.m.' becomes 'am' and
    * 'T-shirt' becomes 'Tshirt'.
    */
   public static String StringFilter(String str) throws PatternSyntaxException { 
       //清除掉除字母和数字之外的特殊字符
       String regEx="[^a-zA-Z0-9]";                     
       Pattern p = Pattern.compile(regEx);                     
       Matcher m = p.matcher(str);                     
       return m.replaceAll("").trim();                     
      }
   /**
    * Shown when the engine fails to start; confirming opens the store page for a speech engine.
    */
   protected void installttsdialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);

       builder.setMessage("您的设备目前不支持语音朗读，推荐进入google电子市场安装语音朗读功能？（需要网络连线）");
       builder.setTitle("温馨提示");
       builder.setPositiveButton("确认",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       InstallTTS();
                   }
               });
       builder.setNegativeButton("取消",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                   }
               });
       AlertDialog alert = builder.create();
       alert.show();
   }

   /**
    * Opened with request code 2222, so onActivityResult rebuilds the engine on return.
    */
   private void InstallTTS() {
       String strURL = "https://market.android.com/details?id=com.google.tts";
       Uri uri = Uri.parse(strURL); 
       Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
       startActivityForResult(intent,2222);
   }
}
