/*
 * Common base for the app's activities: onCreate drives a fixed sequence of abstract hooks
 * (layout, data, views, toolbar, listeners) that each subclass fills in, and onPostResume calls
 * refreshData every time the activity comes to the front. It turns the -1 sentinel of getMenuResId
 * and handleMenuItem into "no menu" and "not handled". It also gives subclasses the shared
 * context, the private preferences file and the toolbar, and back presses pop the fragment back
 * stack before leaving the activity.
 */
package com.telvorix.imali.member.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.CrashReporter;

/**
 * Base activity.
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Static, so all activities and callbacks in this package log under the name set by the most
     * recent onCreate or onPostResume of any subclass.
     */
    static String tag = "BaseActivity";
    protected Context context;
    private Toolbar toolbar = null;
    protected SharedPreferences preferences = null;
    private Point displaySize;

    /**
     * Load toolbar.
     */
    private void setupToolbar() {
        // When the layout has no toolbar view, no action bar is set and getToolbar returns null,
        // which subclasses check before using it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            if (getToolbarTitle() != null) {
                Log.d(tag, "setupToolbarTitle: " + getToolbarTitle());
                this.getSupportActionBar().setTitle(getToolbarTitle());
            } else {
                this.getSupportActionBar().setTitle(getString(R.string.app_name_toolbar));
            }
        }
    }

    /**
     * Setup the menu resource.
     * @return Menu R.menu id, or -1 for no menu
     */
    protected abstract int getMenuResId();

    /**
     * Handle menu item selection.
     * @param item as MenuItem
     * @return the handled item id, or -1 when not handled
     */
    protected abstract int handleMenuItem(MenuItem item);

    /**
     * Setup the layout resource.
     * @return R.layout id
     */
    protected abstract int getLayoutResId();

    /**
     * Setup data elements.
     * @param instance as Bundle
     */
    protected abstract void setupData(Bundle instance);

    /**
     * Setup UI elements.
     */
    protected abstract void setupViews();

    /**
     * Bind event listeners.
     */
    protected abstract void setupListeners();

    /**
     * Refresh data.
     */
    protected abstract void refreshData();

    @Override
    public void onBackPressed() {
        AppUtils.showProgress(context, false);
        Log.i(tag, "onBackPressed");
        android.support.v4.app.FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Log.i(tag, "onBackPressed popping backstack");
            fm.popBackStack();
        } else {
            Log.i(tag, "onBackPressed nothing on backstack, calling super");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "BaseActivity:" + getClass().getSimpleName();
        Log.d(tag, "OnCreate");
        context = this;
        CrashReporter.install(context);
        CrashReporter.addBreadcrumb(tag);
        preferences = context.getSharedPreferences(
                "com.telvorix.imali.member.prefs", Context.MODE_PRIVATE);
        // Order matters: setupViews looks up views from this layout, and setupToolbar runs after
        // setupViews so a title read there (as in WebViewActivity) is already set. setupListeners
        // runs last so getToolbar is ready and state set in setupViews does not fire listeners.
        setContentView(getLayoutResId());
        setupData(savedInstanceState);
        setupViews();
        setupToolbar();
        setupListeners();

        int width;
        int height;
        // API 13 and later fill a Point via getSize, and older versions fall back to the separate
        // width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = getWindowManager().getDefaultDisplay().getWidth();
            height = getWindowManager().getDefaultDisplay().getHeight();
        }

        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 logs as 360 dp.
        float density = getResources().getDisplayMetrics().density;

        displaySize = new Point(width, height);
        Log.d(tag, "Display " + width + "px x " + height + "px"
                + " - " + width / density + "dp x " + height / density + "dp density: " + density);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // -1 means no menu resource; true is still returned so the framework displays the menu.
        int id = getMenuResId();
        if (id != -1) {
            this.getMenuInflater().inflate(id, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = handleMenuItem(item);
        Log.d(tag, "MenuItem onOptionsItemSelected: " + id);
        // Any id other than -1 counts as handled by the subclass and the item is still passed to
        // the superclass; -1 reports the item as not handled by returning false.
        if (id != -1) {
            Log.d(tag, "MenuItem onOptionsItemSelected super");
            return super.onOptionsItemSelected(item);
        }
        Log.d(tag, "MenuItem onOptionsItemSelected false");
        return false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        tag = "BaseActivity:" + getClass().getSimpleName();
        Log.d(tag, "onPostResume");
        // Runs on every resume, not only the first, so subclasses use it for work that must
        // repeat, such as clearing the shared MemberApi state.
        refreshData();
        com.facebook.appevents.AppEventsLogger.activateApp(this.context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
    }

    /**
     * Subclasses override this for their own title, and setupToolbar falls back to the same string
     * when it returns null.
     */
    protected String getToolbarTitle() {
        return getString(R.string.app_name_toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
