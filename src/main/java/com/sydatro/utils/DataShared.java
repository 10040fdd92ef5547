/*
 * Persists a single Java-serialized object as a Base64 string under the key ACCOUNT in the private
 * preferences file "account". Each setter overwrites whatever was stored before. The getter
 * decodes and deserializes the stored string, or returns null when nothing is stored, and callers
 * must cast the result themselves.
 */
package com.sydatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sydatro.ProductForGKHHConsignee.entity.Account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

public class DataShared {
	
	private static final String FILE_NAME = "account";
	
	private static final String KEY = "ACCOUNT";
	
	/**
	 * Serializes the account exactly as the Object overload does, so the getter reads back either
	 * form. The password argument is not written to storage.
	 */
	public static void setSharedPreferences(Context context,Account account,String password) throws IOException{
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);
		out.writeObject(account);
		// Base64.DEFAULT may insert line breaks, and decoding with the same flag accepts them.
		String objString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		editor.putString(KEY, objString);
		out.close();
		// commit writes to storage synchronously before returning.
		editor.commit();
	}
	
	public static void setSharedPreferences(Context context,Object object) throws IOException{
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);
		out.writeObject(object);
		String objString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		editor.putString(KEY, objString);
		out.close();
		editor.commit();
	}
	
	public static Object getSharedPreferences(Context context) throws OptionalDataException, ClassNotFoundException, IOException{
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key yields the empty default, which skips decoding and makes the method return
		// null.
		String encoded =  sp.getString(KEY, "");
		Object object = null;
		if (encoded.length() > 0) {
			byte[] objectBytes = Base64.decode(encoded.getBytes(),Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
			ObjectInputStream in = new ObjectInputStream(bais);
			// Reading fails with ClassNotFoundException if the stored class is not available, and
			// with an IOException if the stored bytes are not a valid serialized stream.
			object = in.readObject();
			in.close();
		}
		return object;
	}

}
