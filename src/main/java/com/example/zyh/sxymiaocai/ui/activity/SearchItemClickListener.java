package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 搜索区域发现
 */

class SearchItemClickListener implements AdapterView.OnItemClickListener {
final SearchActivity.SearchCallback adapter;
    SearchItemClickListener(SearchActivity.SearchCallback activity){
        adapter=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every item view in this list must be a TextView, or this cast fails.
        TextView textView = (TextView) view;
        adapter.activity.searchEdit.setText(textView.getText());
        adapter.activity.searchEdit.setSelection(textView.getText().length());
        adapter.activity.clearBtn.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("topName", textView.getText().toString());
        adapter.activity.startActvity(SearchResultActivity.class, bundle);
    }
}
