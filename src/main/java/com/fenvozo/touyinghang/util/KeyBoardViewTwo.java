/*
 * An on-screen keyboard that fills two password EditTexts, a main field and a confirm field, from
 * key views found inside a caller-supplied layout. handleKey must run first: it creates the view
 * lists, wires every key's click listener and sets the key captions from CharacterParser, then
 * hides both keyboard panels. Each press appends the key's current caption to pasContent or
 * pasAgainContent (etFlag picks which), then copies that buffer into the matching EditText.
 * hindKeyBoard switches between the two panels and refreshes their captions. Every handler first
 * asks TimeLoginUtil.timerLogin and ignores the press when it returns true.
 */
package com.fenvozo.touyinghang.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.touyinghang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Expected call order: construct with a VibratorTools, call setEtFlag, call handleKey with the
 * inflated keyboard layout, then call hindKeyBoard to show a panel. Each instance holds one pair
 * of text buffers.
 */
public class KeyBoardViewTwo {

	/**
	 * Called with the pressed view's context on character and delete presses, before the
	 * timerLogin check, so those presses vibrate even when they are then ignored. Switch, shift
	 * and done keys never call it.
	 */
	private VibratorTools vibratorTools;

	/**
	 * Holds 26 letter TextViews in order tv_01–tv_09, tv_11–tv_19, tv_21–tv_28. Entry i shows
	 * abcRomList entry i.
	 */
	private List<View> abcViews; // 字母集合
	private List<View> funAbcViews; // 字母键盘功能键集合
	private List<View> numViews; // 数字集合
	/**
	 * Order is numDelete, numAb, numOk. hindKeyBoard mode 3 reaches the letter-switch key as index
	 * 1.
	 */
	private List<View> funNumViews; // 功能数字键集合
	/**
	 * Index 0 is ll_key_symbols and index 1 is ll_key_qwerty. hindKeyBoard picks panels by these
	 * indexes, so the order set in handleKey must be kept.
	 */
	private List<View> keyChaViews; // 键盘布局集合
	/**
	 * The letter captions now on screen. setText2View replaces it from CharacterParser, and the
	 * shift keys replace it with an upper- or lower-case copy.
	 */
	private List<String> abcRomList; // 字母集合
	// etFlag 为 true 时输入到密码框，否则输入到确认密码框
	private Boolean etFlag, chara_flag = false;
	/**
	 * These buffers, not the EditTexts, hold the typed text. Every press rewrites the EditText
	 * from its buffer, so text put into an EditText by other means is overwritten at the next key
	 * press. Callers read the result from these public fields.
	 */
	public String pasContent = "", pasAgainContent = "";

	/**
	 * Keeps the helper used for vibration on key presses. Nothing else is set up here.
	 */
	public KeyBoardViewTwo(VibratorTools vibratorTools) {
		this.vibratorTools = vibratorTools;
	}

	/**
	 * Can be flipped at any time to retarget input. Each field keeps its own buffer, so switching
	 * from confirm back to main continues from what was already typed there.
	 */
	public void setEtFlag(Boolean b) {
		etFlag = b;
	}

	/**
	 * maxLength caps both buffers. Both EditTexts are captured by every listener, so one call
	 * wires input for both fields. Calling again replaces the lists and re-registers all listeners
	 * on the views found in the new layout.
	 */
	public void handleKey(View view,final int maxLength,final EditText mPassEdit,final EditText mPassAgainEdit) {

		// New lists on every call, so views from an earlier layout are dropped rather than added
		// to.
		numViews = new ArrayList<View>();
		abcViews = new ArrayList<View>();
		funNumViews = new ArrayList<View>();
		funAbcViews = new ArrayList<View>();
		keyChaViews = new ArrayList<View>();

		LinearLayout keySymbols = (LinearLayout) view
				.findViewById(R.id.ll_key_symbols);
		LinearLayout keyQwerty = (LinearLayout) view
				.findViewById(R.id.ll_key_qwerty);
		// Symbols first, then qwerty. hindKeyBoard depends on this order.
		keyChaViews.add(keySymbols);
		keyChaViews.add(keyQwerty);

		// The four handlers must run before setText2View and setNum2View, because those index into
		// abcViews and numViews and would fail on empty lists.
		handleKeyText(view,maxLength,mPassEdit,mPassAgainEdit);
		handleFunText(view,maxLength,mPassEdit,mPassAgainEdit);
		handleKeyNum(view,maxLength,mPassEdit,mPassAgainEdit);
		handleFunNum(view,maxLength,mPassEdit,mPassAgainEdit);
		// Assigns the first captions. setText2View also sets abcRomList, which the shift keys need
		// before they can convert case.
		setText2View();
		setNum2View();
		// Mode 0 leaves both panels hidden until the caller asks for one.
		hindKeyBoard(0);

	}

	/**
	 * Wires the delete, switch-to-letters and done keys of the number panel and records them in
	 * funNumViews.
	 */
	private void handleFunNum(View view,final int maxLength,final EditText mPassEdit,final EditText mPassAgainEdit) {
		// 数字键盘特殊-删除
		RelativeLayout numDelete = (RelativeLayout) view
				.findViewById(R.id.tv_key_num_delete);
		numDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());

				// A true result means the press is dropped here, after the vibration but before
				// any buffer change.
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				// etFlag decides which buffer and EditText lose their last character. The other
				// buffer is untouched.
				if (etFlag) {
					// An empty buffer is left alone, so substring never gets -1. A buffer longer
					// than maxLength, possible only by assigning the public field, is also left
					// alone. Example with maxLength 6: "123456" becomes "12345", and a
					// seven-character buffer stays as it is.
					if (!"".equals(pasContent) && pasContent.length() <= maxLength) {
						pasContent = pasContent.substring(0, pasContent.length() - 1);
						mPassEdit.setText(pasContent);
						// Puts the cursor after the last remaining character of the shortened
						// text.
						mPassEdit.setSelection(pasContent.length());
					}
				} else {
					if (!"".equals(pasAgainContent) && pasAgainContent.length() <= maxLength) {
						pasAgainContent = pasAgainContent.substring(0, pasAgainContent.length() - 1);
						mPassAgainEdit.setText(pasAgainContent);
						mPassAgainEdit.setSelection(pasAgainContent.length());
					}
				}
			}
		});

		// 数字键盘特殊-字母
		TextView numAb = (TextView) view.findViewById(R.id.tv_key_num_ab);
		// Shows the letter panel (mode 2). This key does not vibrate.
		numAb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				hindKeyBoard(2);
			}
		});
		// 数字键盘特殊-完成
		RelativeLayout numOk = (RelativeLayout) view.findViewById(R.id.tv_key_num_ok);
		// Hides both panels (mode 0). The buffers keep their contents.
		numOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				hindKeyBoard(0);
			}
		});
		// Index 1 must stay numAb, because hindKeyBoard mode 3 hides funNumViews.get(1).
		funNumViews.add(numDelete);
		funNumViews.add(numAb);
		funNumViews.add(numOk);
	}

	/**
	 * Wires the ten number keys. Each key appends whatever caption it shows at press time, so the
	 * digit entered follows the caption setNum2View last gave that key, not the view's id.
	 */
	private void handleKeyNum(View view,final int maxLength,final EditText mPassEdit,final EditText mPassAgainEdit) {
		// 数字键盘-1
		final TextView num1 = (TextView) view.findViewById(R.id.tv_key_num1);
		// The TextView is final so the anonymous listener can read its caption when clicked.
		num1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());

				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					// Appends only while the buffer is shorter than maxLength. With maxLength 6,
					// "12345" plus a press of a key showing "7" gives "123457", and the next press
					// is ignored because 6 is not less than 6.
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num1.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num1.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-2
		final TextView num2 = (TextView) view.findViewById(R.id.tv_key_num2);
		// Keys num2 to num10 repeat num1's append logic, each reading its own caption.
		num2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num2.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num2.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-3
		final TextView num3 = (TextView) view.findViewById(R.id.tv_key_num3);
		num3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num3.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num3.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-4
		final TextView num4 = (TextView) view.findViewById(R.id.tv_key_num4);
		num4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num4.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num4.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-5
		final TextView num5 = (TextView) view.findViewById(R.id.tv_key_num5);
		num5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num5.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num5.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-6
		final TextView num6 = (TextView) view.findViewById(R.id.tv_key_num6);
		num6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num6.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num6.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-7
		final TextView num7 = (TextView) view.findViewById(R.id.tv_key_num7);
		num7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num7.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num7.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-8
		final TextView num8 = (TextView) view.findViewById(R.id.tv_key_num8);
		num8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num8.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num8.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-9
		final TextView num9 = (TextView) view.findViewById(R.id.tv_key_num9);
		num9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num9.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num9.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// 数字键盘-10
		final TextView num10 = (TextView) view.findViewById(R.id.tv_key_num10);
		// The tenth number key. numViews entry 9 receives numRomList entry 9.
		num10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + num10.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + num10.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});

		// The add order is the caption order: num1..num10 become indexes 0..9 and receive
		// numRomList entries 0..9 in setNum2View.
		numViews.add(num1);
		numViews.add(num2);
		numViews.add(num3);
		numViews.add(num4);
		numViews.add(num5);
		numViews.add(num6);
		numViews.add(num7);
		numViews.add(num8);
		numViews.add(num9);
		numViews.add(num10);
	}

	/**
	 * Wires the letter panel's two shift keys, done key, switch-to-numbers key and delete key.
	 */
	private void handleFunText(View view,final int maxLength,final EditText mPassEdit,final EditText mPassAgainEdit) {
		RelativeLayout tvUp = (RelativeLayout) view.findViewById(R.id.tv_29);
		// Shift: flips chara_flag and converts every letter caption to the other case.
		tvUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				// chara_flag true means the captions are upper case now, so this branch turns them
				// lower. Starting from false, one press gives upper case, a second gives lower.
				if (chara_flag) {
					chara_flag = false;
					// 设置全部小写
					abcRomList = CharacterParser.getDownList(abcRomList);
					setText2View(abcRomList);
				} else {
					chara_flag = true;
					// 设置全部大写
					abcRomList = CharacterParser.getUpList(abcRomList);
					setText2View(abcRomList);
				}
			}
		});
		// A second shift key with the same logic. Both share chara_flag and abcRomList, so a press
		// on either continues the same toggle.
		RelativeLayout tvUp1 = (RelativeLayout) view.findViewById(R.id.tv_291);
		tvUp1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (chara_flag) {
					chara_flag = false;
					// 设置全部小写
					abcRomList = CharacterParser.getDownList(abcRomList);
					setText2View(abcRomList);
				} else {
					chara_flag = true;
					// 设置全部大写
					abcRomList = CharacterParser.getUpList(abcRomList);
					setText2View(abcRomList);
				}
			}
		});
		RelativeLayout tvOK = (RelativeLayout) view.findViewById(R.id.tv_30);
		// Done on the letter panel: hides both panels. The buffers are kept.
		tvOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				hindKeyBoard(0);
			}
		});
		RelativeLayout keyNum = (RelativeLayout) view.findViewById(R.id.key_num);
		// Switches to the number panel (mode 1), which also reassigns the number captions.
		keyNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				hindKeyBoard(1);
			}
		});
		RelativeLayout keyDelete = (RelativeLayout) view.findViewById(R.id.key_delete);
		// Same rule as the number panel's delete key. Both delete keys act on the same two
		// buffers.
		keyDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());

				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (!"".equals(pasContent) && pasContent.length() <= maxLength) {
						pasContent = pasContent.substring(0, pasContent.length() - 1);
						mPassEdit.setText(pasContent);
						mPassEdit.setSelection(pasContent.length());
					}
				} else {
					if (!"".equals(pasAgainContent) && pasAgainContent.length() <= maxLength) {
						pasAgainContent = pasAgainContent.substring(0, pasAgainContent.length() - 1);
						mPassAgainEdit.setText(pasAgainContent);
						mPassAgainEdit.setSelection(pasAgainContent.length());
					}
				}
			}
		});
		// Letter-panel function keys in the order tvUp, tvUp1, tvOK, keyNum, keyDelete.
		// hindKeyBoard does not read this list.
		funAbcViews.add(tvUp);
		funAbcViews.add(tvUp1);
		funAbcViews.add(tvOK);
		funAbcViews.add(keyNum);
		funAbcViews.add(keyDelete);
	}

	/**
	 * Wires the 26 letter keys in three groups and adds them to abcViews in caption order. Each
	 * key appends its current caption, so after a shift press the same key enters the other case.
	 */
	private void handleKeyText(View view,final int maxLength,final EditText mPassEdit,final EditText mPassAgainEdit) {

		final TextView tv01 = (TextView) view.findViewById(R.id.tv_01);
		// Reads tv01's text at click time, so the letter entered tracks whatever setText2View or a
		// shift press last displayed there.
		tv01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				// Same target choice and maxLength cap as the number keys: input stops once the
				// active buffer reaches maxLength characters.
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv01.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv01.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv02 = (TextView) view.findViewById(R.id.tv_02);
		tv02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv02.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv02.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv03 = (TextView) view.findViewById(R.id.tv_03);
		tv03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv03.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv03.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv04 = (TextView) view.findViewById(R.id.tv_04);
		tv04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv04.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv04.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv05 = (TextView) view.findViewById(R.id.tv_05);
		tv05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv05.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv05.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv06 = (TextView) view.findViewById(R.id.tv_06);
		tv06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv06.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv06.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv07 = (TextView) view.findViewById(R.id.tv_07);
		tv07.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv07.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv07.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv08 = (TextView) view.findViewById(R.id.tv_08);
		tv08.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv08.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv08.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv09 = (TextView) view.findViewById(R.id.tv_09);
		tv09.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv09.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv09.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// tv_01 to tv_09 become abcViews entries 0 to 8.
		abcViews.add(tv01);
		abcViews.add(tv02);
		abcViews.add(tv03);
		abcViews.add(tv04);
		abcViews.add(tv05);
		abcViews.add(tv06);
		abcViews.add(tv07);
		abcViews.add(tv08);
		abcViews.add(tv09);
		// The second group starts at tv_11. No tv_10 is looked up.
		final TextView tv11 = (TextView) view.findViewById(R.id.tv_11);
		tv11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv11.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv11.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv12 = (TextView) view.findViewById(R.id.tv_12);
		tv12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv12.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv12.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv13 = (TextView) view.findViewById(R.id.tv_13);
		tv13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv13.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv13.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv14 = (TextView) view.findViewById(R.id.tv_14);
		tv14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv14.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv14.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv15 = (TextView) view.findViewById(R.id.tv_15);
		tv15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv15.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv15.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv16 = (TextView) view.findViewById(R.id.tv_16);
		tv16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv16.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv16.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv17 = (TextView) view.findViewById(R.id.tv_17);
		tv17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv17.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv17.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv18 = (TextView) view.findViewById(R.id.tv_18);
		tv18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv18.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv18.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv19 = (TextView) view.findViewById(R.id.tv_19);
		tv19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv19.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv19.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// tv_11 to tv_19 become abcViews entries 9 to 17.
		abcViews.add(tv11);
		abcViews.add(tv12);
		abcViews.add(tv13);
		abcViews.add(tv14);
		abcViews.add(tv15);
		abcViews.add(tv16);
		abcViews.add(tv17);
		abcViews.add(tv18);
		abcViews.add(tv19);
		// The third group, tv_21 to tv_28, has eight keys.
		final TextView tv21 = (TextView) view.findViewById(R.id.tv_21);
		tv21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv21.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv21.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv22 = (TextView) view.findViewById(R.id.tv_22);
		tv22.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv22.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv22.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv23 = (TextView) view.findViewById(R.id.tv_23);
		tv23.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv23.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv23.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv24 = (TextView) view.findViewById(R.id.tv_24);
		tv24.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv24.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv24.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv25 = (TextView) view.findViewById(R.id.tv_25);
		tv25.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv25.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv25.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv26 = (TextView) view.findViewById(R.id.tv_26);
		tv26.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv26.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv26.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv27 = (TextView) view.findViewById(R.id.tv_27);
		tv27.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv27.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv27.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		final TextView tv28 = (TextView) view.findViewById(R.id.tv_28);
		tv28.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibratorTools.vibrator(v.getContext());
				if(TimeLoginUtil.timerLogin(v.getContext())){
					return;
				}
				
				if (etFlag) {
					if (pasContent.length() < maxLength) {
						pasContent = pasContent + tv28.getText().toString();
						mPassEdit.setText(pasContent);
					}
				} else {
					if (pasAgainContent.length() < maxLength) {
						pasAgainContent = pasAgainContent + tv28.getText().toString();
						mPassAgainEdit.setText(pasAgainContent);
					}
				}
			}
		});
		// tv_21 to tv_28 become entries 18 to 25, giving 26 letter views in all.
		abcViews.add(tv21);
		abcViews.add(tv22);
		abcViews.add(tv23);
		abcViews.add(tv24);
		abcViews.add(tv25);
		abcViews.add(tv26);
		abcViews.add(tv27);
		abcViews.add(tv28);
	}

	/**
	 * Selects which panel is visible. 0 hides both, 1 shows keyChaViews index 1, 2 shows index 0,
	 * and 3 is mode 1 with the number panel's letter-switch key hidden. Needs handleKey to have
	 * run first, or keyChaViews is null.
	 */
	public void hindKeyBoard(int i) {

		// Any other value matches no case and changes nothing.
		switch (i) {
		case 0:// 隐藏所有键盘
			// Mode 0 hides both panels with GONE, so they take no layout space.
			for (int n = 0; n < keyChaViews.size(); n++) {
				View llKey = keyChaViews.get(n);
				llKey.setVisibility(View.GONE);

			}
			break;
		case 1:// 显示数字键盘
			// Captions are reassigned on each switch to this panel, not only at setup.
			setNum2View();// 重新设置数字的值
			for (int n = 0; n < keyChaViews.size(); n++) {
				View llKey = keyChaViews.get(n);
				// Index 0 (ll_key_symbols) is hidden and index 1 (ll_key_qwerty) is shown.
				if (n == 0) {
					llKey.setVisibility(View.GONE);
				} else {
					llKey.setVisibility(View.VISIBLE);
				}

			}
			break;
		case 2:// 显示abc键盘
			// abcRomList is replaced with a fresh lower-case list from CharacterParser here, so
			// chara_flag goes back to lower case with it.
			setText2View();// 重新设置字母的值
			chara_flag = false;
			// Mode 2 is the reverse of mode 1: index 1 is hidden and index 0 is shown.
			for (int n = 0; n < keyChaViews.size(); n++) {
				View llKey = keyChaViews.get(n);
				if (n == 1) {
					llKey.setVisibility(View.GONE);
				} else {
					llKey.setVisibility(View.VISIBLE);
				}

			}
			break;
		// After mode 3 has hidden numAb, no code in this class sets it visible again, so it stays
		// hidden in later mode 1 switches.
		case 3:// 显示数字键盘，并隐藏其中的字母切换键
			setNum2View();// 重新设置数字的值
			for (int n = 0; n < keyChaViews.size(); n++) {
				View llKey = keyChaViews.get(n);
				if (n == 0) {
					llKey.setVisibility(View.GONE);
					// Runs once, on the n == 0 pass, and hides only the letter-switch key.
					funNumViews.get(1).setVisibility(View.GONE);
				} else {
					llKey.setVisibility(View.VISIBLE);
				}

			}
			break;
		}

	}

	// 数字键盘
	private void setNum2View() {
		// Walks the list's size, not numViews' size. A list longer than the 10 number views makes
		// get throw IndexOutOfBoundsException, and a shorter one leaves the last keys' captions
		// unchanged.
		List<String> numRomList = CharacterParser.getNumRomList();
		for (int i = 0; i < numRomList.size(); i++) {
			// The cast holds because only TextViews are added to numViews in handleKeyNum.
			TextView tv = (TextView) numViews.get(i);
			tv.setText(numRomList.get(i));
			tv.invalidate();
		}
	}

	// 设置abc文字
	private void setText2View() {
		// Reloads abcRomList from CharacterParser and writes entry i to abcViews entry i. The same
		// size rule as setNum2View applies, with 26 letter views.
		abcRomList = CharacterParser.getAbcRomList();
		for (int i = 0; i < abcRomList.size(); i++) {
			TextView tv = (TextView) abcViews.get(i);
			tv.setText(abcRomList.get(i));
			tv.invalidate();
		}
	}

	// 设置abc文字
	private void setText2View(List<String> abcRomList) {
		// The parameter shadows the field and is only displayed, never stored. Callers that want
		// the field updated, as the shift listeners do, must assign it themselves.
		for (int i = 0; i < abcRomList.size(); i++) {
			TextView tv = (TextView) abcViews.get(i);
			tv.setText(abcRomList.get(i));
			tv.invalidate();
		}
	}

}
