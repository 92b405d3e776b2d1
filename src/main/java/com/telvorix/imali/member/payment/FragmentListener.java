package com.telvorix.imali.member.payment;

/**
 * Implemented by the host activity, which BaseFragment casts in onAttach. Fragments use it for
 * title and toolbar.
 */
public interface FragmentListener {
	
	void onScreenChanged(FragmentType screen);
	
	void setTitle(String title);
	void setActionBarEnabled(final boolean enabled);
	void setToolbarTransparent(final boolean transparent, int duration);
	void setBackVisible(boolean visible);
	
	boolean isBackVisible();

}
