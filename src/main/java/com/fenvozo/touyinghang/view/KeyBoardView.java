/*
 * Drives a custom on-screen keyboard that builds an input string in pasContent and copies it into
 * an EditText. handleKey must run first: it creates the view lists, wires click handlers for the
 * letter, number and function keys found in the given layout, labels the keys from CharacterParser
 * lists and then hides both key panels. Each character key appends its current label while the
 * entry is shorter than entersize, and the delete keys drop the last character. Every handler asks
 * TimeLoginUtil.timerLogin before changing any state and does nothing further when it returns
 * true. hindKeyBoard switches which of the two panels in keyChaViews is visible and records the
 * mode in keyFlag, and the number panel's OK key also notifies the IHindKeyBoardListener.
 */
package com.fenvozo.touyinghang.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.util.CharacterParser;
import com.fenvozo.touyinghang.util.IHindKeyBoardListener;
import com.fenvozo.touyinghang.util.TimeLoginUtil;
import com.fenvozo.touyinghang.util.VibratorTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The view lists below are rebuilt on each handleKey call, but pasContent is not, so calling
 * handleKey again rewires the keys without clearing text already entered.
 */
public class KeyBoardView {
    /**
     * Text entered so far. It starts empty, grows only through character keys and shrinks only
     * through delete keys. It is pushed whole into the EditText after each change, so anything
     * typed into the EditText by other means is overwritten on the next accepted key tap.
     */
    private String pasContent = "";
    /**
     * Shift state for the letter keys. It is true after a shift key has converted abcRomList with
     * getUpList, and false after getDownList or after hindKeyBoard(2) reloads the base letters.
     */
    public Boolean chara_flag = false;
    /**
     * Optional callback. Only the number panel's OK key calls it, and a null listener is skipped.
     */
    private IHindKeyBoardListener listener;
    /**
     * Stays null with the no-argument constructor, in which case key taps give no vibration.
     */
    private VibratorTools vibratorTools;


    public KeyBoardView() {
    }

    /**
     * Key taps will call vibratorTools.vibrator with the tapped view's context. Passing null
     * behaves like the no-argument constructor.
     */
    public KeyBoardView(VibratorTools vibratorTools) {
        this.vibratorTools = vibratorTools;
    }

    /**
     * May be set before or after handleKey, because the OK handler reads this field at tap time
     * rather than capturing it when the handler is wired.
     */
    public void setListener(IHindKeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Letter key views in label order, so index i shows abcRomList.get(i). handleKeyText fills it
     * with 26 views in three rows: tv_01–tv_09, tv_11–tv_19 and tv_21–tv_28.
     */
    private List<View> abcViews;
    /**
     * Ten number key views. Index i is labelled with CharacterParser.getNumRomList().get(i).
     */
    private List<View> numViews;
    /**
     * Order is delete, numAb, ok. hindKeyBoard(3) hides index 1, so this order must hold.
     */
    private List<View> funNumViews;
    /**
     * Letter-panel function keys in the order tvUp, tvUp1, tvOK, keyNum, keyDelete.
     */
    private List<View> funAbcViews;
    /**
     * The two key panels: index 0 is ll_key_symbols and index 1 is ll_key_qwerty. hindKeyBoard
     * addresses them only by these indices, so handleKey must keep adding them in this order.
     */
    private List<View> keyChaViews;
    /**
     * Current letter labels, possibly shifted. It is null until setText2View() first runs, so the
     * shift keys rely on handleKey having labelled the keys first.
     */
    private List<String> abcRomList;
    /**
     * Last mode passed to hindKeyBoard. It is stored before the switch, so it changes even for a
     * value that matches no case.
     */
    private int keyFlag;

    /**
     * Returns the accumulated key input, not the EditText's current content.
     */
    public String getPasContent() {
        return pasContent;
    }

    /**
     * Entry point that must precede every other call, because it allocates the lists that the
     * other methods index into. The handlers capture editText and entersize, so using a different
     * cap or field needs another handleKey call.
     */
    public void handleKey(View view, EditText editText, int entersize) {
        numViews = new ArrayList<>();
        abcViews = new ArrayList<>();
        funNumViews = new ArrayList<>();
        funAbcViews = new ArrayList<>();
        keyChaViews = new ArrayList<>();
        LinearLayout keySymbols = (LinearLayout) view.findViewById(R.id.ll_key_symbols);
        LinearLayout keyQwerty = (LinearLayout) view.findViewById(R.id.ll_key_qwerty);
        keyChaViews.add(keySymbols);
        keyChaViews.add(keyQwerty);
        // Handlers are wired before labelling because wiring is what fills abcViews and numViews.
        // setText2View and setNum2View then index those lists, and with the order reversed the
        // label loops would read empty lists.
        handleKeyText(view, editText, entersize);
        handleFunText(view, editText, entersize);
        handleKeyNum(view, editText, entersize);
        handleFunNum(view, editText, entersize);
        // The labels set here are also what gets typed, since each key handler reads its own
        // view's text at tap time.
        setText2View();
        setNum2View();
        // Mode 0 leaves both panels GONE, so the keyboard starts hidden until a caller picks mode
        // 1, 2 or 3.
        hindKeyBoard(0);
    }

    /**
     * Wires the number panel's delete, switch-to-letters and OK keys, then records them in
     * funNumViews in the order that hindKeyBoard(3) relies on.
     */
    public void handleFunNum(View view, EditText mPassEdit, int entersize) {
        RelativeLayout numDelete = (RelativeLayout) view.findViewById(R.id.tv_key_num_delete);
        numDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibration comes before the timerLogin check, so the key still vibrates when the
                // tap is otherwise ignored.
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                // Removes one character only when text exists. For example, with entersize 6 and
                // pasContent "ab12" the result is "ab1", and setSelection(3) puts the cursor at
                // the end. The empty check keeps substring from getting an end index of -1.
                if (!TimeLoginUtil.timerLogin(v.getContext()) && !"".equals(pasContent) && pasContent.length() <= entersize) {
                    pasContent = pasContent.substring(0, pasContent.length() - 1);
                    mPassEdit.setText(pasContent);
                    mPassEdit.setSelection(pasContent.length());
                }
            }
        });
        TextView numAb = (TextView) view.findViewById(R.id.tv_key_num_ab);
        numAb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to mode 2, which relabels the letters and resets shift. Unlike the
                // character and delete keys, this key does not vibrate.
                if (!TimeLoginUtil.timerLogin(v.getContext()))
                    hindKeyBoard(2);
            }
        });
        RelativeLayout numOk = (RelativeLayout) view.findViewById(R.id.tv_key_num_ok);
        numOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before hindKeyBoard(0). Inside doSomething, getKeyFlag
                // therefore still reports the previous mode, and both panels are still in their
                // previous visibility.
                if (!TimeLoginUtil.timerLogin(v.getContext())) {
                    if (listener != null) {
                        listener.doSomething();
                    }
                    hindKeyBoard(0);
                }
            }
        });
        funNumViews.add(numDelete);
        funNumViews.add(numAb);
        funNumViews.add(numOk);
    }

    /**
     * Wires ten number keys with identical handlers. Each handler appends its own TextView's
     * current label, so what is typed follows setNum2View rather than the view IDs.
     */
    public void handleKeyNum(View view, EditText mPassEdit, int entersize) {
        TextView num1 = (TextView) view.findViewById(R.id.tv_key_num1);
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                // Append rule shared by every character key. With entersize 6, a tap at length 5
                // adds a one-character label and reaches 6, after which further taps are ignored;
                // entersize 0 blocks all input.
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    // Reads the label at tap time rather than capturing it, so typed text stays
                    // consistent with what the key currently shows.
                    pasContent += num1.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num2 = (TextView) view.findViewById(R.id.tv_key_num2);
        num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num2.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num3 = (TextView) view.findViewById(R.id.tv_key_num3);
        num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num3.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        // num4 to num10 repeat the same handler. A change to the append rule has to be made in
        // each of them and in the letter keys.
        TextView num4 = (TextView) view.findViewById(R.id.tv_key_num4);

        num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num4.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num5 = (TextView) view.findViewById(R.id.tv_key_num5);

        num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num5.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num6 = (TextView) view.findViewById(R.id.tv_key_num6);
        num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num6.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num7 = (TextView) view.findViewById(R.id.tv_key_num7);
        num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num7.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num8 = (TextView) view.findViewById(R.id.tv_key_num8);
        num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num8.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView num9 = (TextView) view.findViewById(R.id.tv_key_num9);
        num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num9.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        // The tenth number key is labelled with getNumRomList index 9 once it is added to numViews
        // below.
        TextView num10 = (TextView) view.findViewById(R.id.tv_key_num10);
        num10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += num10.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        // The add order pairs num1..num10 with indices 0..9 in setNum2View. Reordering these lines
        // changes which label each key shows and types.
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

    /*
     * 文本功能键
     * */
    public void handleFunText(View view, EditText mPassEdit, int entersize) {
        // tv_29 and tv_291 have identical handlers, so either one toggles chara_flag and relabels
        // every letter key from the converted abcRomList.
        RelativeLayout tvUp = (RelativeLayout) view.findViewById(R.id.tv_29);
        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeLoginUtil.timerLogin(v.getContext())) {
                    if (chara_flag) {
                        chara_flag = false;
                        // The field is replaced before relabelling because setText2View(List) only
                        // draws the list it is given and does not store it. Without this step, the
                        // next toggle would convert the old list.
                        abcRomList = CharacterParser.getDownList(abcRomList);
                        setText2View(abcRomList);
                    } else {
                        chara_flag = true;
                        abcRomList = CharacterParser.getUpList(abcRomList);
                        setText2View(abcRomList);
                    }
                }
            }
        });
        // Second shift key. Its handler toggles the same chara_flag, so taps on either key
        // alternate the up and down conversions.
        RelativeLayout tvUp1 = (RelativeLayout) view.findViewById(R.id.tv_291);
        tvUp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeLoginUtil.timerLogin(v.getContext())) {
                    if (chara_flag) {
                        chara_flag = false;
                        abcRomList = CharacterParser.getDownList(abcRomList);
                        setText2View(abcRomList);
                    } else {
                        chara_flag = true;
                        abcRomList = CharacterParser.getUpList(abcRomList);
                        setText2View(abcRomList);
                    }
                }
            }
        });
        RelativeLayout tvOK = (RelativeLayout) view.findViewById(R.id.tv_30);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both panels without notifying the listener, unlike the number panel's OK
                // key.
                if (!TimeLoginUtil.timerLogin(v.getContext()))
                    hindKeyBoard(0);
            }
        });
        RelativeLayout keyNum = (RelativeLayout) view.findViewById(R.id.key_num);
        keyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to mode 1, which relabels the number keys and shows only panel index 1
                // (ll_key_qwerty).
                if (!TimeLoginUtil.timerLogin(v.getContext()))
                    hindKeyBoard(1);
            }
        });
        // Letter-panel delete. It vibrates and then applies the same removal rule to the same
        // pasContent as the number-panel delete, so either delete key can erase text typed on
        // either panel.
        RelativeLayout keyDelete = (RelativeLayout) view.findViewById(R.id.key_delete);
        keyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext())&& !"".equals(pasContent) && pasContent.length() <= entersize) {
                    pasContent = pasContent.substring(0, pasContent.length() - 1);
                    mPassEdit.setText(pasContent);
                    mPassEdit.setSelection(pasContent.length());
                }
            }
        });
        funAbcViews.add(tvUp);
        funAbcViews.add(tvUp1);
        funAbcViews.add(tvOK);
        funAbcViews.add(keyNum);
        funAbcViews.add(keyDelete);
    }

    /*
     * 文本字符
     * */
    public void handleKeyText(View view, EditText mPassEdit, int entersize) {
        // Wires the 26 letter keys in three rows. Each handler applies the same vibration,
        // timerLogin and length rules as the number keys and appends its own current label, so the
        // shift keys affect typed text only by changing labels.
        TextView tv01 = (TextView) view.findViewById(R.id.tv_01);
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv01.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv02 = (TextView) view.findViewById(R.id.tv_02);
        tv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv02.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv03 = (TextView) view.findViewById(R.id.tv_03);
        tv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv03.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv04 = (TextView) view.findViewById(R.id.tv_04);

        tv04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv04.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv05 = (TextView) view.findViewById(R.id.tv_05);
        tv05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv05.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv06 = (TextView) view.findViewById(R.id.tv_06);
        tv06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv06.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv07 = (TextView) view.findViewById(R.id.tv_07);
        tv07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv07.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv08 = (TextView) view.findViewById(R.id.tv_08);
        tv08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv08.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv09 = (TextView) view.findViewById(R.id.tv_09);
        tv09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv09.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        // Rows are added in layout order, so abcViews indices 0..8 hold tv_01..tv_09 and the next
        // row continues at index 9.
        abcViews.add(tv01);
        abcViews.add(tv02);
        abcViews.add(tv03);
        abcViews.add(tv04);
        abcViews.add(tv05);
        abcViews.add(tv06);
        abcViews.add(tv07);
        abcViews.add(tv08);
        abcViews.add(tv09);
        TextView tv11 = (TextView) view.findViewById(R.id.tv_11);
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv11.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv12 = (TextView) view.findViewById(R.id.tv_12);
        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv12.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv13 = (TextView) view.findViewById(R.id.tv_13);
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv13.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv14 = (TextView) view.findViewById(R.id.tv_14);
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv14.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv15 = (TextView) view.findViewById(R.id.tv_15);
        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv15.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv16 = (TextView) view.findViewById(R.id.tv_16);
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv16.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv17 = (TextView) view.findViewById(R.id.tv_17);
        tv17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv17.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv18 = (TextView) view.findViewById(R.id.tv_18);
        tv18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv18.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv19 = (TextView) view.findViewById(R.id.tv_19);
        tv19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv19.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        // Indices 9..17 hold tv_11..tv_19.
        abcViews.add(tv11);
        abcViews.add(tv12);
        abcViews.add(tv13);
        abcViews.add(tv14);
        abcViews.add(tv15);
        abcViews.add(tv16);
        abcViews.add(tv17);
        abcViews.add(tv18);
        abcViews.add(tv19);
        // Third row, which has eight keys, so it fills abcViews up to index 25.
        TextView tv21 = (TextView) view.findViewById(R.id.tv_21);
        tv21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv21.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv22 = (TextView) view.findViewById(R.id.tv_22);
        tv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv22.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv23 = (TextView) view.findViewById(R.id.tv_23);
        tv23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv23.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv24 = (TextView) view.findViewById(R.id.tv_24);
        tv24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv24.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv25 = (TextView) view.findViewById(R.id.tv_25);
        tv25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv25.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv26 = (TextView) view.findViewById(R.id.tv_26);
        tv26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv26.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv27 = (TextView) view.findViewById(R.id.tv_27);
        tv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv27.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });
        TextView tv28 = (TextView) view.findViewById(R.id.tv_28);
        tv28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratorTools != null) {
                    vibratorTools.vibrator(v.getContext());
                }
                if (!TimeLoginUtil.timerLogin(v.getContext()) && pasContent.length() < entersize) {
                    pasContent += tv28.getText().toString();
                    mPassEdit.setText(pasContent);
                }
            }
        });

        // Indices 18..25 hold tv_21..tv_28, giving 26 slots. That is the most entries abcRomList
        // can have without setText2View throwing an IndexOutOfBoundsException.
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
     * Sets panel visibility by mode. Mode 0 hides both panels, 1 shows only index 1, 2 shows only
     * index 0, and 3 is mode 1 with numAb also hidden. Any other value only updates keyFlag.
     */
    public void hindKeyBoard(int i) {
        keyFlag = i;
        View llKey;
        switch (i) {
            case 0:
                for (int n = 0; n < keyChaViews.size(); n++) {
                    llKey = keyChaViews.get(n);
                    // GONE rather than INVISIBLE, so hidden panels take no layout space.
                    llKey.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Number labels are reset from getNumRomList each time this panel is shown.
                setNum2View();
                for (int n = 0; n < keyChaViews.size(); n++) {
                    llKey = keyChaViews.get(n);
                    if (n == 0) {
                        llKey.setVisibility(View.GONE);
                    } else {
                        llKey.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // Resets letter labels from getAbcRomList. The shift state in abcRomList is
                // discarded, and chara_flag with it.
                setText2View();
                // Cleared after the labels are reset, so the next shift tap takes the getUpList
                // branch.
                chara_flag = false;
                for (int n = 0; n < keyChaViews.size(); n++) {
                    llKey = keyChaViews.get(n);
                    if (n == 1) {
                        llKey.setVisibility(View.GONE);
                    } else {
                        llKey.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                // numAb is made GONE here, and no method in this class sets it VISIBLE again.
                // After mode 3, later switches to mode 1 therefore keep the switch-to-letters key
                // hidden.
                setNum2View();
                for (int n = 0; n < keyChaViews.size(); n++) {
                    llKey = keyChaViews.get(n);
                    if (n == 0) {
                        llKey.setVisibility(View.GONE);
                        // Index 1 of funNumViews is numAb.
                        funNumViews.get(1).setVisibility(View.GONE);
                    } else {
                        llKey.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Reports the last requested mode; for example, it is 0 after either OK key or right after
     * handleKey.
     */
    public int getKeyFlag() {
        return keyFlag;
    }

    /**
     * Relabels the number keys from getNumRomList. The list may have at most ten entries, because
     * numViews holds ten, and a shorter list leaves the remaining keys with their old text.
     */
    public void setNum2View() {
        List<String> numRomList = CharacterParser.getNumRomList();
        for (int i = 0; i < numRomList.size(); i++) {
            TextView tv = (TextView) numViews.get(i);
            tv.setText(numRomList.get(i));
            tv.invalidate();
        }
    }

    /**
     * Reloads the base letter list into abcRomList and discards any shifted list held there.
     * handleKey and mode 2 use this as their reset path.
     */
    public void setText2View() {
        abcRomList = CharacterParser.getAbcRomList();
        for (int i = 0; i < abcRomList.size(); i++) {
            TextView tv = (TextView) abcViews.get(i);
            tv.setText(abcRomList.get(i));
            tv.invalidate();
        }
    }

    /**
     * The parameter shadows the field and is not stored. Callers that want the shift state kept
     * must assign abcRomList themselves, as the shift handlers do.
     */
    public void setText2View(List<String> abcRomList) {
        // Same bound as the no-argument version: the list may not be longer than the 26 views in
        // abcViews.
        for (int i = 0; i < abcRomList.size(); i++) {
            TextView tv = (TextView) abcViews.get(i);
            tv.setText(abcRomList.get(i));
            tv.invalidate();
        }
    }

}
