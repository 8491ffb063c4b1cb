/*
 * Shows PostMessageFragment under the header Post a Message and forwards a granted write-storage
 * permission to it. The fragment is added to R.id.content_container in onResume, but only when the
 * container is empty. The permission result finds the fragment by the tag PostMessageFragment, so
 * the tag used in setActivityPanel and in onRequestPermissionsResult must stay the same.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.utility.PermissionRequestCodes;

public class PostMessageActivity extends BaseActivity{

    private static final String MESSAGE_KEY = "messageKey";
    private static final String IS_COMMENT = "isComment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("Post a Message");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. After a rotation the fragment manager has already restored the
        // fragment, so findFragmentById finds it and no second copy is added.
        setActivityPanel();
    }

    public static void postMessageIntent(Context context, String title){
        Intent postMessageIntent = new Intent(context, PostMessageActivity.class);

        context.startActivity(postMessageIntent);
    }


    public void setActivityPanel(){

        Fragment leftPanel = getSupportFragmentManager().findFragmentById(R.id.content_container);

        // Add the post message fragment only if it is not already in the container.
        if(leftPanel == null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, new PostMessageFragment(),"PostMessageFragment").commit();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Other codes are ignored, and only the first result is checked.
            case PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                        PostMessageFragment postMessageFragment = (PostMessageFragment) getSupportFragmentManager().findFragmentByTag("PostMessageFragment");
                    // The lookup returns null if the fragment has not been added yet, and the
                    // grant is then not passed on.
                    if(postMessageFragment != null)
                        postMessageFragment.onWriteExternalStoragePermissionGranted(true);


                }


                // A denied or cancelled request ends here with no callback to the fragment.
                return;
            }
        }
    }
}
