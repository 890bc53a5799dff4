/*
 * Shows a hot-search list fetched once when the screen opens, and opens SearchResultActivity with
 * the typed term. initDatas builds and fires the request. SearchCallback either fills or refreshes
 * the list adapter, or shows emptyView with the server message or a network notice. The clear
 * button empties the field and hides itself.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.SearchHotAdapter;
import com.example.zyh.sxymiaocai.ui.entity.HotSearchResponse;

/**
 * 全局搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    EditText searchEdit;
    private TextView searchBtn,emptyView;
    private ListView resultList;
    ImageView clearBtn;
    private SearchHotAdapter adapter;

    /**
     * Created and sent once in initDatas; nothing in this class resends it.
     */
    private HttpRequest searchTask;
    @Override
    public int setRootView() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.imgv_back_search_acti);
        searchEdit = (EditText) findViewById(R.id.edt_search_acti);
        searchBtn = (TextView) findViewById(R.id.tv_search_acti);
        resultList = (ListView) findViewById(R.id.lv_search_remen_acti);
        clearBtn = (ImageView) findViewById(R.id.imgv_clear_search);
        emptyView = (TextView) findViewById(R.id.tv_wuremen_search_acti);

        backView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

        searchEdit.addTextChangedListener(new SearchLengthWatcher(this));

    }

    @Override
    public void initDatas() {
        //加载默认热门列表
        searchTask = new HttpRequest(true, "https://app.training.example/api/getTopSearchDefault",new SearchCallback());
        searchTask.doNet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgv_back_search_acti:
                killSelf();
                break;
            case R.id.tv_search_acti:
                // The term is trimmed, so whitespace-only input counts as empty and returns early
                // with a toast instead of opening results.
                String topName = searchEdit.getText().toString().trim();
                if (topName.length() == 0) {
                    Toast.makeText(activity, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                // "topName" is the key SearchResultActivity reads in its initDatas.
                bundle.putString("topName",topName);
                startActvity(SearchResultActivity.class,bundle);
                break;
            case R.id.imgv_clear_search:
                searchEdit.setText("");
                // INVISIBLE rather than GONE keeps the icon's layout space, so the search row does
                // not shift.
                clearBtn.setVisibility(View.INVISIBLE);
                break;
        }

    }

    class SearchCallback extends JsonCallback<HotSearchResponse> {
        /**
         * This inner field named activity refers to the enclosing SearchActivity and is passed to
         * the adapter as its context.
         */
        final SearchActivity activity = SearchActivity.this;
        @Override
        public void onSuccess(HotSearchResponse response) {
            if ("true".equals(response.getResult())){
                emptyView.setVisibility(View.GONE);

                // The first successful reply creates the adapter; later ones pass the new page
                // through setData, so the ListView keeps one adapter.
                if (adapter==null) {
                    adapter = new SearchHotAdapter(activity, response.getData().getPage());
                    resultList.setAdapter(adapter);
                }else {
                    adapter.setData(response.getData().getPage());
                }

                // The item listener is installed again on every successful reply, with this
                // callback as its argument.
                resultList.setOnItemClickListener(new SearchItemClickListener(this));
            }else {
                // Any result other than the string "true" replaces the list area with the server's
                // trimmed message.
                emptyView.setText(response.getMessage().trim());
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError() {
            // A failed request reuses emptyView with a fixed network message.
            emptyView.setText("您的网络开小差了，请检查网络");
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {

        }
    }
}
