/*
 * Shows a personal-information consent screen that the user can leave only by agreeing. The
 * underlined text opens ProvicyNoticeActivity. OK returns a result carrying
 * Util.READ_PERSON_INFO_GUIDE set to true. Cancel only shows a toast, and the Back key is
 * swallowed.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PersonInfoGuideActivity extends Activity {
    private final String TAG = "PersonInfoGuideActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_guide);
        
        TextView textview = findViewById(R.id.person_and_policy);
        textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线      
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoGuideActivity.this, ProvicyNoticeActivity.class);
                // The notice opens on top of this screen, which stays in place for when the user
                // returns.
                startActivity(intent);
            }
        });
        
       Button ok = findViewById(R.id.ok_btn);
       ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent();
               intent.putExtra(Util.READ_PERSON_INFO_GUIDE, true);
               // This is a custom result code, not RESULT_OK, so the caller must compare the
               // result with Util.READ_PERSON_INFO_GUIDE_RESULT_CODE.
               setResult(Util.READ_PERSON_INFO_GUIDE_RESULT_CODE, intent);
               finish();
           }
       });
        
        TextView cancel = findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Does not finish, so declining keeps the user on this screen.
                Util.showToast(PersonInfoGuideActivity.this, "需要获得你的同意并授权后才能继续地使用本软件的服务");
            }
        });        
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of Back are consumed, so the only way to close the screen is
        // the OK button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
