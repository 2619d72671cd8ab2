/*
 * Lets the user write a new comment on an item, or a reply to an existing comment, and post it to
 * the server. onCreate reads the intent extras and shows the quoted comment when reply text was
 * passed. It also fills in the name and email from the stored login or from the device. The send
 * menu item validates the three fields and posts them to a create endpoint for the item. The
 * activity closes on an "ok" status; otherwise it shows a mapped server message and a generic
 * error. The shared pull-to-refresh attacher shows progress while the request runs.
 */
package kz.dalbebex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.andreabaccega.widget.FormEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.utils.HttpClient;
import kz.dalbebex.utils.UserEmailFetcher;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommentsAdd extends BaseDalbebexFragmentActivity {
	/**
	 * The activity itself, used as the context for the HTTP client, the error helpers and the
	 * email lookup.
	 */
	private Context mContext = this;

	private String mItemID;
	private String mUserId;
	private String mReplyTo;
	private String mCommentUser;
	private String mCommentText;

	private FormEditText etName;
	private FormEditText etEmail;
	private FormEditText etText;
	private LinearLayout layoutReply;
	private TextView tvName;
	private TextView tvText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_comments_add);

		Bundle extras = getIntent().getExtras();
		mItemID = extras.getString("item_id");

		mUserId = extras.getString("comment_user_id");
		// Each missing optional extra becomes an empty string, so the later equals and isEmpty
		// checks on these fields cannot throw.
		if (mUserId == null) {
			mUserId = "";
		}
		mReplyTo = extras.getString("comment_reply_to");
		if (mReplyTo == null) {
			mReplyTo = "";
		}
		mCommentText = extras.getString("comment_text");
		if (mCommentText == null) {
			mCommentText = "";
		}
		mCommentUser = extras.getString("comment_user_name");
		if (mCommentUser == null) {
			mCommentUser = "";
		}
		Log.e("mUserId", "r: " + mUserId);
		Log.e("mReplyTo", "r: " + mReplyTo);
		Log.e("mCommentUser", "r: " + mCommentUser);
		Log.e("mCommentText", "r: " + mCommentText);

		etName = (FormEditText) findViewById(R.id.ac_comments_add_name);
		etEmail = (FormEditText) findViewById(R.id.ac_comments_add_email);
		etText = (FormEditText) findViewById(R.id.ac_comments_add_text);

		// Reply mode depends only on the quoted text, not on mReplyTo. For example, a reply-to id
		// with no text keeps the reply block hidden and shows the new-comment title, but
		// sendComment still sends the id.
		if (!mCommentText.equals("")) {
			layoutReply = (LinearLayout) findViewById(R.id.ac_comments_add_reply_layout);
			layoutReply.setVisibility(View.VISIBLE);

			tvName = (TextView) findViewById(R.id.ac_comments_add_user_name);
			tvText = (TextView) findViewById(R.id.ac_comments_add_user_text);

			tvName.setText(mCommentUser);
			tvText.setText(mCommentText);
			setTitleAndTrackScreen(R.string.reply_comment);
		} else {
			setTitleAndTrackScreen(R.string.new_comment);
		}

		// Mode 0 opens the preferences privately. A logged-in user gets the name and email copied
		// from the stored values and locked. Otherwise only the email is prefilled from the
		// device, and both fields stay editable.
		SharedPreferences prefs = getSharedPreferences("prefs", 0);
		boolean mIsLoggedIn = prefs.getBoolean("is_user_logged_in", false);
		if (mIsLoggedIn) {
			etName.setText(prefs.getString("user_name", ""));
			etEmail.setText(prefs.getString("user_email", ""));
			etName.setEnabled(false);
			etEmail.setEnabled(false);
		} else {
			etEmail.setText(UserEmailFetcher.getEmail(mContext));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the progress indicator so it is not left showing if the activity stops while a
		// request is running.
		mPullToRefreshAttacher.setRefreshComplete();
	}

	private void sendComment() {
		FormEditText[] allFields = { etName, etEmail,  etText };

		boolean allValid = true;
		for (FormEditText field : allFields) {
			// testValidity is called before the && so every field runs its check and shows its own
			// error; with the operands swapped, evaluation would stop at the first invalid field.
			allValid = field.testValidity() && allValid;
		}

		if (allValid) {
			RequestParams params = new RequestParams();
			// The reply and user ids are optional and are sent only when their extras were given.
			if (!mReplyTo.isEmpty()) {
				params.add("data[replyTo]", mReplyTo);
			}
			if (!mUserId.isEmpty()) {
				params.add("data[userId]", mUserId);
			}
			// Values are trimmed, so input made only of spaces is sent as an empty string.
			params.add("data[name]", etName.getText().toString().trim());
			params.add("data[email]", etEmail.getText().toString().trim());
			params.add("data[content]", etText.getText().toString().trim());

			HttpClient.postWithBasic(mContext, getSendUrl(), params,
					new JsonHttpResponseHandler() {

						@Override
						public void onStart() {
							mPullToRefreshAttacher.setRefreshing(true);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.e("onSuccess", "r: " + response.toString());

							try {
								if (response != null
										&& !response.isNull("status")
										&& response.getString("status").equals(
												"ok")) {
									// A successful post closes the screen, and the return skips
									// the generic error below.
									finish();
									return;
								}

								// For error code 500 the message in error_list.name is mapped by
								// showError. Control then falls through, so the generic
								// could-not-add error is shown as well. Any other response, or a
								// JSONException, shows only the generic error.
								if (!response.isNull("error_code")
										&& response.getInt("error_code") == 500) {
									showError(response
											.getJSONObject("error_list").getString(
													"name"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("onSuccess", e.toString());
							}

							Helper.showCustomError(mContext,
									R.string.error_couldnt_add_comment);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseBody, Throwable e) {
							Log.e("onFailure", e.toString());
							// Transport or HTTP failures show the network error and not the
							// comment error.
							Helper.showNetworkError(mContext);
						}

						@Override
						public void onFinish() {
							mPullToRefreshAttacher.setRefreshComplete();
						}

					});
		}
	}

	/**
	 * errors_en and errors_ru are parallel arrays of 12 entries. An exact English match at index i
	 * shows the Russian text at the same index, e.g. the spam message at index 10. An unmatched
	 * message shows nothing here.
	 */
	protected void showError(String error) {
		String[] errors_en = new String[] {
				"This value should not be blank.",
				"This field is missing.",
				"This value is not a valid email address.",
				"This value is too long. It should have 64 characters or less",
				"This value is too long. It should have 1024 characters or less",
				"This value is not a valid URL.",
				"The user with provided “userId” not found.",
				"The comment with provided “replyTo” not found.",
				"You must provide a valid social network.",
				"The comment contains links to prohibited resources.",
				"The comment contains spam.",
				"Flood control: a similar comment was applied recently." };

		String[] errors_ru = new String[] {
				"Значение не должно быть пустым.",
				"Поле не заполнено.",
				"Вы указали какую-то странную эл. почту, мы не смогли распознать ее.",
				"Значение слишком длинное. Должно быть равно 64 символам или меньше.",
				"Значение слишком длинное. Должно быть равно 1024 символам или меньше.",
				"Значение не является допустимым URL.",
				"Не найден пользователь. Возможно Вам нужно заново авторизоваться.",
				"Не найден комментарий, на который Вы отвечаете. Попробуйте обновить список комментариев.",
				"Невозможно определить социальную сеть, через которую Вы авторизовались.",
				"Извините, но в Вашем комментарии присутствуют ссылки на запрещенные ресурсы.",
				"Извините, нам кажется, что ваш комментарий содержит спам.",
				"Спам-контроль: аналогичное сообщение подавалось совсем недавно. Пожалуйста, не флудите в комментариях." };

		for (int i = 0; i < errors_ru.length; i++) {
			if (errors_en[i].equals(error)) {
				Helper.showCustomError(mContext, errors_ru[i]);
				break;
			}
		}
	}

	private String getSendUrl() {
		// The path is relative to the HTTP client's base. The helper adds the shared query
		// parameters, then the fixed type and the item id are appended.
		String url = "v1/comments/create.json"
				+ Helper.getUrlBaseParams(getApplicationContext());

		url += "&type=" + "adv";
		url += "&objectId=" + mItemID;

		return url;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ac_comments_add, menu);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;

		// Home closes the screen without sending, the send item starts sendComment, and any other
		// item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.menu_send:
			sendComment();
			break;

		default:
			r = super.onOptionsItemSelected(item);
		}

		return r;
	}

}
