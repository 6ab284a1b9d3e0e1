package com.solnovel.live.ui.view;

/**
 * Listens for the scroll view reaching its top or its bottom.
 * 
 */
public interface BorderListener {

	/**
	 * Callback on top of the contentView.
	 */
	void onTop();

	/**
	 * Callback at the bottom of the contentView.
	 */
	void onBottom();

}
