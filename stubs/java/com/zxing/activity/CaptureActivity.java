// Stand-in for the zxing camera scanner, which can't be had here: no camera; the text that a scan
// would read is typed in, and OK hands it back as the extra "result", as the scanner does.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field still returns RESULT_OK with an empty "result"; the camera
                // scanner answers only after a decode.
                setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString()));
                finish();
            }
        });
        root.addView(text);
        root.addView(ok);
        setContentView(root);
    }
}
