/*
 * Stores and reads typed values and serialized objects in one private preferences file named
 * "APicture", opened through the application context. The file handle and a single editor are
 * created on first use and kept in static fields, so every setter shares that editor and writes
 * with a synchronous commit. setObject writes the object with Java serialization, Base64-encodes
 * the bytes and saves the text through setSharedStringData. getObject reverses this with
 * getSharedStringData and an ObjectInputStream.
 */
package com.jalvano.onebook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvano.onebook.base.application.ABookApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferenceUtils {
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;

	private static SharedPreferences getInstance() {
		// Opened once and reused; this needs ABookApplication.getAppContext() to be available by
		// the first call.
		if (mSharedPreferences == null) {
			mSharedPreferences = ABookApplication.getAppContext().
					getSharedPreferences("APicture", Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}

	private static SharedPreferences.Editor getEditorInstance() {
		// One editor is reused for all writes, so each commit also applies any edits still pending
		// on it.
		if (mEditor == null) {
			mEditor = getInstance().edit();
		}
		return mEditor;
	}
	
	/**
	 * 储存Int类型的变量
	 */
	public static void setSharedIntData(String key , int value) {
		getEditorInstance().putInt(key, value).commit();
	}

	/**
	 * 获取Int类型的变量
	 * @return the data stored in Preferences corresponding to the given key
	 */
	public static int getSharedIntData(String key) {
		// A missing key yields -1, so a stored -1 cannot be told apart from an absent key; the
		// same holds for the long and float getters.
		return getInstance().getInt(key, -1);
	}

	/**
	 * 储存long类型的变量
	 */
	public static void setSharedlongData(String key , long value) {
		getEditorInstance().putLong(key, value).commit();
	}

	/**
	 * 获取long类型的变量
	 * @return the data stored in Preferences corresponding to the given key
	 */
	public static long getSharedlongData(String key) {
		return getInstance().getLong(key, -1);
	}

	/**
	 * 储存Float类型的变量
	 */
	public static void setSharedFloatData(String key , float value) {
		getEditorInstance().putFloat(key, value).commit();
	}

	/**
	 * 获取Float类型的变量
	 * @return the data stored in Preferences corresponding to the given key
	 */
	public static Float getSharedFloatData(String key) {
		// The primitive float is boxed, so callers get a Float that is -1f when the key is absent.
		return getInstance().getFloat(key, -1f);
	}

	/**
	 * 储存Boolean类型的变量
	 */
	public static void setSharedBooleanData(String key , boolean value) {
		getEditorInstance().putBoolean(key, value).commit();
	}

	/**
	 * 获取Boolean类型的变量
	 * @return the data stored in Preferences corresponding to the given key
	 */
	public static Boolean getSharedBooleanData (String key , boolean defaultValue) {
		return getInstance().getBoolean(key, defaultValue);
	}

	/**
	 * 储存String类型的变量
	 */
	public static void setSharedStringData(String key , String value){
		getEditorInstance().putString(key, value).commit();
	}
	
	/**
	 * 获取String类型的变量
	 * @return the data stored in Preferences corresponding to the given key
	 */
	public static String getSharedStringData(String key) {
		// Returns null when the key is absent.
		return getInstance().getString(key, null);
	}

	/**
	 * delete all data that have be stored in SharedPreferences file
	 */
	public static void deleteSharedPreferences() {
		// Removes every key in the file, including the isLogin flag used by LoginUtils and any
		// objects saved with setObject.
		getEditorInstance().clear().commit();
	}


    /**
     * Object转成String存放
     */
    public static void setObject(String key, Object object){
        ObjectOutputStream out = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The object graph must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException caught below, and nothing is stored.
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            String objectVal = new String(Base64.encode(baos.toByteArray()));
            setSharedStringData(key, objectVal);
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (out != null)
                    out.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * String转成Object
     */
    public static <T>T getObject(String key, Class<T> clazz){
        T t = null;
        // The contains check returns null for an absent key before any decoding is attempted.
        if (getInstance().contains(key)) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            String objectVal = getSharedStringData(key);
            byte[] buffer = Base64.decode(objectVal);
            bais = new ByteArrayInputStream(buffer);
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked, so a stored object of another type is returned as is and
                // fails only where the caller uses it as T.
                t = (T)ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null)
                        bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else{
            return null;
        }
        return t;
    }


}
