package com.telvorix.imali.member.payment;

/**
 * Implemented by the host activity, which BaseFragment casts in onAttach. Fragments use it for
 * title, progress and toolbar.
 */
public interface FragmentListener {
	
	void onScreenChanged(FragmentType previousScreen);
	
	void setTitle(String title);
	void setActionBarEnabled(final boolean enabled);
	void setProgressVisible(final boolean visible, int delay);
	void setBackVisible(boolean visible);
	
	boolean isBackVisible();

}
