/*
 * Gates a show behind a passcode: the screen loads the show's image and compares what the user
 * types against the code passed in the launching intent, calling switchToShow on a match.
 * switchToShow is static and works only from the activity and values it is given. It either routes
 * to a login screen, or points the stored keys, folder and databases at the chosen show before
 * relaunching the main screen in a fresh task.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalralor.showcase.Activities.MainActivity;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialWelcomeActivity;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.KeyKeeper;
import com.squareup.picasso.Picasso;

public class EventAuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_auth);
        final EditText authEditText = (EditText) findViewById(R.id.authCodeEditText);
        Button submitButton = (Button) findViewById(R.id.submitButton);
        // All four values come from the launching intent; if authCode is missing, no input can
        // match and every submit shows the error toast.
        final String auth = getIntent().getStringExtra("authCode");
        final String keyID = getIntent().getStringExtra("showKeyID");
        String showUrl = getIntent().getStringExtra("showImageURL");
        final String accessRight = getIntent().getStringExtra("accessright");
        ImageView showImageView = (ImageView) findViewById(R.id.showImageView);
        Picasso.with(this)
                .load(showUrl)
                .into(showImageView);
       if (submitButton != null){
           submitButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   String editTextInput = null;
                   if (authEditText != null){
                       editTextInput = authEditText.getText().toString();
                   }
                   // The comparison is exact and case-sensitive, so "abc" does not match "ABC"; a
                   // null edit text leaves the input null, which also fails.
                   if (editTextInput != null && editTextInput.equals(auth)){
                        correctPasswordIntent(keyID,accessRight);
                   } else{
                       Toast.makeText(EventAuthActivity.this,"Wrong Password, try again",Toast.LENGTH_LONG).show();
                   }
               }
           });
       }
    }


    public void correctPasswordIntent(String keyID, String accessRight){
        switchToShow(this, keyID, accessRight);
    }

    /**
     * Opens the show once its password is known: a show whose access right is "2" asks the user
     * to log in first, any other is downloaded and opened.
     */
    public static void switchToShow(Activity activity, String keyID, String accessRight){
        // Comparing from the literal means a null access right takes the else branch instead of
        // throwing.
        if("2".equals(accessRight)) {

            Intent loginIntent = new Intent(activity, MyPlannerCredentialWelcomeActivity.class);
            loginIntent.putExtra("keyID",keyID);
            loginIntent.putExtra("firstDownload",true);
            activity.startActivity(loginIntent);

        }else {

            // Points the folder and show key at the chosen show, then clears the application key,
            // the last message key and the current show database, and detaches the show database,
            // so nothing from a show opened earlier stays set when MainActivity starts.
            Folder.getInstance(activity).setCurrentShowFolder(keyID);
            KeyKeeper.getInstance(activity).setShowKey(keyID);
            KeyKeeper.getInstance(activity).setApplicationKey(null);
            KeyKeeper.getInstance(activity).setLastShowMessageKeyID("");
            Databases.getInstance(activity).setCurrentShowDatabase(null);
            DatabaseHelper.getInstance(activity).detachCurrentShowDataBase();
            Intent mainIntent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a new task and
            // discards every activity already in it; the boolean extra is set to true for
            // MainActivity to read.
            mainIntent.putExtra("NEED_DOWNLOAD_THEME",true);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.finish();
            activity.startActivity(mainIntent);
        }
    }


}
