/*
 * Builds a user comment from a JSON object sent by the server and stores its date already
 * formatted by Helper.getParsedTimeWithYear. If the comment is marked not visible, the text and
 * author name are replaced with placeholders. Parcelable lets it travel between components,
 * writing and reading the seven strings in the same order.
 */
package kz.dalbebex.objects;

import android.os.Parcel;
import android.os.Parcelable;

import kz.dalbebex.includes.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Parcelable {

	public String id;

	public String userId;

	public String replyTo;

	public String name;

	public String email;

	public String text;

	public String date;

	/**
	 * getString and getBoolean throw JSONException when a key is absent, so a missing field aborts
	 * construction.
	 */
	public Comment(JSONObject data) throws JSONException {
		this.id = data.getString("id");
		this.userId = data.getString("userId");
		this.replyTo = data.getString("replyTo");
		this.name = data.getString("name");
		this.email = data.getString("email");
		// The JSON key is content, not text.
		this.text = data.getString("content");
		this.date = Helper.getParsedTimeWithYear(data.getString("createdAt"));

		// Hidden comments get a notice that they appear once the author confirms their email, and
		// the name becomes Guest. The id, userId and email stay as received.
		if (!data.getBoolean("isVisible")) {
			this.text = "Комментарий будет виден после подтверждения email автором.";
			this.name = "Гость";
		}
	}

	private Comment(Parcel in) {
		id = in.readString();
		userId = in.readString();
		replyTo = in.readString();
		name = in.readString();
		email = in.readString();
		text = in.readString();
		date = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// The field order here must match the reads in the private Parcel constructor.
		out.writeString(id);
		out.writeString(userId);
		out.writeString(replyTo);
		out.writeString(name);
		out.writeString(email);
		out.writeString(text);
		out.writeString(date);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
		@Override
		public Comment createFromParcel(Parcel in) {
			return new Comment(in);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

}
