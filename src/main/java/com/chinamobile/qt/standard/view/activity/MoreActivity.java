/*
 * Shows a two-entry menu grid built from cached user data. The first entry opens WebViewActivity
 * on the vote page and passes a getToken call string that carries the login token, openId,
 * companyId and orgCode. The second entry opens OrgActivityListActivity.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import com.chinamobile.qt.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.response.UserInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CacheManager;
import com.http.ApiService;

public class MoreActivity extends AbsActivity {

    private GridView gridView;
    private SimpleAdapter gridAdapter;
    private List<Map<String, Object>> gridItems;

    private UserInfoResponse userInfo;
    private String token;
    private String openId;
    private String orgCode;
    private String companyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.home_menu_grid);
    }

    @Override
    protected void initData() {
        // A cached "userInfo" with content must exist; it is dereferenced below with no null
        // check.
        userInfo = (UserInfoResponse) CacheManager.getInstance(this).getObject("userInfo");
        orgCode = CacheManager.getInstance(this).getString("orgCode");
        token = MyApplication.getLoginToken();
        openId = userInfo.getContent().getOpenId();
        companyId = userInfo.getContent().getCompanyId();


        // Icons and names are paired by index, and the loop runs over picture.length.
        // R.array.more_list therefore needs at least two names, and any extra names are ignored.
        int[] picture = {R.drawable.home_menu_org, R.drawable.more_menu_activity};
        String[] name = getResources().getStringArray(R.array.more_list);
        gridItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < picture.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("img", picture[i]);
            item.put("text", name[i]);
            gridItems.add(item);
        }

        // Maps each item's "img" and "text" keys onto the image and text views of item_home_menu.
        String[] from = {"img", "text"};
        int[] to = {R.id.home_menu_item_image, R.id.text};
        gridAdapter = new SimpleAdapter(this, gridItems, R.layout.item_home_menu, from, to);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // position follows the order of the picture array: 0 is vote and 1 is the activity
                // list.
                switch (position){
                    case 0:
                        String url = ApiService.Base_URL + "vote";
                        // With token "t", openId "o", companyId "c" and orgCode "g", this builds
                        // getToken('t','o','c','g'), which is passed as the "key_webView_function"
                        // extra.
                        String functionString = "getToken('"+token+"','"+openId+"','"+companyId+"','"+orgCode+"')";
                        intent.setClass(MoreActivity.this, WebViewActivity.class);
                        intent.putExtra("web_view_urls",url);
                        intent.putExtra("template_title",getResources().getString(R.string.vote_title));
                        intent.putExtra("key_webView_function",functionString);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(MoreActivity.this, OrgActivityListActivity.class);
                        startActivity(intent);
                        break;
                    // Any other position opens nothing.
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
