/*
 * Holds a single public event-name string constant for other code to share.
 */
package com.quavivik.account.app;

public class AccountEventConstant
{
	public static final String EVENT_COM_QUAVIVIK_PASS_ON_LOGIN_BTN_CLICKED = "com.quavivik.pass.onLoginBtnClicked";
}
