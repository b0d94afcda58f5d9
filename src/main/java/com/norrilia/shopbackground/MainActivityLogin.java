/*
 * Login screen: it checks the typed phone number and password locally, then looks up the phone
 * number on the server. It compares the stored credentials in the first returned user with what
 * was typed. On a match it saves the whole response as "userData" and the shop sort id as
 * "Shopsortid", then opens MainActivity and closes itself. Each login attempt also puts a text
 * watcher on the username field that clears the password whenever the username changes.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.bean.UserBean;
import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.SharePrefUtil;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivityLogin extends Activity {
	private Context context;
	private Intent intent;
	private Button button;
	private EditText mEtuserName, mEtPassword;
	private String userpwd;
	private String userphone;
	private RequestQueue requestQueue;
	/**
	 * Kept in a field so the next login click can remove the previous watcher before adding a new
	 * one.
	 */
	private TextWatcher userNameWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明状态栏
		SystemStatus.setTranslucentStatus(MainActivityLogin.this);
		setContentView(R.layout.activity_mainlogin);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		button = (Button) findViewById(R.id.butt_login);
		mEtuserName = (EditText) findViewById(R.id.ed_username);
		mEtPassword = (EditText) findViewById(R.id.ed_userpwd);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userLogin();

			}
		});
		
	}

	// 判断用户输入手机号密码是否合法
	private void userLogin() {
		// Both fields are trimmed before validation, and later checkUser compares against these
		// trimmed copies.
		userphone = mEtuserName.getText().toString().trim();
		userpwd = mEtPassword.getText().toString().trim();

		// 每次点击只保留一个监听
		mEtuserName.removeTextChangedListener(userNameWatcher);
		// Installed only after the first click, so edits made before any login attempt do not
		// clear the password.
		userNameWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 只要账号改变就清空密码
				mEtPassword.setText(null);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		mEtuserName.addTextChangedListener(userNameWatcher);

		if (TextUtils.isEmpty(userphone)) {
			Toast.makeText(context, "用户名为空", Toast.LENGTH_SHORT).show();
		} else if (!userphone.matches("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
			Toast.makeText(context, "用户名输入有误", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userpwd)) {
			Toast.makeText(context, "密码为空", Toast.LENGTH_SHORT).show();
		}else if (!userpwd.matches("^[a-zA-Z@0-9_]\\w{1,17}$")) {
			Toast.makeText(context, "密码输入有误", Toast.LENGTH_SHORT).show();
		}	else {
			String url= "http://203.0.113.10/think/index.php/home/Manager/login";
			// Only the phone number goes to the server. The password is checked on the device
			// against the value in the response.
			requestLogin(userphone,url,requestQueue);
		}
	}
	//  请求服务器，验证用户登录
	private void requestLogin(String userphone, String url,
			RequestQueue requestQueue) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("telephone", userphone);
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(url,
				parameter, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int code = response.optInt("code");
				if (code == 200) {
					// Valid only while the response has a non-empty data list; the first entry is
					// taken as the user.
					UserBean userBean = GsonUtil.jsonFromBean(response.toString(),UserBean.class);
					UserBean.User user = userBean.getData().get(0);
			        String tel=user.getTelephone();
			        String password=user.getPassword();
			        boolean checkUser = checkUser(tel, password); // 判断用户是否存在并登录
					if (checkUser) {
						// 保存用户信息和商铺类别编号
						SharePrefUtil.saveStringData(context, "userData",response.toString());
						// Stored apart from "userData" so other screens can read the shop sort id
						// without parsing the full user record.
						SharePrefUtil.saveStringData(context, "Shopsortid",user.getShopsortid());
						intent=new Intent(context, MainActivity.class);
						startActivity(intent);
						// Finishing the login screen keeps back from MainActivity from landing on
						// it again.
						finish();
					}
				} else if (code == 500) {
					Toast.makeText(context, "该手机号不存在", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT)
						.show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	// 验证用户是否存在并登录
	private boolean checkUser(String tel, String password) {
		boolean flag=false;
		// Password mismatch shows a wrong-password toast. When the password matches but the phone
		// differs, it returns false with no message.
		if (tel.equals(userphone) && password.equals(userpwd)) {
			Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT)
					.show();
			flag=true;
		}else if(!password.equals(userpwd)){
			Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this activity's own queue so a pending login reply is not delivered after it is
		// destroyed.
		requestQueue.stop();
	}
}
