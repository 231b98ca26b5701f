/*
 * Second step of password recovery: the code the user types is compared with the mcode extra
 * passed from the first step. On a match, the same incoming intent, still holding the phone and
 * mcode extras, is sent on to FindPwd3Activity with the typed code added under KEY_ACODE, and this
 * screen closes. Otherwise a toast asks for the correct code.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;

public class FindPwd2Activity extends BaseActivity {
	private EditText acodeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_find_pwd2);
		initNav("找回密码");
		initView();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initView() {
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden on every submit, whether or not the code matches.
				collapseSoftInputMethod(acodeEt);
				String mcode = getIntent().getStringExtra(FindPwd3Activity.KEY_MCODE);
				String acode = acodeEt.getText().toString();
				if (mcode.equals(acode)) {
					// Reusing getIntent() carries the existing extras forward without copying them
					// one by one.
					Intent intent = getIntent();
					intent.setClass(mContext, FindPwd3Activity.class);
					intent.putExtra(FindPwd3Activity.KEY_ACODE, acode);
					startActivity(intent);
					finish();
				} else Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acodeEt.setText(null);
			}
		});
		((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password2);
	}
}
