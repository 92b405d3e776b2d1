/*
 * Common base for the screens in this package. onAttach casts the host activity to
 * FragmentListener, and onCreate sets the log tag, the context and the shared preferences.
 * onCreateView inflates the subclass layout, calls initViews before initListeners, and reports
 * currentScreen to the listener. Subclasses supply the layout id and both init steps, and context
 * and prefs are already set when those steps run.
 */
package com.telvorix.imali.member.payment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.imali.member.support.CrashReporter;

public abstract class BaseFragment extends Fragment {

	/**
	 * Static, so every fragment shares it; each onCreate overwrites it with its own class name,
	 * and all instances then log with the tag of the one created last.
	 */
	public static String tag = "";
	protected Context context = null;
	protected FragmentListener listener = null;
	protected SharedPreferences prefs = null;

	/**
	 * Defaults to NONE, so a subclass that never sets it reports NONE each time its view is
	 * created.
	 */
	public FragmentType currentScreen = FragmentType.NONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		initListeners();

		if (listener != null) {
			listener.onScreenChanged(currentScreen);
		}

		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that is not a FragmentListener fails at attach with a ClassCastException that
		// carries the activity's description.
		try {
			listener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}

		Log.d(tag, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tag = "BaseFragment:" + this.getClass().getSimpleName(); // Log TAG
		CrashReporter.addBreadcrumb(tag);
		context = getActivity();

		prefs = context.getSharedPreferences("com.telvorix.imali.member.prefs", Context.MODE_PRIVATE);

	}

	protected abstract void initViews(View root);

	public void setTitle(final String caption) {
		listener.setTitle(caption);
	}

	public void setActionBarEnabled(final boolean enabled) {
		listener.setActionBarEnabled(enabled);
	}

	public void setToolbarTransparent(final boolean transparent, int duration) {
		listener.setToolbarTransparent(transparent, duration);
	}

	protected abstract void initListeners();

	protected abstract int getLayoutId();

	@Override
	public void onDetach() {
		super.onDetach();

		// Cleared on detach. setTitle, setActionBarEnabled and setToolbarTransparent call it
		// directly, so they only work while attached.
		listener = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(tag, "onResume");
		// Each resume turns the action bar on; subclasses call super first and then adjust the
		// toolbar.
		setActionBarEnabled(true);
	}

}
