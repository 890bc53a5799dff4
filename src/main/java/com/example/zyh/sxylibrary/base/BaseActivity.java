package com.example.zyh.sxylibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base screen: sets the layout from setRootView(), then calls initViews() and initDatas().
 */
public abstract class BaseActivity extends FragmentActivity {
    /** This screen, for the screen's helpers and callbacks. */
    public BaseActivity activity;
    public Context context;

    /**
     * The fields are set before the layout, the layout before initViews (so views can be looked
     * up) and initDatas last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(setRootView());
        initViews();
        initDatas();
    }

    /** A screen that is brought back keeps the newest intent, so that getData() reads its extras. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent the screen was first created
        // with.
        setIntent(intent);
    }

    /**
     * The layout resource given to setContentView.
     */
    public abstract int setRootView();

    public abstract void initViews();

    public abstract void initDatas();

    /**
     * Starts the given screen, handing it the bundle as its extras when there is one.
     */
    public void startActvity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The extras this screen was started with, or null.
     */
    public Bundle getData() {
        // Null when the screen was started without extras, as by startActvity with a null bundle.
        return getIntent().getExtras();
    }

    public void killSelf() {
        finish();
    }

    public void addFragment(int containerId, BaseFragment fragment) {
        // Each helper commits its own transaction at once; nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void replaceFragment(int containerId, BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public void showFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    public void hideFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }
}
