package com.example.zyh.sxylibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base screen: sets the layout from setRootView(), then calls initViews() and initDatas().
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setRootView());
        initViews();
        initDatas();
    }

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
}
