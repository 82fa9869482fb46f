/*
 * An Application subclass with no members, so it behaves exactly like the base Application.
 */
package com.sytalix.android.common;

import android.app.Application;

public class Const extends Application
{
}
