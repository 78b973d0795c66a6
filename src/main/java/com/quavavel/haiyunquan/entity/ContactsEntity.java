/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.quavavel.haiyunquan.entity;

public class ContactsEntity {
}
