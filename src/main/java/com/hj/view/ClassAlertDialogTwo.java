/*
 * Shows a dialog without a title, built from the widget_dialog_alert_two layout, with a
 * description text, an optional message text and two buttons. Both constructors call init, which
 * looks up the views once. The setters then write into those stored views.
 */
package com.hj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hj.spread.R;

public class ClassAlertDialogTwo extends Dialog {
    TextView desc = null;
    TextView tx_message = null;
    Button button1 = null;
    Button button2 = null;

    public ClassAlertDialogTwo(Context context) {
        super(context);
        init();
    }

    public ClassAlertDialogTwo(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void init() {
        // This has to run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.widget_dialog_alert_two);
        desc = (TextView) findViewById(R.id.description);
        tx_message = (TextView) findViewById(R.id.message);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);

    }

    public void setMessage(String message) {
        desc.setText(message);
        // With a single string, the text goes into the description view and the message view is
        // hidden; setTitleAndMessage makes it visible again.
        tx_message.setVisibility(View.GONE);
    }

    public void setTitleAndMessage(String title, String message) {
        desc.setText(title);
        tx_message.setText(message);
        tx_message.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing here closes the dialog on a click; only the given listener runs.
     */
    public void setButton1(String txt, View.OnClickListener listener) {
        button1.setText(txt);
        button1.setOnClickListener(listener);
    }

    public void setButton2(String txt, View.OnClickListener listener) {
        button2.setText(txt);
        button2.setOnClickListener(listener);
    }
}
