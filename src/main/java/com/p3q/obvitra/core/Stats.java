/*
 * Keeps play statistics in static fields and stores some of them in a Preferences store. prefs,
 * dateFormat and calendar must be assigned before use. The save methods write values as
 * Base64-encoded strings under short numeric keys and flush at once. The day checks compare a
 * cached now against a stored date string and return false on any parse error.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class Stats {
	
	public static int score;
	public static int plays;
	public static int attempts;
	public static int sessionCount;
	public static int sessionMax;
	public static int hits;
	public static String lastDate;
	public static Preferences prefs;
	public static Calendar calendar;
	public static DateFormat dateFormat;
	public static Date now;
	public static boolean newRecord;
	public static String lastRecordDate;
	
	public static void saveDate(){
		if(now==null){
			lastDate = dateFormat.format(calendar.getTime());
		}else{
			lastDate = dateFormat.format(now);
		}
		prefs.putString("7", Base64Coder.encodeString(lastDate));
		prefs.flush();
	}
	
	public static void saveScore(int newScore){
		score = newScore;
		prefs.putString("1", Base64Coder.encodeString(String.valueOf(score)));
		prefs.flush();
	}
	
	public static boolean isNewDay(){
		try{
			if(now==null){
				// Formatting then parsing cuts the time to the format's precision; now is cached,
				// so later calls reuse it.
				now = dateFormat.parse(dateFormat.format(calendar.getTime()));
			}
			Date savedDate = dateFormat.parse(lastDate);
			if(now.after(savedDate)){
			  return true;
			}
		}catch(Exception e){
		}
		return false;
	}

	public static void incrementPlays() {
	  plays++;
	  prefs.putString("2", Base64Coder.encodeString(String.valueOf(plays)));
	  prefs.flush();
	}

	public static boolean isNewRecordDay(){
		try{
			if(now==null){
				now = dateFormat.parse(dateFormat.format(calendar.getTime()));
			}
			Date savedDate = dateFormat.parse(lastRecordDate);
			if(now.after(savedDate)){
			  return true;
			}
		}catch(Exception e){
		}
		return false;
	}
	
	
	
}
