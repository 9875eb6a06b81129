/*
 * Drives a phone number field, a verification code field and two buttons, whose enabled state
 * follows text watchers. The identify button is enabled only while the phone field holds exactly
 * 11 characters. The next button is enabled once the code field is non-empty and the identify
 * button has been clicked, which sets current_Phonenumber. phone_number_replaced dispatches clicks
 * by view id.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;

public class PhoneNumberReplacedActivity extends BaseActivity {

	private EditText phone_number_editText;
	private EditText identy_code_editText;
	private Button phone_next_button;
	private Button phone_identify_button;
	/**
	 * Stays null until the identify button is clicked; until then the code field's watcher keeps
	 * the next button disabled.
	 */
	private String current_Phonenumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_phone_number);
		AppManager.getAppManager().addActivity(this);
		initComponent();
		initData();
		phone_number_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Exactly 11 characters enable the button; 10 or 12 disable it.
				if (s.length() == 11) {
					phone_identify_button.setEnabled(true);
				} else {
					phone_identify_button.setEnabled(false);
				}

			}

		});
		identy_code_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Here the field still holds the old text; afterTextChanged repeats the test on
				// the new text, so its result is the one that remains.
				if (!identy_code_editText.getText().toString().equals("")&&current_Phonenumber!=null) {
					phone_next_button.setEnabled(true);
				} else {
					phone_next_button.setEnabled(false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clicking the identify button does not rerun this test, so the next button
				// changes state only on the next edit of the code field.
				if (!identy_code_editText.getText().toString().equals("")&&current_Phonenumber!=null) {
					phone_next_button.setEnabled(true);
				} else {
					phone_next_button.setEnabled(false);
				}

			}

		});
	}

	

	@Override
	public void initComponent() {
		phone_number_editText = (EditText) findViewById(R.id.phone_editText);
		identy_code_editText = (EditText) findViewById(R.id.identy_code_editText);
		phone_next_button = (Button) findViewById(R.id.phone_next_button);
		phone_identify_button = (Button) findViewById(R.id.phone_identify_button);
	}

	@Override
	public void initData() {

	}

	/**
	 * Handles clicks for the four views by id; any other view is ignored.
	 */
	public void phone_number_replaced(View view) {
		switch (view.getId()) {
		case R.id.phone_editText:
			if (phone_number_editText.getText().toString()
					.equals("请输入旧手机号")
					|| phone_number_editText.getText().toString()
							.equals("请输入新手机号")) {
				// Clears the field only when it holds one of the two prompt texts, so a typed
				// number is kept.
				phone_number_editText.setText("");
			}
			Toast.makeText(this, "phone_number_editText", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.identy_code_editText:
			if (identy_code_editText.getText().toString().equals("请输入验证码")) {
				;
			}
			Toast.makeText(this, "identy_code_editText", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.phone_next_button:
			// The prompt text is 7 characters, so the phone watcher disables the identify button
			// until an 11-character number is entered.
			phone_number_editText.setText("请输入新手机号");
			phone_next_button.setText("完成");
			break;
		case R.id.phone_identify_button:
			Toast.makeText(this, "phone_identify_button", Toast.LENGTH_SHORT)
					.show();
			// Stores the code field's text, which may be empty; any non-null value satisfies the
			// next-button test.
			current_Phonenumber = identy_code_editText.getText().toString();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
