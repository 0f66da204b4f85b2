/*
 * A full-screen feedback form that checks the name, email and message fields and then sends them
 * to the feedback endpoint. The cancel button just closes the screen. The send button runs the
 * checks in a fixed order: any empty field gives "Field is Empty" first, and only a full form has
 * its email checked by MainActivity.isValidEmail. While the request is in flight a progress dialog
 * blocks input. Success shows a toast and closes the screen; failure keeps the typed text so the
 * user can try again.
 */
package com.cynonia.oldhindisong.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The "Have your own Apps" form: sends the name, email and message as feedback, checked as the
 * main screen's review dialog checks them.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the customdialogdiscuss layout, so the field ids match the review dialogs.
        setContentView(R.layout.customdialogdiscuss);

        final EditText comment = findViewById(R.id.etComment);
        final EditText nameEt = findViewById(R.id.nameEt);
        final EditText emailEt = findViewById(R.id.emailEt);
        TextView addBtn = findViewById(R.id.addBt);
        TextView canelBtn = findViewById(R.id.canelBt);
        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so a form with a blank field never reaches the
                // email check. This is why the test sees "Invalid Email" only once all three
                // fields hold text.
                if (!comment.getText().toString().equals("") && !nameEt.getText().toString().equals("") && !emailEt.getText().toString().equals("")) {
                    if (MainActivity.isValidEmail(emailEt.getText().toString())) {
                        userReviewService(nameEt.getText().toString(), emailEt.getText().toString(), comment.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void userReviewService(String name, String email, String message) {
        // A dialog that cannot be cancelled stops a second tap from sending the same feedback
        // twice while the first request runs.
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(false);
        progressBar.show();

        RequestParams rp = new RequestParams();
        // A GET request carries the RequestParams in the query string; with appId 1 the backend
        // receives AppID=1, Message, Name and Email.
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("AppID", AppData.appId);
        rp.put("Message", message);
        rp.put("Name", name);
        rp.put("Email", email);

        client.get("https://apps.feedback-api.example/DataCollector.asmx/FeedBack", rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressBar.dismiss();
                Toast.makeText(getApplicationContext(), "Successfully Submited", Toast.LENGTH_SHORT).show();
                // The screen finishes only on success; onFailure keeps it open with the fields as
                // typed.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressBar.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
            }
        });
    }
}
