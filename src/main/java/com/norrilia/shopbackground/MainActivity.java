/*
 * Home screen shown after login: it shows a title built from the saved user record and sends each
 * of six tiles to a management screen. Three tiles open their own activities, and three open
 * MainActivityNoData with a label extra. The logout button asks for confirmation, wipes saved
 * preferences and returns to MainActivityLogin. The back key goes through a two-press check that
 * kills the process if the second press comes within two seconds.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilia.shopbackground.bean.UserBean;
import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.SharePrefUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener {
	private Context context;
	private TextView tv_Title;
	private Intent intent;
    /**
     * Static, so every instance of this activity shares the flag that the back-key timer clears.
     */
    private static Boolean isExit = false;
	private LinearLayout ll_Click1, ll_Click2, ll_Click3,
			ll_Click4, ll_Click5, ll_Click6;
	private Button button;
	  private ContextThemeWrapper themedContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//  设置透明状态栏
		SystemStatus.setTranslucentStatus(MainActivity.this);
		setContentView(R.layout.activity_main);
		context = this;
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		ll_Click1 = (LinearLayout) findViewById(R.id.ll_Click1);
		ll_Click2 = (LinearLayout) findViewById(R.id.ll_Click2);
		ll_Click3 = (LinearLayout) findViewById(R.id.ll_Click3);
		ll_Click4 = (LinearLayout) findViewById(R.id.ll_Click4);
		ll_Click5 = (LinearLayout) findViewById(R.id.ll_Click5);
		ll_Click6 = (LinearLayout) findViewById(R.id.ll_Click6);
		button=(Button) findViewById(R.id.butt_logout);
		ll_Click1.setOnClickListener(this);
		ll_Click2.setOnClickListener(this);
		ll_Click3.setOnClickListener(this);
		ll_Click4.setOnClickListener(this);
		ll_Click5.setOnClickListener(this);
		ll_Click6.setOnClickListener(this);
		button.setOnClickListener(this);
	
		//  获取保存的用户信息
       String userData = SharePrefUtil.getStringData(context, "userData", "");
		// Depends on MainActivityLogin having stored the full login response under "userData" with
		// at least one entry in its data list; the first entry supplies the sort name for the
		// title.
		UserBean userBean = GsonUtil.jsonFromBean(userData, UserBean.class);
		UserBean.User user = userBean.getData().get(0);
		tv_Title.setText(user.getSortname()+"行业后台管理");
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to one destination. Unknown ids fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.ll_Click1:
			intent=new Intent(context, MianActivityShopManger.class);
			startActivity(intent);
			
			break;
		case R.id.ll_Click2:
			intent=new Intent(context, MianActivityOrderManger.class);
			startActivity(intent);
			break;
		case R.id.ll_Click3:
			intent=new Intent(context, MianActivitySalesManager.class);
			startActivity(intent);
			break;
		case R.id.ll_Click4:
			// The extra "text" is the only thing that separates these three placeholder screens;
			// tiles 5 and 6 differ only in this string.
			intent = new Intent(context, MainActivityNoData.class);
			intent.putExtra("text", "财务管理");
			startActivity(intent);
			break;
		case R.id.ll_Click5:
			intent = new Intent(context, MainActivityNoData.class);
			intent.putExtra("text", "活动管理");
			startActivity(intent);
			break;
		case R.id.ll_Click6:
			intent = new Intent(context, MainActivityNoData.class);
			intent.putExtra("text", "运费管理");
			startActivity(intent);
			break;
			case R.id.butt_logout:
			 View view = View.inflate(context, R.layout.dialog_textview_clean, null);
			 TextView  textView=(TextView) view.findViewById(R.id.tv_dialog_message);
			 try {
				textView.setText("是否要退出？");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			 
              // Holo dialog theme on API 11 and above, a plain light no-title theme below, so the
              // inflated custom view gets a matching dialog style.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	  themedContext = 
                          new ContextThemeWrapper(this, 
                              android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                themedContext = new ContextThemeWrapper( this, android.R.style.Theme_Light_NoTitleBar);
            }
              AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
			  AlertDialog dialog = builder.setView(view)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
	                        // Clears every saved preference, not only "userData". Finishing
	                        // afterwards keeps back from returning to a home screen with no saved
	                        // user.
	                        SharePrefUtil.clearData(context);
							 Intent intent = new Intent(context, MainActivityLogin.class);
							 startActivity(intent);
							 finish();
						}
					}).setNegativeButton("取消", null).create();

				dialog.show();//显示对话框
			 
			break;
		 
		default:
			break;
		}
	}
	 
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key returns false without calling the superclass, so Activity's default back handling
    // never runs here and back only drives the double-press exit.
    if (keyCode==KeyEvent.KEYCODE_BACK) {
         this.exitBy2Click();
    }
    return false;
}
 
 
/**
 * First press sets the flag, shows a toast and starts a 2000 ms timer that resets it. Example:
 * presses at 0 s and 1.5 s end the process; presses at 0 s and 2.5 s only show the toast twice.
 */
private void exitBy2Click() {
    final Timer tExit;
    if (isExit == false) {
         isExit = true;
         Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
         tExit = new Timer();
        tExit.schedule(new TimerTask() {
             @Override
             public void run() {
                 // Runs on the Timer's background thread. Cancelling afterwards ends that thread
                 // once its single task is done.
                 isExit = false;
                 tExit.cancel();
            }
        }, 2000);
    } else {
        System.exit(0);
    }
}
  
}
