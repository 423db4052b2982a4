/*
 * Shows a game circle's detail page, taken entirely from a CirclePlazaBean passed as the intent
 * extra "CirclePlazaBean". initView fills the icon, titles, description, follower and post counts,
 * a horizontal row of joined users and the member count. The "watch members" text and any avatar
 * in that row both open the member list with the game id and member count. bindData loads nothing,
 * since every value comes from the intent.
 */
package com.brinera.wanre.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseActivity;
import com.brinera.wanre.bean.CirclePlazaBean;
import com.brinera.wanre.util.RouteUtils;
import com.brinera.wanre.widget.TitleBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class GameDetailActivity extends BaseActivity<GameViewModel> implements View.OnClickListener {
    private TitleBar mTitleBar;
    private ScrollView mSrlLayout;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvAttentionCnt;
    private TextView mTvDynamicCnt;
    private TextView mTvIntroduce;
    private TextView mTvCircleMember;
    private TextView mTvWatchCircleMember;
    private RecyclerView mRvCircleMember;
    private UserImageAdapter mCircleMemberAdapter;
    /**
     * Taken from the bean's joined-user count; it is shown in the member heading and passed on to
     * the member list.
     */
    private int mMemberCount;
    private CirclePlazaBean mBean;
    /**
     * Stays null when the bean has no game, and is then passed to the member list as null.
     */
    private String mGameId;
    private TextView mTvAttentionUser;

    @Override
    protected int getContentView() {
        return R.layout.activity_game_detail;
    }

    @Override
    protected void findView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSrlLayout = findViewById(R.id.srl_layout);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvAttentionCnt = findViewById(R.id.tv_attention_cnt);
        mTvDynamicCnt = findViewById(R.id.tv_dynamic_cnt);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mTvCircleMember = findViewById(R.id.tv_circle_member);
        mTvWatchCircleMember = findViewById(R.id.tv_watch_circle_member);
        mRvCircleMember = findViewById(R.id.rv_circle_member);
        mTvAttentionUser = findViewById(R.id.tv_attention_user);
    }

    @Override
    protected void initView() {
        // Every view below is filled from this bean, so the intent must carry it under this key.
        mBean = getIntent().getParcelableExtra("CirclePlazaBean");
        // Each game field is applied only when present; otherwise the view keeps its layout
        // default.
        if (mBean.getGame() != null) {
            mGameId = mBean.getGame().getGameId();
            if (mBean.getGame().getIcon() != null) {
                Glide.with(this)
                        .load(mBean.getGame().getIcon().getUrl())
                        .placeholder(R.drawable.bg_f9f9f9_14)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(14)))
                        .into(mIvHead);
            }
            if (mBean.getGame().getTitle() != null) {
                mTvName.setText(mBean.getGame().getTitle());
            }
            if (mBean.getGame().getSecondTitle() != null) {
                mTvDesc.setText(mBean.getGame().getSecondTitle());
            }
            if (mBean.getGame().getDescription() != null) {
                mTvIntroduce.setText(mBean.getGame().getDescription());
            }
        }
        // Each count is followed by a fixed label, separated by a space.
        mTvAttentionCnt.setText(mBean.getJoinedUserCnt() + " \u5173\u6ce8");
        mTvDynamicCnt.setText(mBean.getGameDynamicCnt() + " \u52a8\u6001");
        mTvWatchCircleMember.setOnClickListener(this);
        mMemberCount = mBean.getJoinedUserCnt();
        // The member row gets a layout manager and adapter only when the joined-user list is
        // present.
        if (mBean.getJoinedUsers() != null) {
            mRvCircleMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mCircleMemberAdapter = new UserImageAdapter(this, mBean.getJoinedUsers());
            mRvCircleMember.setAdapter(mCircleMemberAdapter);
            mCircleMemberAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Any avatar opens the full member list rather than that user's page. Like
                    // onClick, this uses mGameId.
                    RouteUtils.routeCircleMember(GameDetailActivity.this, mGameId, mMemberCount);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        if (mBean.getJoinedUsersDesc() != null) {
            mTvAttentionUser.setText(mBean.getJoinedUsersDesc());
        }

        // The circle_member string is formatted with the member count.
        mTvCircleMember.setText(getString(R.string.circle_member, mMemberCount));
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the "watch members" text registers this listener, and the id check limits the
        // action to it.
        if (v.getId() == R.id.tv_watch_circle_member) {
            RouteUtils.routeCircleMember(this, mGameId, mMemberCount);
        }
    }
}
