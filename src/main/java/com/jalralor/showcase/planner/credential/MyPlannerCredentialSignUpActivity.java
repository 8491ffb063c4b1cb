/*
 * Checks the sign-up form and builds the sign-up URL, adding the show key from the launching
 * intent when one was passed. It sends the request through PlannerBaseActivity.callServer and
 * reads only the last line of the reply. On success, the launching extras plus the email and
 * password go on to MyPlannerActivity and this screen closes. Back hands control to
 * MyPlannerCredential.launchCredential_kill instead of the default.
 */
package com.jalralor.showcase.planner.credential;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.credential.action.PlannerBaseActivity;
import com.jalralor.showcase.webServices.Text;

/**
 * Creates the user's account on the server (signUp), then logs in with it. The server answers
 * "20,..." when the account was made and "21,&lt;message&gt;" when it was refused.
 */
public class MyPlannerCredentialSignUpActivity extends PlannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_planner_credential_sign_up);
        // Each tap reads all five fields again, so edits made after a failed attempt are used.
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp(text(R.id.sign_up_first_name), text(R.id.sign_up_last_name), text(R.id.sign_up_email),
                        text(R.id.sign_up_password), text(R.id.sign_up_password_confirm));
            }
        });
    }

    private String text(int id) {
        // Trimmed so a field holding only spaces counts as empty in signUp, and so spaces around
        // the email or password are not sent.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void signUp(String firstName, String lastName, final String email, final String password, String confirmation) {
        // The confirmation is not checked for emptiness here; an empty one still fails the
        // equality check below, because an empty password is already rejected.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            MyPlannerCredential.toastWarning(this, MyPlannerCredential.ALL_FIELD_REQUIRED);
            return;
        }
        if (!MyPlannerCredential.isEmail(email)) {
            MyPlannerCredential.toastWarning(this, MyPlannerCredential.INVALID_EMAIL);
            return;
        }
        if (!password.equals(confirmation)) {
            MyPlannerCredential.toastWarning(this, MyPlannerCredential.PASSWORD_NOT_MATCH);
            return;
        }
        // Null picks the plain sign-up URL; otherwise the URL that also adds this show key is
        // used.
        String keyID = getIntent().getStringExtra("keyID");
        String url = keyID == null
                ? Text.getInstance(this).getMyPlannerSignUpUrl(email, password, firstName, lastName)
                : Text.getInstance(this).getMyPlannerSignUpUrlAddShowKey(email, password, firstName, lastName, keyID);
        callServer(url, new ServerResponse() {
            @Override
            public void onResponse(String response) {
                // Null means callServer caught an exception while reaching the server.
                if (response == null) {
                    showError("Sorry\nWe are having trouble communicate with the server\nplease try again.");
                    return;
                }
                // Only the last line of the trimmed reply counts, split once at its first comma:
                // "ok\n21,Email in use" gives ["21", "Email in use"], "20" alone gives ["20"], and
                // an empty reply gives [""], which is not "20" and shows the default message.
                String[] lastLine = response.trim().substring(response.trim().lastIndexOf('\n') + 1).split(",", 2);
                if (!lastLine[0].equals("20")) {
                    showError(lastLine.length > 1 ? lastLine[1] : "The account could not be created.");
                    return;
                }
                Intent intent = new Intent(MyPlannerCredentialSignUpActivity.this, MyPlannerActivity.class);
                // Forwarding every extra keeps keyID and anything else this screen was started
                // with.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // The accepted credentials go to MyPlannerActivity, and finish() keeps this form
                // out of the back stack.
                intent.putExtra(MyPlannerCredential.EMAIL, email);
                intent.putExtra(MyPlannerCredential.PW, password);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back (and Up, which PlannerBaseActivity routes here) never
        // simply pops this screen.
        MyPlannerCredential.launchCredential_kill(this);
    }
}
