package com.example.zyh.sxylibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates setRootView() into rootView, then calls initViews() and initDatas().
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is read when the view is made, so it is null before the first onCreateView.
        activity = getActivity();
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(setRootView(), container, false);
        // rootView is set first so initViews can look views up in it.
        initViews();
        initDatas();
        return rootView;
    }

    public abstract int setRootView();

    public abstract void initViews();

    public abstract void initDatas();

    /**
     * Starts the given screen, handing it the bundle as its extras when there is one.
     */
    public void startActvity(Class<?> cls, Bundle bundle) {
        // Relies on activity, so this works only after onCreateView has run.
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
