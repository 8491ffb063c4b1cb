/*
 * Hosts the My Planner screen. On first creation it either adds DownloadMyPlannerFragment to log
 * in and fetch the user's data, or, when MyPlannerCredential reports a login, shows
 * MyPlannerListFragment directly. The download fragment reports back through the TaskCallbacks
 * methods here: a true result reattaches the user database and shows the list, while null, false,
 * LOGIN_FAIL, LOGIN_NO_RESPOND or LOGIN_BAD_RESPOND raise an error dialog that leads back to the
 * login screen or closes the activity. Taps in the list arrive in onNewsItemPicked, which maps
 * each subtype code to an activity, a fragment or the logout flow. When firstDownload is set, a
 * successful login switches the current show and restarts MainActivity.
 */
package com.jalralor.showcase.planner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Activities.IndividualListActivity;
import com.jalralor.showcase.Activities.MainActivity;
import com.jalralor.showcase.MyDocumentActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.appSettings.userSettings.SettingsActivity;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.events.list.EventListActivity;
import com.jalralor.showcase.exhibitor.list.ExhibitorFinalActivity;
import com.jalralor.showcase.individual.detail.IndividualDetailDataSet;
import com.jalralor.showcase.planner.agenda.AgendaActivity;
import com.jalralor.showcase.planner.barcode.BarcodeFragment;
import com.jalralor.showcase.planner.credential.DownloadMyPlannerFragment;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialLogInActivity;
import com.jalralor.showcase.planner.notes.AllNoteFragment;
import com.jalralor.showcase.planner.notes.AllNotesActivity;
import com.jalralor.showcase.planner.uploadProPic.MyPlannerImageActivity;
import com.jalralor.showcase.session.list.SessionFinalActivity;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.user_messages.GetAllUserMessagesService;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;

import java.io.File;

public class MyPlannerActivity extends BaseActivity implements DownloadMyPlannerFragment.TaskCallbacks, MyPlannerListFragment.OnNewsItemSelectedListener
{
	/**
	 * Holds this activity so the anonymous dialog listeners can use it as a Context and start
	 * activities from it.
	 */
	Activity activity;
	String email;
	String password;
	String keyID;

	/**
	 * Shown by invalidedLogin. updateErrorMessage replaces it, and the dialog reads it when it is
	 * built, so the download task must report its message before the failure callback for that
	 * text to appear.
	 */
	String errorMessage ="Error";
	Boolean loginAlready = false;
	Boolean firstDownload = false;
	Boolean tryLoginShow = false;

	public static final String ARG_TITLE = "ARG_TITLE";
	public static final String ARG_CODE = "ARG_CODE";
	public static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";
	public static final String ARG_NAME = "ARG_NAME";

	public static final String ARG_KEY_ID = "ARG_KEY_ID";
	/**
	 * When true, closing either error dialog finishes this activity instead of opening
	 * MyPlannerCredentialLogInActivity.
	 */
	boolean alwaysKill = false;
	
	/**
	 * Status codes delivered through the percent argument of onProgressUpdate rather than a real
	 * percentage.
	 */
	public static final int LOGIN_SUCCESSFUL = 20;
	public static final int LOGIN_FAIL = 21;
	public static final int LOGIN_NO_RESPOND = 22;
	public static final int LOGIN_BAD_RESPOND = 23;

	/**
	 * Subtype codes that onNewsItemPicked compares against; each code opens one destination.
	 */
	public class MyPlannerItemClickedIdentifier
	{
		public static final int MY_AGENDA = 100;
		public static final int MY_SESSIONS = 1;
		public static final int MY_EXHIBITORS = 2;
		public static final int MY_SPEAKER = 3;
		public static final int MY_ATTENDEE = 12;
		public static final int MY_BETA_SHOW = 43;
		public static final int MY_MEETING = 15;
		public static final int SETTINGS = 10;
		public static final int MY_DOCUMENTS = 31;
		public static final int MY_NOTES = 42;
		public static final int LOGOUT = 45;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = this;

		Intent intent = getIntent();
		// Extras are optional; without them, email, password and keyID stay null and both flags
		// stay false.
		if (intent.getExtras() != null)
		{
			email = intent.getExtras().getString("EMAIL");
			password = intent.getExtras().getString("PW");
			keyID = intent.getStringExtra("keyID");
			firstDownload = intent.getBooleanExtra("firstDownload",false);
			alwaysKill = intent.getBooleanExtra("alwaysKill",false);
		}

		loginAlready = MyPlannerCredential.isLoggedIn(activity);
		Kogger.show(loginAlready);

		// Runs only on first creation; after a configuration change the fragment manager restores
		// the fragment already in content_container, and adding another would stack a second one.
		if (savedInstanceState == null) 
		{
			if (!loginAlready)
			{
				DownloadMyPlannerFragment downloadMyPlannerFragment = new DownloadMyPlannerFragment();
				// Hands the fragment the same extras this activity received, including EMAIL and
				// PW.
				downloadMyPlannerFragment.setArguments(getIntent().getExtras());
				getSupportFragmentManager().beginTransaction().add(R.id.content_container, downloadMyPlannerFragment, "download user database").commit();
			}
			else
			{
				// When already logged in with firstDownload set, the list is committed and then
				// correctPasswordIntent finishes this activity at once to restart MainActivity.
				plannerFragmentReload();
				if (firstDownload)
				{
					correctPasswordIntent(keyID);
				}
			}
		}

		super.setBackgroundColor();
		super.enableHomeButton(true);
		super.setHeaderText("My Planner");
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPreExecute()
	{
		Toast.makeText(activity, "Logging In", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProgressUpdate(int percent)
	{
		// The codes are distinct, so at most one branch runs per call. LOGIN_SUCCESSFUL only logs,
		// and the list is shown from onPostExecute.
		if (percent == LOGIN_SUCCESSFUL)
		{
			Kogger.show("LOGIN_SUCCESSFUL");
		}
		if (percent == LOGIN_FAIL) // Fail
		{
			Kogger.show("LOGIN_FAIL");
			invalidedLogin();
		}
		if (percent == LOGIN_NO_RESPOND || LOGIN_BAD_RESPOND == percent) // NO respond \n Bad Respond
		{
			Kogger.show("LOGIN_NO_RESPOND || LOGIN_BAD_RESPOND");
			sendServerErrorMessage();
		}
	}

	private void invalidedLogin()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
			.setTitle("Error")
			.setMessage(errorMessage)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id)
				{
					dialog.dismiss();
					// Both branches finish this activity, so the failed screen does not stay on
					// the back stack. The login screen receives the email and firstDownload, which
					// carries them over to the retry.
					if (alwaysKill)
					{
						MyPlannerActivity.this.finish();
					}
					else
					{
						Intent intent = new Intent(activity, MyPlannerCredentialLogInActivity.class);
						intent.putExtra("EMAIL", email);
						intent.putExtra("firstDownload",firstDownload);
						activity.startActivity(intent);
						MyPlannerActivity.this.finish();
					}
				}
			});

		AlertDialog alert = builder.create();
		alert.show();
	}

	//Server and internet problem
	private void sendServerErrorMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
			.setTitle("Error")
			.setMessage("Sorry\nWe are having trouble communicate with the server\nplease try again.")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{
					dialog.cancel();
					if (alwaysKill)
					{
						MyPlannerActivity.this.finish();
					}
					else
					{
						Intent intent = new Intent(activity, MyPlannerCredentialLogInActivity.class);
						intent.putExtra("EMAIL", email);
						intent.putExtra("firstDownload",firstDownload);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onCancelled()
	{
		Kogger.show("Cancel");
	}

	@Override
	public void onPostExecute(Boolean response)
	{
		// A null result is handled like a rejected login and shows errorMessage; false shows the
		// server error dialog instead.
		if (response == null)
		{
			invalidedLogin();
		}	
		else if (response)
		{
			// Detaching and reattaching makes DatabaseHelper open the user database that was just
			// downloaded, and the message service's last update date is reset before the list
			// fragment is shown.
			DatabaseHelper.getInstance(activity).detachCurrentUserDataBase();
        	DatabaseHelper.getInstance(activity).reAttachUserDatabase(activity);
        	GetAllUserMessagesService.resetLastUpdateDate(activity);
			
        	plannerFragmentReload();
        	if (firstDownload)
			{
				correctPasswordIntent(keyID);
			}
		}
		else
		{
			sendServerErrorMessage();
		}	
	}

	@Override
	public void updateErrorMessage(String errorMessage_)
	{
		errorMessage = errorMessage_;
	}

	/**
	 * Makes keyID the current show by pointing the show folder and show key at it and clearing the
	 * last message key, then relaunches MainActivity with NEED_DOWNLOAD_THEME. The NEW_TASK and
	 * CLEAR_TASK flags drop every activity in the task, this one included, so MainActivity starts
	 * as the only one.
	 */
	public void correctPasswordIntent(String keyID)
	{
		Folder.getInstance(this).setCurrentShowFolder(keyID);
        KeyKeeper.getInstance(this).setShowKey(keyID);
        KeyKeeper.getInstance(this).setLastShowMessageKeyID("");
		Intent i = new Intent(this,MainActivity.class);
		i.putExtra("NEED_DOWNLOAD_THEME",true);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		finish();
		this.startActivity(i);
	}

	private void plannerFragmentReload()
	{
		// Uses replace rather than add, so a download fragment already in content_container is
		// swapped out after a successful login.
		MyPlannerListFragment fragment = new MyPlannerListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_container,fragment).commit();
	}
	
	@Override
	public void onNewsItemPicked(int position ,String name,String key_id, int subtype)
	{
		// Each code is tested in its own if. The codes are distinct, so at most one branch runs,
		// and an unknown code does nothing.
		if (subtype ==  MyPlannerItemClickedIdentifier.MY_AGENDA)
		{
			Intent intent = new Intent(this, AgendaActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, subtype);
			activity.startActivity(intent);
		}
		if (subtype ==  MyPlannerItemClickedIdentifier.MY_SESSIONS)
        {
			Intent intent = new Intent(this, SessionFinalActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, subtype);
			activity.startActivity(intent);
        }
        if (subtype ==  MyPlannerItemClickedIdentifier.MY_EXHIBITORS)
        {		
			Intent intent = new Intent(this, ExhibitorFinalActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, subtype);
			activity.startActivity(intent);
		}
        if (subtype == MyPlannerItemClickedIdentifier.MY_SPEAKER)
        {
        	// Speaker and attendee lists share IndividualListActivity, so the code passed on is
        	// the subtype plus a net code from IndividualDetailDataSet: 3 + SPEAKER_NET_CODE for
        	// speakers and 12 + ATTENDEE_NET_CODE for attendees.
        	int bookMarkSubTypePlusNetCode = subtype + IndividualDetailDataSet.SPEAKER_NET_CODE;
			Kogger.show(bookMarkSubTypePlusNetCode);
			
			Intent intent = new Intent(this, IndividualListActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, bookMarkSubTypePlusNetCode);
			activity.startActivity(intent);
		}
        if (subtype == MyPlannerItemClickedIdentifier.MY_ATTENDEE)
        {
        	int bookMarkSubTypePlusNetCode = subtype + IndividualDetailDataSet.ATTENDEE_NET_CODE;
			Kogger.show(bookMarkSubTypePlusNetCode);
			
			Intent intent = new Intent(this, IndividualListActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, bookMarkSubTypePlusNetCode);
			activity.startActivity(intent);
        }
        if (subtype == MyPlannerItemClickedIdentifier.MY_MEETING)
        {
        	// Meetings reuse the session list and differ only in ARG_CODE being MY_MEETING.
        	Intent intent = new Intent(this, SessionFinalActivity.class);
			intent.putExtra(ARG_TITLE, name);
			intent.putExtra(ARG_CODE, subtype);
			activity.startActivity(intent);
		}
        if (subtype == MyPlannerItemClickedIdentifier.MY_NOTES)
        {
        	// With the right panel active, notes open as a fragment in panel_b beside the list;
        	// otherwise a separate AllNotesActivity is started.
        	if (getRightPanelActiveStatus())
    		{
    			Bundle bundle = new Bundle();
    			Fragment allNoteFragment = new AllNoteFragment();
    			allNoteFragment.setArguments(bundle);
    			getSupportFragmentManager().beginTransaction().add(R.id.panel_b, allNoteFragment).commit();
    		}
    		else
    		{
    			Intent intent = new Intent(this, AllNotesActivity.class);
        		activity.startActivity(intent);
    		}
		}
        if (subtype ==  MyPlannerItemClickedIdentifier.MY_BETA_SHOW)
        {
        	Intent intent = new Intent(this,  EventListActivity.class);
            intent.putExtra("MEETING_TAB", true);
            intent.putExtra("BETA_TESTING", true);
            startActivity(intent);
        }
        if (subtype ==  MyPlannerItemClickedIdentifier.MY_DOCUMENTS)
        {
        	Intent intent = new Intent(this, MyDocumentActivity.class);
            startActivity(intent);
        }
        if (subtype ==  MyPlannerItemClickedIdentifier.SETTINGS)
        {
        	Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        if (subtype ==  MyPlannerItemClickedIdentifier.LOGOUT)
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder
				.setTitle("Log out")
				.setMessage("Are you sure?")
				.setCancelable(false)
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{
						dialog.dismiss();
					}
				})
				.setPositiveButton("YES", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
						// The current user folder is deleted before the folder setting is pointed
						// at the default user key; reversing those steps would delete the default
						// folder instead.
						KeyKeeper.getInstance(activity).setUserEmail(null);
						KeyKeeper.getInstance(activity).setUserPassword(null);
						Folder.deleteDir(new File(Folder.getInstance(activity).getCurrentUserFolder()));
						
						// Resets the user key, application key, user folder and user database to
						// their defaults, then reattaches so DatabaseHelper uses the default
						// database. The home screen starts in a cleared task, so no planner screen
						// remains to go back to.
						KeyKeeper.getInstance(activity).setUserKey(KeyKeeper.getInstance(activity).getDefaultUserKey());
	                    KeyKeeper.getInstance(activity).getDefaultUserKey();
	                    KeyKeeper.getInstance(activity).setApplicationKey(KeyKeeper.getInstance(activity).getDefaultAppsKey());
						Folder.getInstance(activity).setCurrentUserFolder(KeyKeeper.getInstance(activity).getDefaultUserKey());
						Databases.getInstance(activity).setCurrentUserDatabase(Databases.getInstance(activity).getDefaultUserDatabase());
						DatabaseHelper.getInstance(activity).detachCurrentUserDataBase();
	                    DatabaseHelper.getInstance(activity).reAttachUserDatabase(activity);
	                    GetAllUserMessagesService.resetLastUpdateDate(activity);
						Intent homeIntent = new Intent(activity, HomeListActivity.class);
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(homeIntent);
					}
				});

			AlertDialog alert = builder.create();
			alert.show();
        }
        // Code 41 has no constant in MyPlannerItemClickedIdentifier; it shows BarcodeFragment as a
        // dialog tagged "Dialog" in either panel state.
        if (subtype == 41)
        {
        	if (getRightPanelActiveStatus())
    		{
    			BarcodeFragment barcodeFragment = new BarcodeFragment();
    			barcodeFragment.show(getSupportFragmentManager(),"Dialog");
    		}
    		else
    		{
    			BarcodeFragment barcodeFragment = new BarcodeFragment();
    			barcodeFragment.show(getSupportFragmentManager(), "Dialog");
    		}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Result arrays are empty when the request was cancelled
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			Kogger.show("Permission: " + permissions[0] + "was " + grantResults[0]);
			Intent intent = new Intent(activity, MyPlannerImageActivity.class);
			activity.startActivity(intent);
		}
	}
}
