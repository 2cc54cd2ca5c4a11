/*
 * Shows the phone's IMEI and activates the app when the user enters a registration code that
 * matches a value derived from that IMEI. Every edit of the code field is saved under
 * "zhu_che_ma". The activate button then reads the code back from the default shared preferences,
 * not from the field, so it only sees what Util.saveSharedPreferences wrote there. On a match it
 * sets "hasRegistered" true and "ShouldOpenPay" false. On a mismatch, and from the contact button,
 * it opens AddCustomServiceActivity.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RegisterActivity extends Activity {
   private final String TAG = RegisterActivity.class.getSimpleName();
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.register_info);
      RelativeLayout registerContainer = (RelativeLayout)findViewById(R.id.register_container);
      TextView imeiDescription = (TextView)findViewById(R.id.imei_description);
      imeiDescription.setText("复制上面的一串数字发给客服,付费"+Util.getPayAllVipMoney()+"可以获取注册码");
      final EditText textView = (EditText)findViewById(R.id.phone_imei);
      // The IMEI is captured once here, and the activate handler uses this final copy, so editing
      // the IMEI field does not change the expected code.
      final String phoneImei = Util.getPhoneImei(this);
      textView.setText(phoneImei);
      final EditText zhuchemaEditText = (EditText)findViewById(R.id.zhuchema);
      zhuchemaEditText.addTextChangedListener(new TextWatcher() {

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                 int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                 int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // An empty field still triggers a save of an empty string, so clearing the field also
            // overwrites any previously stored code.
            String zhuCheMaStr = "";
            if(!TextUtils.isEmpty(zhuchemaEditText.getText())){
                 zhuCheMaStr = zhuchemaEditText.getText().toString();
            }
            Util.saveSharedPreferences("zhu_che_ma", zhuCheMaStr, RegisterActivity.this);
         }
      });
      Button jiHuoBtn = (Button)findViewById(R.id.jihuo);
      jiHuoBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The expected code is the IMEI followed by a fixed suffix, passed through
             // DESUtil.md5Encode. The stored entry must equal that output exactly, since
             // String.equals is case-sensitive.
             StringBuilder stringBuilder = new StringBuilder(phoneImei);
             stringBuilder.append("zq");
            try {
                // This falls back to an empty string if the field was never edited.
                String inputZhuCheMa = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this).getString("zhu_che_ma", "");
                if(inputZhuCheMa.equals(DESUtil.md5Encode(stringBuilder.toString()))){ // registration code matches: mark as registered
                    // Both flags are written before the dialog is shown, so activation persists
                    // even if the dialog is dismissed without pressing OK.
                    Util.saveSharedPreferences("ShouldOpenPay", Boolean.valueOf(false), RegisterActivity.this);
                    Util.saveSharedPreferences("hasRegistered", Boolean.valueOf(true), RegisterActivity.this);
                    AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this, R.style.CommonDialogTheme)
                            .setMessage("已经激活!请在软件设置里面看一下在线图文教程进行对比设置和测试")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                   // Only this button closes the screen; dismissing the dialog any
                                   // other way leaves the user on the register screen.
                                   RegisterActivity.this.finish();

                                }
                            }).create();
                    dialog.show();
                } else{
                    AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this, R.style.CommonDialogTheme)
                            .setMessage("注册码不对,请点击确定联系客服")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The customer service screen is started on top of this
                                    // activity, so going back returns here to retry with a
                                    // corrected code.
                                    Intent intent = new Intent(RegisterActivity.this, AddCustomServiceActivity.class);
                                    startActivity(intent);
                                }
                            }).create();
                    dialog.show();
                }
            } catch (Exception e) {
               // If hashing or the preference read throws, the error is only printed: no flags
               // change and no dialog appears.
               e.printStackTrace();
            }

         }
      });
      Button contactCSBtn = (Button)findViewById(R.id.contact_custom_service);
      contactCSBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
                // This leads to the same screen as the mismatch dialog, but without first
                // attempting activation.
                Intent intent = new Intent(RegisterActivity.this, AddCustomServiceActivity.class);
                startActivity(intent);
         }
      });
   }
}
