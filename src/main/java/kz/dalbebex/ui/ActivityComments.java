/*
 * Loads one advert's comments from the server each time the screen resumes and on pull-to-refresh.
 * The JSON object is parsed into a comment list and a comment-id-to-name map, both shared with
 * AdapterComment, and the list or an empty view is shown. onCreate decides once whether writing is
 * allowed, from the advert's comment setting, ownership and the stored login flag. Adapter
 * callbacks either open ActivityCommentsAdd or post a complaint or deletion, whose shared handler
 * reloads the comments on success.
 */
package kz.dalbebex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.AdvertDetail;
import kz.dalbebex.objects.Comment;
import kz.dalbebex.ui.adapters.AdapterComment;
import kz.dalbebex.ui.widget.pulltorefresh.PullToRefreshAttacher;
import kz.dalbebex.utils.HttpClient;
import kz.dalbebex.utils.Loggi;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows all available comments for an advert
 * The advert's id is passed via the intent extras
 */
public class ActivityComments extends BaseDalbebexFragmentActivity implements PullToRefreshAttacher.OnRefreshListener,
        AdapterComment.OnCommentClickListener, View.OnClickListener {

	/** HashMap which maps comment's id to users name **/
	private HashMap<String, String> commentUsers;
	/** ArrayList which stores all comments **/
	private ArrayList<Comment> mComments;
	/** The id of the adverts for which comments should be viewed **/
	private String mItemId;
	
	/** LinearLayout for the emptyview **/
	private LinearLayout mEmptyView;
	
	/**
	 * Private "prefs" file; it supplies is_user_logged_in and user_project_id.
	 */
	private SharedPreferences prefs;

	private ListView mListView;

	private Context mContext;
    private AdvertDetail mAdvert;
    private AdapterComment adapter;
    /**
     * Stays false unless onCreate's checks allow commenting; createComment shows an alert instead
     * of opening the editor while it is false.
     */
    private boolean isCommentable = false;

	/**
	 * The collections are created here so the adapter receives the same instances that parseData
	 * later fills.
	 */
	public ActivityComments() {
		this.commentUsers = new HashMap<String, String>();
		this.mContext = this;
		this.mComments = new ArrayList<Comment>();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_comments);
		
		// get the passed data from the extra
		final Bundle b = getIntent().getExtras();
		this.mItemId = b.getString("item_id");
		// The advert extra is required, because its fields are read immediately below.
		this.mAdvert = b.getParcelable("advert");

		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		final Button btnComment = (Button) findViewById(R.id.listview_btn_new_comment);

		// Comment setting 1 or the advert's owner: the button is shown and commenting is allowed.
		// Setting 2: the button is shown, but commenting needs the stored login flag, and
		// otherwise the button's text changes. Any other setting leaves the button's visibility as
		// the layout sets it and commenting disabled.
		if(mAdvert.comment == 1 || mAdvert.userId.equals(Helper.getUserId(this))){
			btnComment.setVisibility(View.VISIBLE);
			isCommentable = true;
		}else if(mAdvert.comment == 2){
			btnComment.setVisibility(View.VISIBLE);
			if(prefs.getBoolean("is_user_logged_in", false)) {
				isCommentable = true;
			}else{
				isCommentable = false;
				btnComment.setText(R.string.activity_comments_not_commentable_text);
			}
		}
		btnComment.setOnClickListener(this);
		
		setTitleAndTrackScreen(R.string.comments);

		mListView = (ListView) findViewById(R.id.listview);
		mEmptyView = (LinearLayout) findViewById(R.id.emptyview);
		mPullToRefreshAttacher.addRefreshableView(mListView, this);

		// The adapter holds references to mComments and commentUsers, so parseData only has to
		// notify it after changing them.
		adapter = new AdapterComment(mContext, mComments, commentUsers, mAdvert);
        adapter.setOnCommentClickListener(this);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows a comment just added in ActivityCommentsAdd when the
		// user returns.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter's callback so it no longer points at this destroyed activity.
		adapter.setOnCommentClickListener(null);
	}

    /**
     * A null comment starts a new top-level comment; otherwise the reply target's id, text and
     * author are added. The user id falls back to an empty string.
     */
    public void createComment(@Nullable Comment comment) {
        if (!isCommentable) {
            Helper.showAlertDialog(mContext, getString(R.string.activity_comments_need_auth_to_comment));
        } else {
            Intent i = new Intent(this, ActivityCommentsAdd.class);
            i.putExtra("item_id", mItemId);
            i.putExtra("comment_user_id", prefs.getString("user_project_id", ""));
            if (comment != null) {
                i.putExtra("comment_reply_to", comment.id);
                i.putExtra("comment_text", comment.text);
                i.putExtra("comment_user_name", comment.name);
            }
            startActivity(i);
        }
    }

    public void reportComment(Comment comment) {
        // Both requests append the shared base URL parameters; a complaint sends the id as "id", a
        // deletion as "identifiers[]".
        String postUrl = "v1/comments/complaint.json";
        postUrl += Helper.getUrlBaseParams(getApplicationContext());
        HttpClient.post(postUrl, new RequestParams("id", comment.id),
                new CommentJsonHttpResponseHandler(getString(R.string.activity_comments_report_sent),
                        getString(R.string.activity_comments_report_not_sent)));
    }

    public void deleteComment(Comment comment) {
        String postUrl = "v1/comments/delete.json";
        postUrl += Helper.getUrlBaseParams(getApplicationContext());
        HttpClient.post(postUrl, new RequestParams("identifiers[]", comment.id),
                new CommentJsonHttpResponseHandler(getString(R.string.activity_comments_comment_deleted),
                        getString(R.string.activity_comments_comment_not_deleted)));
    }
	
	/**
	 * Loads the comments to be shown with a request to the server
	 */
	private void initData() {
		// The comments are fetched on each call; a JSON object reply is parsed, and any failure
		// shows a network error.
		HttpClient.get(getUrl(), new JsonHttpResponseHandler() {

			@Override
			public void onStart(){
				if (mPullToRefreshAttacher.isRefreshing()) {
					mPullToRefreshAttacher.setRefreshing(true);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (response != null) {
					Loggi.d("onSuccess 1", response.toString());
					parseData(response);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// A JSON array reply is treated as having no comments, so the empty view is shown
				// without parsing.
				Log.e("onSuccess 2", response.toString());
				showEmptyView();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Helper.showNetworkError(mContext);
			}

			@Override
			public void onFinish() {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			
		});
		
	}

	/**
	 * Displays the emptyview; This method shall be called in case 
	 * that no comments are available for this adverts
	 */
	protected void showEmptyView() {
		mListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Showing the listview rather than the emptyview
	 */
	protected void showListView() {
		mListView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Parses the comments into the ArrayList of objects and into the HashMap
	 * @param response the JSON response to be parsed
	 */
	private void parseData(final JSONObject response) {
		JSONObject tmpObj;
		
		try {
			// Only the list is cleared; commentUsers keeps entries from earlier loads and has them
			// overwritten by id. Each top-level key holds one comment object, so a reply with two
			// keys yields two comments. If a field is missing, the comments parsed before it are
			// kept.
			this.mComments.clear();
			for (final String key : Helper.getStringArray(response.names())) {
				tmpObj = response.getJSONObject(key);
				
				this.commentUsers.put(tmpObj.getString("id"), tmpObj.getString("name"));
				this.mComments.add(new Comment(tmpObj));

			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}

		// informing that listview about having new data available
		adapter.notifyDataSetChanged();
		
		// An empty result, including one where the first entry failed to parse, shows the empty
		// view.
		if (this.mComments.size() == 0) {
			showEmptyView();
		} else {
			showListView();
		}
		
		mPullToRefreshAttacher.setRefreshComplete();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Ends any running refresh indicator when the screen is no longer visible.
		mPullToRefreshAttacher.setRefreshComplete();
	}
	
	@Override
	public void onRefreshStarted(final View view) {
		initData();
	}

	/**
	 * Returns the url for the request
	 * @return the url for the request
	 */
	private String getUrl() {
		// Built from the base parameters, then "&type=adv" and "&objectId=" followed by the advert
		// id.
		String url;
		url = "v1/comments/getAll.json";
		url += Helper.getUrlBaseParams(getApplicationContext());
		url += "&type=adv";
		url += "&objectId=" + this.mItemId;
		return url;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home closes the screen directly, without going through back handling.
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

    @Override
    public void onReply(Comment comment) {
        createComment(comment);
    }

    @Override
    public void onComplain(Comment comment) {
        reportComment(comment);
    }

    @Override
    public void onDelete(Comment comment) {
        deleteComment(comment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.listview_btn_new_comment:
                createComment(null);
                break;
        }
    }

    /**
     * Shared handler for the complaint and delete posts, with a message pair for each. A reply
     * that has a non-null "status" field counts as success: it shows the success text and reloads
     * the comments. A status code of 0, meaning no HTTP status was received, is reported as a
     * network error; any other failure shows the error text.
     */
    class CommentJsonHttpResponseHandler extends JsonHttpResponseHandler {

        private final String mSuccessMessage;
        private final String mErrorMessage;

        public CommentJsonHttpResponseHandler(String successMessage, String errorMessage) {
            mSuccessMessage = successMessage;
            mErrorMessage = errorMessage;
        }

        @Override
        public void onStart() {
            if (mPullToRefreshAttacher.isRefreshing()) {
                mPullToRefreshAttacher.setRefreshing(true);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            if (!response.isNull("status")) {
                Helper.showCustomInfo(mContext, mSuccessMessage);
                initData();
            } else {
                Helper.showCustomError(mContext, mErrorMessage);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if(statusCode == 0) {
                Helper.showNetworkError(mContext);
            }else{
                Helper.showCustomError(mContext, mErrorMessage);
            }
        }

        @Override
        public void onFinish() {
            mPullToRefreshAttacher.setRefreshComplete();
        }

    }
}
