/*
 * Shows a paged, refreshable list of a show's messages, reading rows from a local database first
 * and asking a server only when none are stored. onViewCreated wires the views, listeners and
 * first load. Scrolling near the end calls loadMoreMessages, pull-to-refresh calls syncMessages,
 * and both server paths end in retrieveMessage, which stores the returned rows through
 * ShowMessageSync before the list is redrawn. mShowMessages is shared with the adapter; a null
 * entry in it is the loading placeholder, tracked by progressBarIndex. Network callbacks run off
 * the main thread, so list changes and view updates are posted to the main looper.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalralor.showcase.NetworkChecker;
import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.showmessage.show_message_comment.ShowMessageCommentActivity;
import com.jalralor.showcase.theme.ThemeColor;
import com.jalralor.showcase.utility.KeyKeeper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowMessageFragment extends Fragment 
{

	/**
	 * Backing list handed to the adapter; besides messages it may hold one null entry while older
	 * messages load.
	 */
	ArrayList<ShowMessage> mShowMessages =  new ArrayList<>();
	ShowMessageAdapter mShowMessageAdapter ;
	SwipeRefreshLayout mSwipeRefreshLayout;
	FloatingActionButton mMessageFAB;
	RecyclerView mRecyclerView;
	private int NUM_ITEMS_PAGE = 12;
	/**
	 * sub_type value that marks a row as a message; rows with other values are stored in the
	 * database but never added to the list.
	 */
	private final int MESSAGE = 28;

	/**
	 * Index of the null placeholder, or -1 when the list has none.
	 */
	int progressBarIndex = -1;
	TextView mLoginTextView;
	Context mContext ;
	
	
	
	
	public ShowMessageFragment() 
	{
	 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_show_messages, parent, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mLoginTextView = (TextView)view.findViewById(R.id.showMessageNoShowMessageTextView);
		Button loginButton =(Button)view.findViewById(R.id.showMessageLoginButton);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.showMessageSwipeLayout);
		mMessageFAB = (FloatingActionButton)view.findViewById(R.id.postMessageFAB);
		mRecyclerView = (RecyclerView)view.findViewById(R.id.showMessagesRecyclerView);
		// The adapter holds this same list, so adding to mShowMessages and then notifying is how
		// rows appear.
		mShowMessageAdapter = new ShowMessageAdapter(mShowMessages,getActivity());
		mRecyclerView.setAdapter(mShowMessageAdapter);
		mContext = getContext();
		
		loginButton.setVisibility(View.GONE);
		mLoginTextView.setVisibility(View.GONE);
		
		ThemeColor.getInstance(getActivity()).setFABBackgroundColor(mMessageFAB);
		
		mMessageFAB.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Posting needs a logged-in user; otherwise the credential screen opens and this
				// activity finishes.
				if(!MyPlannerCredential.isLoggedIn(getActivity()))
				{
					MyPlannerCredential.launchCredential(getActivity(), true);
					getActivity().finish();
				}
				else
				{
					PostMessageActivity.postMessageIntent(getActivity(), "Post a Message"); 
				}
			}
		});
		
		// Sets the layout manager that the scroll listener reads positions from.
		recyclerViewScrollListner();
		
		mShowMessageAdapter.setOnLoadMoreListener(new ShowMessageAdapter.OnLoadMoreListener()
		{
			
			@Override
			public void onLoadMore() 
			{
				 loadMoreMessages();
			}
		});
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				try {
					// Asks the server only for changes relative to the first item's updated value,
					// or "" when the list is empty.
					syncMessages(firstItemUpdateTime());
					mSwipeRefreshLayout.setRefreshing(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		mShowMessageAdapter.setListener(new ShowMessageAdapter.OnShowMessageClickListener()
		{
			@Override
			public void onItemClick(View itemView, int position)
			{
				if(!MyPlannerCredential.isLoggedIn(getActivity()))
				{
					MyPlannerCredential.launchCredential(getActivity(), true);
					getActivity().finish();
				}
				else
				{
					// The position is used directly as an index into mShowMessages, the adapter's
					// list.
					ShowMessage showMessage = mShowMessages.get(position);
					Intent showMessageCommentIntent = new Intent(getActivity(), ShowMessageCommentActivity.class);
					showMessageCommentIntent.putExtra("showMessageKey", showMessage.getNotificationKey());
					startActivity(showMessageCommentIntent);
				}
				
			}
		});
		
		try
		{
			ArrayList<ShowMessage> showMessages;
			// Local rows for the current show come first; only when none are stored does the
			// server load run, with an empty date.
			showMessages = ShowMessage.getShowMessage(mContext, ShowMessage.loadShowMessagesQuery(KeyKeeper.getInstance(getActivity()).getShowKey()));
			if(showMessages != null && showMessages.size() != 0)
			{
				updateList(showMessages,"",false);
			}
			else
			{
				loadMessageFromServer("");
			}
			
			
			// An empty stored key means the final message's key has not been fetched yet, so it is
			// requested here.
			if(KeyKeeper.getInstance(mContext).getLastShowMessageKeyID().equals(""))
			{
				retrieveKeyIdOfLastShowMessage();
			}
			
		
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	private void recyclerViewScrollListner()
	{
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() 
		{
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) 
			{
				super.onScrolled(recyclerView, dx, dy);
			
				 // By Java precedence this reads dy > 0 || (dy < 0 && shown), so any downward
				 // scroll hides the button.
				 if (dy > 0 || dy < 0 && mMessageFAB.isShown())
				 {
					 mMessageFAB.hide();
				 }	 
				 
				
				 // A load starts when the end is within visibleThreshold rows: with 20 items, last
				 // visible position 15 and a threshold of 5, 20 <= 20 triggers it.
				 mShowMessageAdapter.totalItemCount = linearLayoutManager.getItemCount();
				 mShowMessageAdapter.lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();	       
		         // An empty list has no last message to load older ones from.
		         if (!mShowMessages.isEmpty() && !mShowMessageAdapter.loading && mShowMessageAdapter.totalItemCount <= (mShowMessageAdapter.lastVisibleItem + mShowMessageAdapter.visibleThreshold)) 
		         {
		             // End has been reached of the list
		        	 if(mShowMessageAdapter.onLoadMoreListener != null)
		        	 {
		        		 mShowMessageAdapter.onLoadMoreListener.onLoadMore();
		        	 }
		            
		        	 // Set after the listener runs so later scroll events skip the trigger until
		        	 // removeProgressBar calls setLoaded.
		        	 mShowMessageAdapter.loading = true;
		         }
			}
			
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				
				 if (newState == RecyclerView.SCROLL_STATE_IDLE)
	               {
	                   mMessageFAB.show();
	               }
	               super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}
	
	public void loadMoreMessages()
	{
		// Key of the current last item; when it equals the stored key of the final message,
		// neither the placeholder nor the query is added.
		final String keyID = mShowMessages.get(mShowMessages.size()-1).getNotificationKey();
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Re-checked on the main thread before the null placeholder is appended and its
				// index recorded for removeProgressBar.
				if(mShowMessages.size() > 0 && !keyID.equals(KeyKeeper.getInstance(mContext).getLastShowMessageKeyID()))
				{
					mShowMessages.add(null);
					progressBarIndex = mShowMessages.size()-1;
					mShowMessageAdapter.notifyItemInserted(progressBarIndex);
				}
			}
		});
		
		
			   
		if(!keyID.equals(KeyKeeper.getInstance(mContext).getLastShowMessageKeyID()))
		{
			// Older messages are requested relative to the last real item's updated value;
			// returnLastItemdate skips the placeholder if it is already in place.
			String fetchQuery = ShowMessage.queryForOlderMessages(KeyKeeper.getInstance(getActivity()).getShowKey(), returnLastItemdate());
			new LoadShowMessageFromDBAsyncTask(this,fetchQuery,returnLastItemdate(),false).execute();
		}
		
	
	}
	
	/**
	 * Appends a batch, or with isSync replaces the whole list. A non-sync empty batch means the
	 * database had nothing for that date, so the server is asked with the same date instead, and
	 * its callback redraws later.
	 */
	public void updateList(ArrayList<ShowMessage> showMessages,String date,Boolean isSync)
	{	
		
		if(isSync)
		{
			mShowMessages.clear();
		}
	
		for (ShowMessage showMessage : showMessages)
		{
			mShowMessages.add(showMessage);
		}
		if(!isSync)
		{
			if(showMessages.isEmpty())
			{
				try {
					loadMessageFromServer(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				updateAdapter();
			}
		}
		else
		{
			updateAdapter();
		}

		
		// Checked at once, before any server reply: an empty list with no connection shows the
		// text in place of the list.
		if(mShowMessages.isEmpty() && !NetworkChecker.haveNetworkConnection(mContext))
		{
			mLoginTextView.setVisibility(View.VISIBLE);
			mLoginTextView.setText("No show messages to display");
		}
		
	}
	
	
	public void updateAdapter()
	{
		// Network callbacks call this too, also after the fragment has left its activity.
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{
			
			@Override
			public void run()
			{
				// Removing the placeholder first keeps the redraw from showing a spinner row after
				// the load has finished.
				if(progressBarIndex != -1)
				{
					removeProgressBar();
				}
				mShowMessageAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	
	
	public void loadMessageFromServer(String date) throws Exception
	{
		
		// The initial load passes ""; an empty batch in updateList passes the date that batch was
		// loaded for.
		String messageURL =  ShowMessageSync.loadMessageURL(mContext,date); 
		Request request = new Request.Builder().url(messageURL).build();
		OkHttpClient client = AWS.initializeAuthenticatedClient();
		client.newCall(request).enqueue(new Callback()
		{
			
			@Override
			public void onFailure(Call call, IOException e) 
			{
				e.printStackTrace();
				// Clears the placeholder and loading flag so scrolling can trigger another load.
				removeProgressBar();
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				retrieveMessage(false, response);
			}
		});
	
	}

	public void syncMessages(String date) throws Exception
	{
		
		String syncMessage = ShowMessageSync.syncURL(getActivity(),date);
		// A null URL means no request is made, and the spinner stops at once.
		if(syncMessage == null)
		{
			mSwipeRefreshLayout.setRefreshing(false);
		}
		else
		{
			Request request = new Request.Builder().url(syncMessage).build();
			OkHttpClient client = AWS.initializeAuthenticatedClient();
			client.newCall(request).enqueue(new Callback() {
				
				@Override
				public void onFailure(Call call, IOException e) 
				{
					stopRefreshing();
				}
				
				@Override
				public void onResponse(Call call, Response response) throws IOException 
				{
					retrieveMessage(true, response);
				}
			});
	
		}
	}
	
	/**
	 * Parses a reply holding a "DATA" array of rows and a "TABLE_INFO" array whose entry 0 has
	 * TABLE_NAME and entry 1 has DATABASE_NAME. Every path ends by redrawing, and on sync by
	 * stopping the refresh, so spinner and placeholder are cleared on failure too.
	 */
	public void retrieveMessage(Boolean sync,Response response)
	{
		if(response.isSuccessful())
		{
			
			try 
			{
			
				String responseData = response.body().string();
				JSONObject jsonObject = new JSONObject(responseData);
				JSONArray showMessages = jsonObject.getJSONArray("DATA");
				JSONArray tableInfo = jsonObject.getJSONArray("TABLE_INFO");
				JSONObject tableName = tableInfo.getJSONObject(0);
				JSONObject databaseName = tableInfo.getJSONObject(1);
				// Runs before the inserts, which are built from the same table and database names.
				ShowMessageSync.retriveDatabaseColumn(getActivity(),tableName.getString("TABLE_NAME"), databaseName.getString("DATABASE_NAME"));

				insertJSONObjectIntoDB(showMessages,databaseName,tableName,sync);
				
				if(!sync)
				{
					// The adds queued by insertJSONObjectIntoDB were posted to the main looper
					// earlier, so they run before this redraw.
					updateAdapter();
				}
				else
				{
					// On sync the rows are only stored; the list is reloaded from the database by
					// the task, which is given isSync true.
					String syncQuery =  ShowMessage.syncShowMessagesQuery(KeyKeeper.getInstance(getActivity()).getShowKey(), returnLastItemdate());
					new LoadShowMessageFromDBAsyncTask(this,syncQuery,returnLastItemdate(),true).execute();
					stopRefreshing();
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
				if(sync)
				{
					stopRefreshing();
				}
				updateAdapter();
			}
			
		}
		else
		{
			// Closes the unread body, since only the success path reads it.
			response.close();
			if(sync)
			{
				stopRefreshing();
			}
			updateAdapter();
		}
		
	}

	private void stopRefreshing()
	{
		// Called from network callbacks, so the view is changed on the main thread.
		mSwipeRefreshLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	
	/**
	 * Stores each row, and on a non-sync load also turns rows whose sub_type equals MESSAGE into
	 * list items.
	 */
	private void insertJSONObjectIntoDB(JSONArray  showMessages, JSONObject databaseName, JSONObject tableName,Boolean sync) throws Exception
	{
		for (int i = 0; i <showMessages.length(); i++) 
		{
			JSONObject showMessage = showMessages.getJSONObject(i);
			// Sets ShowMessageSync.mInsertString, which the next line reads, so this call must
			// come first for each row.
			ShowMessageSync.createInsertString(showMessage,tableName.getString("TABLE_NAME"), databaseName.getString("DATABASE_NAME"));
			String query = ShowMessageSync.mInsertString + ShowMessageSync.insertValues(showMessage);
			ShowMessageSync.insertInToDB(databaseName.getString("DATABASE_NAME"), query,getActivity());
			
			if(!sync)
			{
				Gson gson = new GsonBuilder().create();
				ShowMessageJSON json = gson.fromJson(showMessage.toString(),ShowMessageJSON.class);
				
				if(json.getSub_type() == MESSAGE)
				{
					final ShowMessage message = json.convertToShowMessage(getActivity());
					// Added on the main thread, where the adapter reads the list.
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							mShowMessages.add(message);
						}
					});
				}
			}
			
		}
	}
	
	
	
	public String  firstItemUpdateTime()
	{
		String date = "";
		if(mShowMessages != null && !mShowMessages.isEmpty())
		{
		 	// An empty list yields "", which the sync URL builder receives as is.
		 	date =mShowMessages.get(0).getUpdated();
		}
		return date;
	}
	
	/**
	 * Returns the updated value of the last real item, or "" for an empty list. With [A, B, null]
	 * the null is the placeholder, so B's value is returned.
	 */
	public String returnLastItemdate()
	{
		String date = "";
		if(mShowMessages != null && !mShowMessages.isEmpty())
		{
			if(mShowMessages.get(mShowMessages.size() -1)!=null)
			{
				date = mShowMessages.get(mShowMessages.size()-1).getUpdated();
			}
			else
			{
				date = mShowMessages.get(mShowMessages.size()-2).getUpdated();
			}
		
		
		}
		
		return date;
	}
	
	
	public void removeProgressBar()
	{
		// Clears the adapter's loading flag even when no placeholder exists, so the scroll trigger
		// is re-armed.
		mShowMessageAdapter.setLoaded();
		if(progressBarIndex != -1)
		{
			try 
			{
				// The placeholder is the list's only null; a refresh may have moved or cleared it.
				mShowMessages.remove(null);
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			progressBarIndex = -1;
		}
	}
	/**
	 * Fetches all messages of the current show and stores the key_id of the first row in DATA
	 * whose sub_type equals MESSAGE; loadMoreMessages stops adding pages once the list's last item
	 * carries this key.
	 */
	public void retrieveKeyIdOfLastShowMessage()
	{
		try
		{	
			String messageURL =  AWS.getAllMessages(KeyKeeper.getInstance(mContext).getShowKey()); 
			Request request = new Request.Builder().url(messageURL).build();
			OkHttpClient client = AWS.initializeAuthenticatedClient();
			client.newCall(request).enqueue(new Callback() 
			{
				@Override
				public void onFailure(Call call, IOException e) 
				{
					e.printStackTrace();
					removeProgressBar();
				}
				
				@Override
				public void onResponse(Call call, Response response) throws IOException 
				{
					if(response.isSuccessful())
					{
						try 
						{
							String responseData = response.body().string();
							JSONObject mJSONObject = new JSONObject(responseData);
							JSONArray JSONshowMessages = mJSONObject.getJSONArray("DATA");
							// An empty DATA array leaves the stored key untouched; a non-empty one
							// without a message row stores "", so the fetch runs again the next
							// time the view is created.
							if(JSONshowMessages.length() > 0)
							{	
								String lastShowMessageKeyID = "";
								
								for (int i = 0; i < JSONshowMessages.length(); i++) 
								{
									JSONObject jsonObject= JSONshowMessages.getJSONObject(i);
								
									int sub_type = jsonObject.getInt("sub_type");
									String keyID = jsonObject.getString("key_id");
									
									if(sub_type == MESSAGE)
									{
										lastShowMessageKeyID =  keyID;
										break;
									}
									
								}
								
								KeyKeeper.getInstance(mContext).setLastShowMessageKeyID(lastShowMessageKeyID);
							}
						
							 
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
					// Reached on every path, including unsuccessful replies and parse errors.
					response.close();
				
				}
			});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
