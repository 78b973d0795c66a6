package com.quavavel.haiyunquan.ui.wheel;

/**
 * The items a {@link WheelView} shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of item index, or null when there is no such item. */
	String getItem(int index);

	/** The length of the longest item text, used to size the wheel. */
	int getMaximumLength();
}
