/*
 * Keeps the saved account and password as plain strings in the private "login" preferences file.
 * Each setter commits synchronously, so a read right after a set sees the new value.
 */
package com.pelralia.kangtai.nl.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved account and password.
 */
public class PasswordChanger {

	private static final String ACCOUNT = "account";
	private static final String PASSWORD = "password";

	private final SharedPreferences preferences;

	public PasswordChanger(Context context) {
		preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public String getAccount() {
		// An account that was never saved reads as the empty string, and getPassword falls back
		// the same way.
		return preferences.getString(ACCOUNT, "");
	}

	public void setAccount(String account) {
		preferences.edit().putString(ACCOUNT, account).commit();
	}

	public String getPassword() {
		return preferences.getString(PASSWORD, "");
	}

	public void setPassword(String password) {
		preferences.edit().putString(PASSWORD, password).commit();
	}
}
