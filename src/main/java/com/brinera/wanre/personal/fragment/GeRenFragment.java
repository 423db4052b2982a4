/*
 * Shows a user's profile details from the UserBean given to the constructor. initView looks up
 * every view, and bindData fills them in: plain text fields, a joined text for multi-choice items,
 * hobby tags, joined circles and a skills list. bindData compares the profile's id with the
 * logged-in user from UserModel to choose the skills heading and an isSelf flag for the skill
 * adapter. Taps on a circle or a skill route to other screens.
 */
package com.brinera.wanre.personal.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseFragment;
import com.brinera.wanre.bean.GameBean;
import com.brinera.wanre.bean.SelectedItemBean;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserSkillBean;
import com.brinera.wanre.config.UserModel;
import com.brinera.wanre.game.PersonalSkillAdapter;
import com.brinera.wanre.personal.adapter.GeRen_CircleAdapter;
import com.brinera.wanre.personal.adapter.TagAdapter;
import com.brinera.wanre.personal.model.PersonalViewModel;
import com.brinera.wanre.util.FormatUtil;
import com.brinera.wanre.util.RouteUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeRenFragment extends BaseFragment<PersonalViewModel> {

    /**
     * These view fields are filled in initView, not in findView, and bindData reads them
     * afterwards.
     */
    private TextView tv_jianjie,tv_address,tv_juese,tv_xingzuo,
            tv_hobby,tv_qinggan,tv_find;
    private RecyclerView rely_qunzu,rely_circle, rv_tag, rvSkill;

    private UserBean mUserBean;
    private TextView tvHint;

    /**
     * bindData reads this user and calls getUserId on it without a null check.
     */
    public GeRenFragment(UserBean userBean) {
        mUserBean = userBean;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal_geren;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Left empty, because initView does all the view lookups.
     */
    @Override
    protected void findView() {

    }

    @Override
    protected void initView() {
        tv_jianjie = mRootView.findViewById(R.id.tv_jianjie);
        tv_address = mRootView.findViewById(R.id.tv_address);
        tv_juese = mRootView.findViewById(R.id.tv_juese);
        tv_xingzuo = mRootView.findViewById(R.id.tv_xingzuo);
        tv_hobby = mRootView.findViewById(R.id.tv_hobby);
        tv_qinggan = mRootView.findViewById(R.id.tv_qinggan);
        tv_find = mRootView.findViewById(R.id.tv_find);

        rely_qunzu = mRootView.findViewById(R.id.rely_qunzu);
        rely_circle = mRootView.findViewById(R.id.rely_Circle);

        rv_tag = mRootView.findViewById(R.id.rv_tag);
        rvSkill = mRootView.findViewById(R.id.rv_skill);
        tvHint = mRootView.findViewById(R.id.hint);
    }

    @Override
    public void bindData() {
        // isSelf becomes true only when someone is logged in and the ids are equal. A null
        // logged-in user counts as viewing someone else.
        boolean isSelf = false;
        UserBean user = UserModel.getInstance().getUser();
        if (user != null && mUserBean.getUserId().equals(user.getUserId())) {
            tvHint.setText("我的技能");
            isSelf = true;
        } else {
            tvHint.setText("他的技能");
        }
        // An empty description leaves the view's existing text in place. The residence and zodiac
        // fields are handled the same way.
        if (!TextUtils.isEmpty(mUserBean.getDescription())) {
            tv_jianjie.setText(mUserBean.getDescription());
        }
        if (!TextUtils.isEmpty(mUserBean.getResidence())) {
            tv_address.setText(mUserBean.getResidence());
        }
        // A role of -1 shows blank. Any other value is divided by 100 as a float before
        // formatting; for example, 50 becomes 0.5f.
        tv_juese.setText(mUserBean.getRole() == -1 ? "" : FormatUtil.formatRole(mUserBean.getRole() / 100f));
        if (!TextUtils.isEmpty(mUserBean.getZodiac())) {
            tv_xingzuo.setText(mUserBean.getZodiac());
        }
        if (mUserBean.getHobbyList() != null && mUserBean.getHobbyList().size() > 0) {
            //兴趣爱好在下方的标签列表中展示
        }
        // Relationship state and looking-for are shown only when their lists are non-empty.
        // Otherwise the views keep their existing text.
        if (mUserBean.getRelationState() != null && mUserBean.getRelationState().size() > 0) {
            List<SelectedItemBean> relationStateList = mUserBean.getRelationState();
            setSelectedItemView(tv_qinggan, relationStateList);
        }
        if (mUserBean.getLookFor() != null && mUserBean.getLookFor().size() > 0) {
            List<SelectedItemBean> lookForList = mUserBean.getLookFor();
            setSelectedItemView(tv_find, lookForList);
        }

        // Copies the joined circles into a new list, so a null list becomes an empty adapter.
        List<GameBean> data = new ArrayList<>();
        if (mUserBean.getJoinedCircle() != null) {
            data.addAll(mUserBean.getJoinedCircle());
        }

        //加入的圈层
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.WRAP){
            // Vertical scrolling is off, so this list does not scroll by itself. Its items wrap
            // onto new rows.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // A second manager is needed for the hobby tags, because each RecyclerView needs its own
        // layout manager instance.
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //兴趣爱好
        rv_tag.setLayoutManager(layoutManager1);
        // Only hobbies marked selected become tags. A null hobby list gives no tags.
        List<SelectedItemBean> hobbyList = mUserBean.getHobbyList();
        List<SelectedItemBean> data1 = new ArrayList<>();
        if (hobbyList != null) {
            for (SelectedItemBean bean : hobbyList) {
                if (bean.isSelected()) {
                    data1.add(bean);
                }
            }
        }
        TagAdapter qunzuadapter = new TagAdapter(getActivity(), data1);
        rv_tag.setAdapter(qunzuadapter);

        //适配器
        rely_circle.setLayoutManager(layoutManager);
        GeRen_CircleAdapter circleAdapter = new GeRen_CircleAdapter(getActivity(), data);
        rely_circle.setAdapter(circleAdapter);
        circleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Looks up the tapped circle in the adapter's own data by position.
                RouteUtils.routeGamePlaza(view.getContext(), circleAdapter.getDatas().get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        com.brinera.wanre.game.PersonalSkillAdapter skillAdapter = null;
        final List<UserSkillBean> skills = mUserBean.getSkills();
        rvSkill.setLayoutManager(new LinearLayoutManager(getContext()));
        // Receives the isSelf flag decided above, along with the user and the skills list straight
        // from getSkills.
        skillAdapter = new PersonalSkillAdapter(getContext(), mUserBean, isSelf, skills);
        rvSkill.setAdapter(skillAdapter);
        skillAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // skills is final so this listener can index it. The profile user's id and the
                // tapped skill's id choose the skill page.
                RouteUtils.routeSkillInfoActivity(getContext(), mUserBean.getUserId(), skills.get(position).getSkillId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Joins the names of the selected items with "、". For example, selected A and B give "A、B". A
     * null or empty list, or one with nothing selected, sets the text to empty.
     */
    private void setSelectedItemView(TextView tv, List<SelectedItemBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (SelectedItemBean bean : list) {
                if (bean.isSelected()) {
                    sb.append(bean.getName() + "、");
                }
            }
            // Drops the trailing separator that the loop appends after the last name.
            tv.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
        } else {
            tv.setText("");
        }
    }
}
