/*
 * Lets the user pick a nearby place and returns it to the caller. initView builds an empty list,
 * then searches around a location cached in UserModel. With nothing cached, it starts an AMap
 * location client once the location permissions are granted, and each good fix is cached and
 * searched around as well. Each POI search result replaces the list, and tapping a row finishes
 * with RESULT_OK and the chosen PoiItem under "location". The tv_wu view instead finishes with
 * result code 1 and no place.
 */
package com.brinera.wanre.dynamic;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.game.GameViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity<GameViewModel> implements PoiSearch.OnPoiSearchListener, MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {

	private RecyclerView mRv;
	private TextView mTvWu;

	/**
	 * Adapter whose list is replaced by each POI search result.
	 */
	private CommonAdapter<PoiItem> mAdapter;

	@Override
	protected int getPlaceholderViewId() {
		return 0;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_location;
	}

	@Override
	protected void findView() {
		mRv = (RecyclerView) findViewById(R.id.rv);
		mTvWu = (TextView) findViewById(R.id.tv_wu);
	}

	@Override
	protected void initView() {
		mTvWu.setOnClickListener(this);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new CommonAdapter<PoiItem>(this, R.layout.item_local_text, new ArrayList<>()) {
			@Override
			protected void convert(ViewHolder holder, PoiItem poiItem, int position) {
				// The label joins city, area name and title with "·" and skips empty parts; for
				// example, city A, no area name and title B give "A·B".
				StringBuilder builder = new StringBuilder();
				if (!TextUtils.isEmpty(poiItem.getCityName())) {
					builder.append(poiItem.getCityName());
					builder.append("·");
				}
				if (!TextUtils.isEmpty(poiItem.getAdName())) {
					builder.append(poiItem.getAdName());
					builder.append("·");
				}
				builder.append(poiItem.getTitle());
				holder.setText(R.id.tv_local, builder.toString());
			}
		};
		mRv.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);

		// A location cached by an earlier fix skips both the permission check and the location
		// client.
		AMapLocation location = UserModel.getInstance().getLocation();
		if (location != null) {
			search(location);
		} else {
			String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION};
			if (PermissionCheckUtil.checkPermissions(this, perms)) {
				bindLocation();
			} else {
				// Request code 1; the answer arrives in onRequestPermissionsResult.
				PermissionCheckUtil.requestPermissions(this, perms, 1);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Grants are re-checked from the permissions list rather than read from grantResults; if
		// permission is still denied, an alert lists the missing permissions.
		if (PermissionCheckUtil.checkPermissions(this, permissions)) {
			bindLocation();
		} else {
			PermissionCheckUtil.showRequestPermissionFailedAlter(this,
					PermissionCheckUtil.getNotGrantedPermissionMsg(this, permissions, grantResults));
		}
	}

	/**
	 * Created only in bindLocation, so it stays null when a cached location or a refused
	 * permission skips locating.
	 */
	private AMapLocationClient mLocationClient = null;

	private void bindLocation() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		// 1000 * 60 * 5 = 300000 ms, five minutes between fixes while the client runs.
		option.setInterval(1000 * 60 * 5);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// A failed fix carries an error code; it is neither kept nor searched around.
				if (location.getErrorCode() != 0) {
					return;
				}
				// Caching the fix lets later openings of this screen search straight away.
				UserModel.getInstance().setLocation(location);
				search(location);
			}
		});
		mLocationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the cases where no client was created.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
	}

	private void search(AMapLocation location) {
		PoiSearch.Query query = new PoiSearch.Query("", "", location.getCityCode());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);//设置查询页码
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// The bound limits results to a 1000 metre radius around the fix; with page size 10 and
		// page 0, only the first ten places come back.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000));
		// Runs asynchronously; results arrive in onPoiSearched on this activity.
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {
		// Each result replaces the list; a failed search brings no result and leaves it.
		if (poiResult == null) {
			return;
		}
		List<PoiItem> local = mAdapter.getDatas();
		local.clear();
		local.addAll(poiResult.getPois());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		return false;
	}

	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		PoiItem item = mAdapter.getDatas().get(position);
		Intent intent = new Intent();
		// The whole PoiItem goes into the result extra, so the caller gets every field of the
		// chosen place.
		intent.putExtra("location", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Result code 1 with an empty intent separates the no-place choice from a picked place
		// (RESULT_OK) and from a plain back press (RESULT_CANCELED).
		setResult(1, new Intent());
		finish();
	}

	@Override
	protected void bindData() {

	}
}
