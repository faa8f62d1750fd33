/*
 * Holds one mail's fields and passes them between Android components as a Parcelable. The body
 * string carries a JSON object, and the two text getters read its "plain" and "html" keys.
 */
package com.solrotec.rzgt.rzgt.app.email;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MailBean implements Parcelable {

	private int id;
	private String subject;
	private String sender;
	private String recipient;
	private String copyTo;
	private boolean read;

	private String attachments;
	private String date;
	private int flag;

	private String folder;
	private String summary;
	private String body;

	private boolean starred;

	public MailBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: id, flag, subject, sender,
	 * body and so on. Moving or adding a field on only one side shifts every later read.
	 */
	protected MailBean(Parcel in) {
		id = in.readInt();
		flag = in.readInt();
		subject = in.readString();
		sender = in.readString();
		body = in.readString();
		summary = in.readString();
		recipient = in.readString();
		copyTo = in.readString();
		// Each boolean travels as one byte, and any nonzero byte reads back as true.
		read = in.readByte() != 0;
		starred = in.readByte() != 0;
		attachments = in.readString();
		date = in.readString();
		folder = in.readString();
	}


	/**
	 * Parses body on every call. A null body, a body that is not a JSON object, or a missing
	 * "plain" key all give "". For example, the body {"html":"<p>x</p>"} yields "".
	 */
	public String getPlainText() {
		String result = "";
		try {
			if (body != null) {
				JSONObject object = new JSONObject(body);
				result = object.optString("plain", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Parses body the same way as getPlainText but reads "html". A body that prepare wrapped as
	 * {"plain": ...} therefore yields "".
	 */
	public String getHtmlText() {
		String result = "";
		try {
			if (body != null) {
				JSONObject object = new JSONObject(body);
				result = object.optString("html", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Readies the body for getPlainText and getHtmlText: a body that is not the JSON object they
	 * read (a plain-text mail) becomes {"plain": body}, so its text is not lost.
	 */
	public void prepare() {
		if (body == null)
			return;
		try {
			new JSONObject(body);
		} catch (Exception e) {
			try {
				body = new JSONObject().put("plain", body).toString();
			} catch (Exception ignored) {
			}
		}
	}

	public String getSender() {
		return sender;
	}

	public String getSummary(){
		return summary;
	}


	public String getDate() {
		return date;
	}

	public static final Creator<MailBean> CREATOR = new Creator<MailBean>() {
		@Override
		public MailBean createFromParcel(Parcel in) {
			return new MailBean(in);
		}

		@Override
		public MailBean[] newArray(int size) {
			return new MailBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(flag);
		dest.writeString(subject);
		dest.writeString(sender);
		dest.writeString(body);
		dest.writeString(summary);
		dest.writeString(recipient);
		dest.writeString(copyTo);
		dest.writeByte((byte) (read ? 1 : 0));
		dest.writeByte((byte) (starred ? 1 : 0));
		dest.writeString(attachments);
		dest.writeString(date);
		dest.writeString(folder);
	}
}
