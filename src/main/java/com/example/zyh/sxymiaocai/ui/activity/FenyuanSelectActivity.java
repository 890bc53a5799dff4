/*
 * Shows a screen for picking a branch by province and city, with a paged, pull-to-refresh branch
 * list below. initDatas starts three requests: provinces, cities, and page 1 of branches. It also
 * builds two drop-down popups. The branch callback keeps one adapter over the shared courts list.
 * It appends pages on load-more and clears the list on refresh. pageIndex, lastPageIndex,
 * refreshing and showingEmpty decide whether the list or the empty message shows. The confirm
 * button posts the chosen branch's fields on the default EventBus, but only when hasSelection is
 * true, and then closes the screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.adapter.BranchSelectAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.DistrictAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.DistrictSelectAdapter;
import com.example.zyh.sxymiaocai.ui.entity.ProvinceResponse;
import com.example.zyh.sxymiaocai.ui.entity.CityResponse;
import com.example.zyh.sxymiaocai.ui.entity.CourtListResponse;
import com.example.zyh.sxymiaocai.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FenyuanSelectActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView backButton;
    private TextView titleText;
    TextView cityLabel;

    private ListView cityList;
    /**
     * Display height in pixels; it is only used to work out popupHeight.
     */
    private float screenHeight;
    /**
     * Two thirds of the screen height. It caps both popups, so a long province or city list
     * scrolls inside the popup instead of covering the whole screen.
     */
    private int popupHeight;
    private DistrictSelectAdapter cityAdapter;
    private HttpRequest provinceRequest;
    HttpRequest cityRequest;
    PopupWindow provincePopup;
    PopupWindow cityPopup;
    TextView provinceLabel;
    private ListView provinceList;
    private DistrictAdapter provinceAdapter;
    private TextView confirmButton;
    /**
     * These selection fields and hasSelection are package-private, so other classes in this
     * package can set them. onClick only reads them when confirming.
     */
    String selectedCourtName = "";
    String selectedContact = "";
    String selectedAddress = "";
    boolean hasSelection = false;
    private ListView courtList;
    /**
     * Page number sent as "start". It is 1-based, reset to 1 on refresh and increased on
     * load-more.
     */
    int pageIndex = 1;
    /**
     * Last page that returned rows. pageIndex falls back to it after an empty page or an error, so
     * the next load-more asks for that page number again instead of skipping ahead.
     */
    private int lastPageIndex = 1;
    /**
     * True for a refresh, which replaces the list. False for load-more, which appends.
     * CourtListCallback reads it when the response arrives.
     */
    boolean refreshing = true;
    /**
     * The same list instance is handed to BranchSelectAdapter. It must be changed in place (clear
     * and add) and never reassigned, or the adapter would stop seeing updates.
     */
    List<CourtListResponse.CourtPage.CourtItem> courts = new ArrayList<CourtListResponse.CourtPage.CourtItem>();
    BranchSelectAdapter courtAdapter;
    /**
     * Records whether the list is currently empty, so an empty load-more result keeps the empty
     * message only if nothing was shown before.
     */
    private boolean showingEmpty = true;
    SwipeToLoadLayout swipeLayout;
    private TextView emptyText;
    int selectedCourtId;
    private PreferenceHelper cacheHelper;
    private View anchorView;

    @Override
    public int setRootView() {
        return R.layout.activity_fenyuanselect;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        provinceLabel = (TextView) findViewById(R.id.tv_sheng_fenyuan_select);
        cityLabel = (TextView) findViewById(R.id.tv_shi_fenyuan_select);
        courtList = (ListView) findViewById(R.id.swipe_target);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_select_fenyuan);
        anchorView = findViewById(R.id.view_fenyuanselect_acti);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_fenyuan_list_acti);
        emptyText = (TextView) findViewById(R.id.tv_wufenyuan_select_acti);

        titleText.setText("选择分院");
        backButton.setOnClickListener(this);
        provinceLabel.setOnClickListener(this);
        cityLabel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initDatas() {
        cacheHelper = new PreferenceHelper(this);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 px tall screen gives popupHeight = 1280.
        popupHeight = (int) (screenHeight * 2.0 / 3.0);

        provinceRequest = new HttpRequest(true, "https://api.service.example/app/getProvinceList", new ProvinceListCallback());
        provinceRequest.doNet();

        RequestParams params = new RequestParams();
        // The city request is sent once here with a fixed parentId. Its callback fills the city
        // popup and picks the first city.
        params.addParam("parentId", 2);
        cityRequest = new HttpRequest(true, "https://api.service.example/app/getCityList", params, new CityListCallback());
        cityRequest.doNet();

        provincePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePopup.setFocusable(true);
        provincePopup.setTouchable(true);
        // A non-null background drawable lets a PopupWindow close on an outside touch or Back. The
        // drawable wraps a null bitmap, so nothing is drawn.
        provincePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        provinceList = (ListView) getLayoutInflater().inflate(R.layout.pop_sanjiliandong, null);
        provincePopup.setContentView(provinceList);
        // This is the initial cap. The list callbacks replace it with WRAP_CONTENT when the rows
        // fit.
        provincePopup.setHeight(popupHeight);
        provincePopup.setOnDismissListener(new FenyuanProvinceDismissListener(this));

        cityPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopup.setFocusable(true);
        cityPopup.setTouchable(true);
        cityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        cityList = (ListView) getLayoutInflater().inflate(R.layout.pop_sanjiliandong, null);
        cityPopup.setContentView(cityList);
        cityPopup.setHeight(popupHeight);
        cityPopup.setOnDismissListener(new FenyuanCityDismissListener(this));

        // The first page uses the course id stored in preferences and a fixed starting cityId.
        // CityListCallback later replaces cityId with the first returned city.
        String courseId = cacheHelper.getData("live_courseId");
        RequestParams courtParams = new RequestParams();
        courtParams.addParam("cityId", 33);
        courtParams.addParam("start", 1);
        courtParams.addParam("course_id", courseId);
        // Shows the refresh indicator before the first request. CourtListCallback.onFinish hides
        // it again.
        swipeLayout.setRefreshing(true);
        courtRequest = new HttpRequest(true, "https://api.service.example/app/getCourtsList", courtParams, new CourtListCallback());
        courtRequest.doNet();
    }

    /**
     * One request object is reused for every page. onRefresh and onLoadMore only swap the "start"
     * parameter, so cityId and course_id carry over from earlier calls.
     */
    HttpRequest courtRequest;

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 1;
        courtRequest.replaceParam("start", pageIndex);
        courtRequest.doNet();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        pageIndex++;
        courtRequest.replaceParam("start", pageIndex);
        courtRequest.doNet();
    }

    class ProvinceListCallback extends JsonCallback<ProvinceResponse> {
        final FenyuanSelectActivity activity = FenyuanSelectActivity.this;

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(final ProvinceResponse response) {
            if ("true".equals(response.getResult())) {
                // Estimates the list height at 50 dp per row. Example: 30 provinces at 3x density
                // give 30 × 150 = 4500 px, which is more than 1280, so the popup is capped. 5
                // provinces give 750 px, so it wraps its content.
                if ((response.getData().getPage().size() * DensityUtil.dip2px(activity, 50)) > popupHeight) {
                    provincePopup.setHeight(popupHeight);
                } else {
                    provincePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                provinceAdapter = new DistrictAdapter(activity, response.getData().getPage());
                provinceList.setAdapter(provinceAdapter);
                provinceList.setOnItemClickListener(new FenyuanAreaItemClickListener(this, response));
            }
        }

    }

    class CityListCallback extends JsonCallback<CityResponse> {
        final FenyuanSelectActivity activity = FenyuanSelectActivity.this;

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(final CityResponse response) {
            // The token-expired message is checked before the result flag. On a match it shows a
            // dialog and clears all stored preference data.
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                cacheHelper.clearData();
            } else if ("true".equals(response.getResult())) {
                if ((response.getData().getPage().size() * DensityUtil.dip2px(activity, 50)) > popupHeight) {
                    cityPopup.setHeight(popupHeight);
                } else {
                    cityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The first city becomes the default: its name fills the city label and its id
                // goes into the shared court request. Any later refresh or page load therefore
                // queries that city.
                cityLabel.setText(response.getData().getPage().get(0).getAreaName());
                courtRequest.replaceParam("cityId", response.getData().getPage().get(0).getId());
                swipeLayout.setRefreshing(true);
                cityAdapter = new DistrictSelectAdapter(activity, response.getData().getPage());
                cityList.setAdapter(cityAdapter);
                cityList.setOnItemClickListener(new FenyuanCityItemClickListener(this, response));
            }
        }

    }

    class CourtListCallback extends JsonCallback<CourtListResponse> {
        final FenyuanSelectActivity activity = FenyuanSelectActivity.this;

        @Override
        public void onError() {
            // On failure, pageIndex is rolled back so a retry asks for the same page. The list is
            // hidden and a network message is shown.
            pageIndex = lastPageIndex;
            courtList.setVisibility(View.GONE);
            emptyText.setText("您的网络开小差了，请检查网络");
            emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Runs after either outcome and stops both the refresh and load-more indicators, so
            // neither spinner is left running.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }

        @Override
        public void onSuccess(final CourtListResponse response) {
            if ("true".equals(response.getResult())) {
                // An empty page after a refresh means no branches at all. After a load-more, the
                // list is kept only if earlier pages had rows (showingEmpty is false). Otherwise
                // the empty message stays.
                if (response.getData().getPage().size() == 0) {
                    // empty page: fall back to the last page that returned data
                    pageIndex = lastPageIndex;
                    if (refreshing) {
                        showingEmpty = true;
                        emptyText.setText("亲，目前还没有相关分院哦，请查看其它分院");
                        emptyText.setVisibility(View.VISIBLE);
                        courtList.setVisibility(View.GONE);
                    } else if (showingEmpty) {
                        emptyText.setText("亲，目前还没有相关分院哦，请查看其它分院");
                        emptyText.setVisibility(View.VISIBLE);
                        courtList.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        courtList.setVisibility(View.VISIBLE);
                    }
                } else {
                    lastPageIndex = pageIndex;
                    showingEmpty = false;
                    emptyText.setVisibility(View.GONE);
                    courtList.setVisibility(View.VISIBLE);
                }
                // This is cleared even when the refresh returned no rows, so results for an old
                // city do not stay visible.
                if (refreshing) {
                    courts.clear();
                }
                for (int i = 0; i < response.getData().getPage().size(); i++) {
                    // Every new row starts unselected before it is appended to the shared list.
                    response.getData().getPage().get(i).setSelect_fenyuan(false);
                    courts.add(response.getData().getPage().get(i));
                }
                // one adapter over the growing list, so a page loaded on keeps the list's place
                if (courtAdapter == null) {
                    courtAdapter = new BranchSelectAdapter(activity, courts);
                    courtList.setAdapter(courtAdapter);
                    courtList.setOnItemClickListener(new FenyuanAddressItemClickListener(this));
                } else {
                    courtAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
            case R.id.tv_sheng_fenyuan_select:
                provinceLabel.setTextColor(Color.rgb(255, 130, 86));
                provinceLabel.setSelected(true);
                // Province data is requested again each time the popup opens. The window is dimmed
                // to 40% while a popup is shown.
                provincePopup.showAsDropDown(anchorView);
                provinceRequest.doNet();
                backgroundAlpha(0.4f);
                break;
            case R.id.tv_shi_fenyuan_select:
                cityLabel.setTextColor(Color.rgb(255, 130, 86));
                cityLabel.setSelected(true);
                cityPopup.showAsDropDown(anchorView);
                backgroundAlpha(0.4f);
                break;
            case R.id.tv_confirm_select_fenyuan:
                // hasSelection is reset before closing, so the choice is posted only once.
                if (hasSelection) {
                    EventBus.getDefault().post(new EventMessage(12, selectedCourtName, selectedContact, selectedAddress, selectedCourtId));
                    hasSelection = false;
                    killSelf();
                } else {
                    Toast.makeText(activity, "您还没有选择分院", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sets the whole activity window's alpha, from 0 (transparent) to 1 (opaque). onClick passes
     * 0.4 to dim the screen behind a popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

}
