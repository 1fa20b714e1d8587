/*
 * Stand-in for Umeng's feedback SDK (no registry serves it): a plain screen where the user writes to the app's
 * makers. Send posts the text, with the user name it was opened with, to the feedback server; the list shows
 * what the server has kept from that user, read back on opening and after each send. An empty text is not sent.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;

public class FeedbackActivity extends Activity {
    private static final String URL = "http://feedback.umeng.example/feedback";

    private final AsyncHttpClient client = new AsyncHttpClient();
    private ArrayAdapter<String> sent;
    private String user;

    /** Opens the feedback screen for the given user. */
    public static void start(Activity activity, String userName) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra("user", userName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getIntent().getStringExtra("user");
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("Send");
        ListView list = new ListView(this);
        sent = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(sent);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(send);
        layout.addView(list);
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty()) return;
                client.post(URL, new RequestParams("user", user, "content", text), show(input));
            }
        });
        client.get(URL, new RequestParams("user", user), show(null));
    }

    /** Shows the user's messages that the server answers with; a sent text leaves the field once kept. */
    private JsonHttpResponseHandler show(final EditText sentFrom) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray messages) {
                if (sentFrom != null) sentFrom.setText("");
                sent.clear();
                for (int i = 0; i < messages.length(); i++) sent.add(messages.optString(i));
            }
        };
    }
}
