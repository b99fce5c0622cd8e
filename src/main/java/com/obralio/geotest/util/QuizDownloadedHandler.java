/*
 * Finishes installing a downloaded quiz pack identified by key and level. unzip extracts the
 * archive into a folder named after key under the app's external files directory. saveData then
 * reads data.json from that folder, inserts its rows for the level and reapplies any progress
 * stored by SeqPassedHelper. saveRecord registers the pack's name, key and level in MyDB. saveData
 * depends on unzip having run first.
 */
package com.obralio.geotest.util;

import android.content.Context;

import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.QuizInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class QuizDownloadedHandler {

	private Context context;
	private String name;
	private String key;
	private int level;
	private File zipFile;

	public QuizDownloadedHandler(Context context, String name, String key,
			int level, File zipFile) {
		this.context = context;
		this.name = name;
		this.key = key;
		this.level = level;
		this.zipFile = zipFile;
	}

	public void unzip() {
		Decompress dec = new Decompress(zipFile, context
				.getExternalFilesDir(null).getPath()
				+ "/" + key);
		dec.unzip();
	}

	public void saveRecord() {
		MyDB db = MyDB.getInstance(context);
		QuizInfo quizInfo = new QuizInfo();
		quizInfo.setName(name);
		quizInfo.setKey(key);
		quizInfo.setLevel(level);
		db.open();
		db.addMoreQuiz(quizInfo);
		db.close();
	}

	public void saveData() {
		// This must be the same folder unzip wrote to: the external files directory plus key.
		File dir = new File(context.getExternalFilesDir(null), key);
		File file = new File(dir, "data.json");
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String temp = br.readLine();
			while (temp != null) {
				sb.append(temp);
				temp = br.readLine();
			}
			br.close();
			JSONArray jsonArray = new JSONArray(sb.toString());
			MyDB db = MyDB.getInstance(context);
			db.open();
			db.insertDownloadJsonArray(jsonArray, level);
			// A stored value of 0 means no progress for this level, so nothing is reapplied.
			int seq = SeqPassedHelper.getLevelSeqPassed(context, level);
			if (seq > 0) {
				// reapply the saved progress once the rows have been inserted
				db.setSeqPassedByLevel(level, seq);
			}
			db.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Prints the path of each extracted file. listFiles returns null when the folder is
		// missing, so the null check skips printing in that case.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				System.out.println(f.getPath());
			}
		}
	}
}
