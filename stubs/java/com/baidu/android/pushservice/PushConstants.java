/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice, a push service that cannot be
 * had here): the names of the broadcasts the push service sends to the app and of their extras.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	/** A pushed message; its text is in EXTRA_PUSH_MESSAGE_STRING. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** The answer to a call such as startWork: EXTRA_METHOD, EXTRA_ERROR_CODE and EXTRA_CONTENT. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
	public static final String EXTRA_METHOD = "method";
	/** int, 0 when the call succeeded. */
	public static final String EXTRA_ERROR_CODE = "error_msg";
	/** byte[], the UTF-8 of a JSON text; for METHOD_BIND: {"response_params":{"appid","channel_id","user_id"}}. */
	public static final String EXTRA_CONTENT = "content";
	public static final String METHOD_BIND = "method_bind";
	public static final int LOGIN_TYPE_API_KEY = 0;
}
