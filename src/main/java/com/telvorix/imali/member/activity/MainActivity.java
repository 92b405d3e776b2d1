/*
 * Hosts the member's main screens as fragments in frame_content. On a fresh start setupData picks
 * the first fragment from the ACTIVE extra: HomeFragment when the user is active, ActivateFragment
 * otherwise. Fragments report back through FragmentListener, which records the current screen,
 * sets the title and toolbar transparency and toggles the up arrow and back visibility. The
 * options menu opens map, settings, history, an SMS invite, help and logout. NotificationService
 * runs while this activity is paused and is stopped on resume.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.payment.ActivateFragment;
import com.telvorix.imali.member.payment.FragmentListener;
import com.telvorix.imali.member.payment.FragmentType;
import com.telvorix.imali.member.payment.HomeFragment;
import com.telvorix.imali.member.service.ImaliRegistrationIntentService;
import com.telvorix.imali.member.service.NotificationService;
import com.telvorix.imali.member.support.AppUtils;

public class MainActivity extends BaseActivity implements FragmentListener {
    private MemberApiClient apiService = null;

    /**
     * Reassigned from getSupportFragmentManager on every use, so it never holds a stale manager.
     */
    android.support.v4.app.FragmentManager fragmentManager = null;

    private boolean isActiveUser = false;
    private FragmentType currentFragment = null;
    private String pendingTitle = null;
    private Intent notificationIntent = null;
    private boolean isTransparent = true;
    /**
     * Only stored here; fragments read it back through isBackVisible.
     */
    boolean navigationEnabled = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getMenuResId() {
        Log.d(tag, "setupOptionsMenuItems mCurrentFragment: " + currentFragment);
        if (currentFragment != null) {
            currentFragment.ordinal();
        }
        return R.menu.menu_options;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
        Log.d(tag, "setupFragment");
        Bundle extras;
        // When restoring, the fragment manager brings back the existing fragment, so a new one is
        // placed only on a fresh start. With no extras, no fragment is shown.
        if (savedInstanceState == null) {
            Log.d(tag, "savedInstanceState");
            extras = getIntent().getExtras();
            if (extras != null) {
                Log.d(tag, "extras != null");
                // getBoolean returns false when the key is missing, which leads to
                // ActivateFragment.
                isActiveUser = extras.getBoolean("com.telvorix.imali.member.ACTIVE");
                if (isActiveUser) {
                    Log.d(tag, "Aktywny, odpal menu");
                    showFragment(HomeFragment.newInstance());
                } else {
                    Log.d(tag, "Nieaktywny, odpal skaner");
                    showFragment(ActivateFragment.newInstance());
                }
            }
        }
    }

    @Override
    protected void setupListeners() {
        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener(new MainBackClickListener(this));
        }
        startService(new Intent(this, ImaliRegistrationIntentService.class));
        // The intent is built only here, so onPause and onResume touch NotificationService only
        // after setupListeners has run.
        notificationIntent = new Intent(this, NotificationService.class);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        Log.d(tag, "onOptionsMenuItemSelected");
        int handled = item.getItemId();
        // handled starts as the item id and is returned as is for known items. The default case
        // replaces it with -1.
        switch (handled) {
            case R.id.action_map:
                Intent mapIntent = new Intent(this, MapActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivityForResult(settingsIntent, 104);
                break;
            case R.id.action_history:
                Intent historyIntent = new Intent(this, HistoryActivity.class);
                startActivityForResult(historyIntent, 104);
                break;
            case R.id.action_recommend:
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // An sms: URI with no number opens a message composer, and sms_body prefills its
                // text.
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", getString(R.string.sms_body));
                startActivity(sendIntent);
                break;
            case R.id.action_help:
                // Help opens only if checkInternet passes; otherwise the item still counts as
                // handled.
                if (AppUtils.checkInternet(context)) {
                    Intent helpIntent = new Intent(this, WebViewActivity.class);
                    helpIntent.putExtra("url", MemberApi.getInstance(context).getHelp());
                    helpIntent.putExtra("title", getString(R.string.title_activity_help));
                    startActivityForResult(helpIntent, 105);
                }
                break;
            case R.id.action_logout:
                String token = MemberApi.getInstance(context).getAuthToken();
                apiService = new MemberApiClient(context);
                // Logout is sent with no callback and is not waited for. Source 103 makes
                // LoginActivity drop the stored token.
                apiService.logout(token, null);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("intent_source", 103);
                startActivity(intent);
                finish();
                break;
            default:
                handled = -1;
                break;
        }
        return handled;
    }


    /**
     * Passes -1 for both animation ids.
     */
    public void replaceFragment(Fragment fragment, boolean isAddBackStack, boolean shouldAnimate) {
        replaceFragmentWithAnimation(fragment, isAddBackStack, shouldAnimate, -1, -1);
    }

    public void replaceFragmentWithAnimation(Fragment fragment, boolean isAddBackStack, boolean shouldAnimate, int enterAnim, int exitAnim) {
        fragmentManager = getSupportFragmentManager();
        Log.d(tag, "changeFragment before getBackStackEntryCount: " + fragmentManager.getBackStackEntryCount());
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shouldAnimate) {
            if (enterAnim != -1 && exitAnim != -1) {

                Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.fragment_enter);
                Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
                scaleAnimation.setStartOffset(150);
            }
            // Sets enter, exit and back-stack pop animations in a single call.
            transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }
        if (isAddBackStack) {
            // addToBackStack(null) lets the back key restore the fragment being replaced.
            transaction.replace(R.id.frame_content, fragment).addToBackStack(null).commit();
        } else {
            transaction.replace(R.id.frame_content, fragment).commit();
        }

        (new Handler()).postDelayed(new MainLogRunnable(this), 300L);
        // Forces the options menu to be rebuilt after the swap.
        invalidateOptionsMenu();
    }

    @Override
    public void onScreenChanged(FragmentType screenType) {
        // Only recorded here; getMenuResId logs it.
        currentFragment = screenType;
    }

    /**
     * isTransparent records which end the toolbar transition is at, so each direction runs only
     * once. It starts true, so a first call with transparent does nothing. The toolbar background must
     * be a TransitionDrawable, or the cast fails.
     */
    @Override
    public void setToolbarTransparent(boolean transparent, int duration) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            TransitionDrawable transition = (TransitionDrawable) toolbar.getBackground();
            if (transparent && !isTransparent) {
                Log.d(tag, "Set transparency");
                isTransparent = true;
                transition.reverseTransition(duration);
            }
            if (!transparent && isTransparent) {
                Log.d(tag, "Set no transparency");
                isTransparent = false;
                transition.startTransition(duration);
            }
        }
    }

    public void showFragment(Fragment fragment) {
        // No back-stack entry and no animation, so the first screen simply fills the frame.
        replaceFragmentWithAnimation(fragment, false, false, -1, -1);
    }

    @Override
    public void setTitle(String title) {

        Toolbar toolbar = getToolbar();

        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setActionBarEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void setBackVisible(boolean visible) {
        navigationEnabled = visible;
    }
    @Override
    public boolean isBackVisible(){
        return navigationEnabled;
    }

    @Override
    protected void onPause() {
        // NotificationService runs while this activity is not in front; onResume stops it again.
        super.onPause();
        Log.d(tag, "onPause");
        if (notificationIntent != null) {
            startService(notificationIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notificationIntent != null) {
            stopService(notificationIntent);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    public void clearBackStack() {

        fragmentManager = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count is read once and one pop is queued per entry.
        // For example, 3 entries queue 3 pops.
        for(int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
            fragmentManager.popBackStack();
        }
    }
}
