/*
 * Takes an email, prefilled from the EMAIL extra, and checks its form. It then sends the email
 * with the keyID extra through PlannerBaseActivity's callServer and acts on the reply: success
 * shows a toast and closes the screen, and anything else shows an error.
 */
package com.jalralor.showcase.planner.credential;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.credential.action.PlannerBaseActivity;
import com.jalralor.showcase.webServices.Text;

/**
 * Asks the server (forgot_password_link) to email the user a link to reset the password of the
 * show keyID. The server answers "20" when it sent it and "21,&lt;message&gt;" when not.
 */
public class MyPlannerCredentialForgetPasswordActivity extends PlannerBaseActivity {

    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_planner_credential_forget_password);
        emailEditText = (EditText) findViewById(R.id.forget_password_email);
        emailEditText.setText(getIntent().getStringExtra(MyPlannerCredential.EMAIL));
        findViewById(R.id.forget_password_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means surrounding spaces neither fail isEmail nor reach the
                // server.
                send(emailEditText.getText().toString().trim());
            }
        });
    }

    private void send(final String email) {
        if (!MyPlannerCredential.isEmail(email)) {
            MyPlannerCredential.toastWarning(this, MyPlannerCredential.INVALID_EMAIL);
            return;
        }
        callServer(Text.getInstance(this).getMyPlannerForgetPassword(email, getIntent().getStringExtra("keyID")), new ServerResponse() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    showError("Sorry\nWe are having trouble communicate with the server\nplease try again.");
                } else if (response.trim().startsWith("20")) {
                    Toast.makeText(MyPlannerCredentialForgetPasswordActivity.this, "A link to reset your password was sent to " + email, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // A limit of 2 splits at the first comma only, so commas in the message stay:
                    // 21,Try again, later gives Try again, later. A reply without a comma is shown
                    // whole.
                    String[] answer = response.trim().split(",", 2);
                    showError(answer.length > 1 ? answer[1] : response);
                }
            }
        });
    }
}
