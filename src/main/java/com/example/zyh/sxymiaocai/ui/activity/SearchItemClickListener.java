/*
 * When a suggested search term is tapped, copies its text into the search box, shows the clear
 * button and opens SearchResultActivity with the term under the "topName" key.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 搜索区域发现
 */

class SearchItemClickListener implements AdapterView.OnItemClickListener {
final SearchActivity.SearchCallback callback;
    SearchItemClickListener(SearchActivity.SearchCallback callback){
        this.callback=callback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each list item view must be a TextView, or this cast throws.
        TextView textView = (TextView) view;
        callback.activity.searchEdit.setText(textView.getText());
        // Puts the cursor after the last character.
        callback.activity.searchEdit.setSelection(textView.getText().length());
        callback.activity.clearBtn.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("topName", textView.getText().toString());
        callback.activity.startActvity(SearchResultActivity.class, bundle);
    }
}
