/*
 * Two-step address picker. bindData reads BRCity.json from assets, parses it with Gson into
 * CityBean entries and shows them in the first list. Tapping an entry hides that list and fills
 * the second list with the entry's city list. Tapping a city returns the entry name and city name
 * joined by a space under the "value" extra with RESULT_OK, then finishes. The toolbar's left
 * button steps back from the second list to the first, or closes the screen when the first list is
 * showing.
 */
package com.brinera.wanre.personal.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.personal.adapter.AddressAdapter;
import com.brinera.wanre.personal.adapter.AddressCityAdapter;
import com.brinera.wanre.personal.bean.CityBean;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PersonalAddressActivity extends BaseActivity<PersonalViewModel> implements MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTool_bar_left;
    private List<CityBean> cityBeans;
    private AddressAdapter adapter;
    private RecyclerView mRecyclerView2;


    @Override
    protected int getContentView() {
        return R.layout.activity_personal_address;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void findView() {
        mTool_bar_left = findViewById(R.id.tool_bar_left);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView2 = findViewById(R.id.recycler_view2);
        // A method reference to onClick, which checks the view id before acting.
        mTool_bar_left.setOnClickListener(this::onClick);
    }

    @Override
    protected void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager mManager2 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView2.setLayoutManager(mManager2);
    }

    @Override
    protected void bindData() {

        //获取json数据后解析
        try {
            String json = converStreamToString(getAssets().open("BRCity.json"));
            // The anonymous TypeToken captures the generic LinkedList<CityBean> type, which Gson
            // needs because the element type is erased at runtime.
            Type type = new TypeToken<LinkedList<CityBean>>() {
            }.getType();
            LinkedList<CityBean> cities = (new Gson()).fromJson(json, type);
            // The ArrayList copy is kept in cityBeans, so onItemClick looks positions up in the
            // same list the adapter displays.
            ArrayList<CityBean> cityList = new ArrayList<CityBean>(cities);
            cityBeans = cityList;
            adapter = new AddressAdapter(this, cityList);
            mRecyclerView.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapter.setOnItemClickListener(this);
    }


    // 读取的是 assets 中的 BRCity.json，传入的流不使用
    public String converStreamToString(InputStream is)
    {
        // Lines are appended without separators, so line breaks are lost; the JSON still parses
        // because line breaks there are only whitespace between tokens.
        StringBuilder sb=new StringBuilder();

        try {
            AssetManager assetManager = this.getAssets();

            // The file is decoded as UTF-8 explicitly, so names read the same whatever the
            // platform's default charset is.
            InputStreamReader inputReader = new InputStreamReader(assetManager.open("BRCity.json"),"UTF-8");

            try{
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line;
                while ((line = bufReader.readLine()) != null) {

                    sb.append(line);

                }
                // On a read error these are skipped, and the text gathered so far is returned.
                bufReader.close();
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The tapped entry's name is captured here so the inner listener can put it in front of
        // the city name.
        String address_name = cityBeans.get(position).getName();

        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView2.setVisibility(View.VISIBLE);

        //显示次级最低级别的地址
        List<CityBean.CityListBean> cityList = cityBeans.get(position).getCityList();

        // A new AddressCityAdapter is built on each tap and replaces the second list's contents;
        // this local adapter shadows the field of the same name.
        AddressCityAdapter adapter = new AddressCityAdapter(this,cityList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String name = cityList.get(position).getName();
                // The launching intent is reused as the result, so its original extras go back
                // along with "value"; for example, entry "A" and city "B" give "A B".
                Intent intent = getIntent();
                intent.putExtra("value",address_name+" "+name);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView2.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.tool_bar_left:
                // The second list's visibility is the only state recording which step is showing.
                if(mRecyclerView2.getVisibility() == View.VISIBLE){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                }else{
                    finish();
                }

                break;
        }
    }
}
