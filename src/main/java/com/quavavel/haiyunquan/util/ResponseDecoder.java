package com.quavavel.haiyunquan.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the "data" field of the ship answers (GetAllShip): the server sends the Base64 of the
 * UTF-8 bytes of a JSON text, and decode gives back that JSON text.
 */
public class ResponseDecoder {
	public static String decode(String data) {
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
