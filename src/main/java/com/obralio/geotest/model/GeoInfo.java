/*
 * Holds one quiz question as a plain mutable record that Android can pass between components as a
 * Parcelable. The valueOf factory fills the content fields, and isPass, id and isTip stay at 0
 * until their setters are called. writeToParcel and CREATOR handle the same thirteen fields in the
 * same order, so the two lists must always be changed together.
 */
package com.obralio.geotest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoInfo implements Parcelable {

	private String question;
	private String image;
	private String answer;
	/**
	 * Answer choices; valueOf, the getter and the setter all store or return this array reference
	 * as is.
	 */
	private String[] options;
	private int level;
	private String type;
	private String answerType;
	private String intr;
	private int seq;
	private int isPass;
	private long id;
	private String tip;
	private int isTip;

	/**
	 * Sets content fields only, so a caller that needs isPass, id or isTip must call their setters
	 * afterwards.
	 */
	public static GeoInfo valueOf(String question, String image, String answer, String[] options, int level,
			String type, String answerType, String intr, int seq, String tip) {
		GeoInfo geo = new GeoInfo();
		geo.question = question;
		geo.image = image;
		geo.answer = answer;
		geo.options = options;
		geo.level = level;
		geo.type = type;
		geo.answerType = answerType;
		geo.intr = intr;
		geo.seq = seq;
		geo.tip = tip;
		return geo;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	public String getIntr() {
		return intr;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getIsPass() {
		return isPass;
	}

	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getIsTip() {
		return isTip;
	}

	public void setIsTip(int isTip) {
		this.isTip = isTip;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(question);
		dest.writeString(image);
		dest.writeString(answer);
		dest.writeStringArray(options);
		dest.writeInt(level);
		dest.writeString(type);
		dest.writeString(answerType);
		dest.writeString(intr);
		dest.writeInt(seq);
		dest.writeInt(isPass);
		dest.writeLong(id);
		dest.writeString(tip);
		dest.writeInt(isTip);
	}

	public static final Creator<GeoInfo> CREATOR = new Creator<GeoInfo>() {

		@Override
		public GeoInfo[] newArray(int size) {
			return new GeoInfo[size];
		}

		@Override
		public GeoInfo createFromParcel(Parcel in) {
			// Reads in exactly the order writeToParcel wrote; createStringArray gives options a
			// new array.
			GeoInfo info = new GeoInfo();
			info.question = in.readString();
			info.image = in.readString();
			info.answer = in.readString();
			info.options = in.createStringArray();
			info.level = in.readInt();
			info.type = in.readString();
			info.answerType = in.readString();
			info.intr = in.readString();
			info.seq = in.readInt();
			info.isPass = in.readInt();
			info.id = in.readLong();
			info.tip = in.readString();
			info.isTip = in.readInt();
			return info;
		}
	};

}
