/*
 * Sends the user from the welcome choice to the log-in or sign-up screen. Both buttons go through
 * next, which forwards this screen's extras unchanged and then finishes, so the welcome screen
 * does not stay behind the chosen one.
 */
package com.jalralor.showcase.planner.credential;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.credential.action.PlannerBaseActivity;

/**
 * Asks the user to log in or sign up; keyID, firstDownload and alwaysKill go on to the next
 * screen.
 */
public class MyPlannerCredentialWelcomeActivity extends PlannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_planner_credential_welcome);
        findViewById(R.id.welcome_log_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(MyPlannerCredentialLogInActivity.class);
            }
        });
        findViewById(R.id.welcome_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(MyPlannerCredentialSignUpActivity.class);
            }
        });
    }

    private void next(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // getExtras is null when the launching intent carried no extras, and putExtras is then
        // skipped.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
