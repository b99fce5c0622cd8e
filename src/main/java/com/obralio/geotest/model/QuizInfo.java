/*
 * Carries a set's name, folder key and level between activities as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order (name, key, level), because the parcel is read back by
 * position.
 */
package com.obralio.geotest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz set: a built-in level or a downloaded pack kept in the folder named by key.
 */
public class QuizInfo implements Parcelable {

	private String name;
	private String key;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(key);
		dest.writeInt(level);
	}

	public static final Creator<QuizInfo> CREATOR = new Creator<QuizInfo>() {

		@Override
		public QuizInfo[] newArray(int size) {
			return new QuizInfo[size];
		}

		// The strings may be null, as for built-in levels that have no key; writeString and
		// readString carry null through unchanged.
		@Override
		public QuizInfo createFromParcel(Parcel in) {
			QuizInfo info = new QuizInfo();
			info.name = in.readString();
			info.key = in.readString();
			info.level = in.readInt();
			return info;
		}
	};

}
