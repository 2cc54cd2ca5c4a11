/*
 * Shows the current clipboard text and lets the user either dismiss it or confirm it. Each time
 * the activity resumes, the clipboard is read through ClipBoardUtil, shown in the text view and
 * handed to Util.setParseCbData. The parse button only reports RESULT_OK to the launching
 * activity. Destroying the activity resets the flag set through
 * Util.setShouldLaunchParseCbDataActivity.
 */
package com.android.dewatering.video.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ParseClipboardDataActivity extends Activity {
    private final String TAG = "ParseClipboardDataActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate ");
        setContentView(R.layout.parse_cb_data);
        mParseTextview = findViewById(R.id.parse_text);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without calling setResult leaves the result as RESULT_CANCELED, which
                // is how the caller tells this button apart from the parse button.
                finish();
            }
        });
        Button parseBtn = findViewById(R.id.parse_btn);
        parseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onresume");
        // Refreshing here rather than in onCreate re-reads the clipboard every time the screen
        // comes back to the foreground.
        refreshUI(); 
    }
    @Override
    protected void onDestroy() {
        // The flag is cleared on every destroy, whichever button closed the screen.
        Util.setShouldLaunchParseCbDataActivity(false);
        super.onDestroy();
    }
    
    private void refreshUI() {

        // Posting to the decor view runs the read later on the main thread's queue, after onResume
        // has returned, not inside the lifecycle callback.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String parseData = ClipBoardUtil.paste();
                mParseTextview.setText(parseData);
                // The same string that is displayed is stored, so the stored value always matches
                // what the user saw when they pressed parse.
                Util.setParseCbData(parseData);
            }
        });
    }
    
    
    private TextView mParseTextview;
}
