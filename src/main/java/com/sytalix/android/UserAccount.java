/*
 * Abstract activity base that requires subclasses to implement setLoggedIn taking a boolean flag.
 */
package com.sytalix.android;

import android.app.Activity;

public abstract class UserAccount extends Activity {

	public abstract void setLoggedIn(boolean account);

}
