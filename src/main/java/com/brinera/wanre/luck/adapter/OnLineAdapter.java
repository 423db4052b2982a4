/*
 * Binds each row of an online user list: follow button, service and manager badges, name, profile
 * text, circular avatar, description, distance, an audio clip control, a report menu and a follow
 * callback. Audio playback goes through MediaHelper, and the static play_position marks which
 * row's clip is playing. Clicks on the audio area and playback completion change that marker and
 * call notifyDataSetChanged. That makes convert run again, so the marked row gets the playing
 * animation and every other row gets the idle icon. onActivityClose stops playback and clears the
 * marker, and setData appends to the list given to the constructor.
 */
package com.brinera.wanre.luck.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brinera.wanre.R;
import com.brinera.wanre.bean.UserBean;
import com.brinera.wanre.bean.UserManagerBean;
import com.brinera.wanre.dialog.ReportDialog;
import com.brinera.wanre.util.MediaHelper;
import com.brinera.wanre.util.RouteUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OnLineAdapter extends CommonAdapter<UserBean> {
    /**
     * Being static, this row marker is shared by every instance of the adapter, and -1 means no
     * row is playing; it holds an adapter position, not a user.
     */
    private static int play_position = -1;
    private final Context context;
    private FragmentManager manager;
    private List<UserBean> datas;
    /**
     * Holds the play button of whichever row was bound last, so startAnima acts on that row rather
     * than on the row whose clip is playing.
     */
    private ImageView iv_autio;
    /**
     * Shared by all instances; startAnima uses it to start the frame animation after a delay
     * instead of at once.
     */
    public static Handler mHandler = new Handler();
    /**
     * Set through setonAttentionClick; while it is null, tapping follow does nothing.
     */
    private setOnAttentionClickListener listener;

    public OnLineAdapter(Context context, List<UserBean> datas, FragmentManager manager) {
        super(context, R.layout.item_luck_online, datas);
        this.manager = manager;
        this.context = context;
        // Kept so setData can append to the same list handed to the base adapter.
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final UserBean bean, final int position) {
        // The follow button shows only for users not yet followed, and the manager badge only when
        // a UserManagerBean exists and reports a manager.
        viewHolder.setVisible(R.id.tv_attention, !bean.isFollow());
        viewHolder.setVisible(R.id.iv_icon, bean.isKeFu());
        UserManagerBean userManager = bean.getUserManager();
        boolean isShow = userManager != null && userManager.isIsManager();
        viewHolder.setVisible(R.id.tv_manager_icon, isShow
        );
        /**
         * 昵称
         */
        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
        /**
         * 头像
         */
        ImageView iv_head = (ImageView) viewHolder.getView(R.id.iv_head);
        /**
         * 资料
         */
        TextView tv_info = (TextView) viewHolder.getView(R.id.tv_info);
        /**
         * 距离
         */
        TextView tv_distance = (TextView) viewHolder.getView(R.id.tv_distance);
        /**
         * 关注
         */
        TextView tv_attention = (TextView) viewHolder.getView(R.id.tv_attention);
        /**
         * 文字内容
         */
        TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);
        /**
         * 声音布局
         */
        View rely_audio = viewHolder.getView(R.id.rely_audio);
        /**
         * 声音播放按钮
         */
        iv_autio = (ImageView) viewHolder.getView(R.id.iv_autio);
        /**
         * 查看更多
         */
        ImageView iv_more = (ImageView) viewHolder.getView(R.id.iv_more);
        /**
         * 音频长度
         */
        TextView tv_audio_length = (TextView) viewHolder.getView(R.id.tv_audio_length);
        /**
         * 昵称
         */
        tv_name.setText(bean.getUsername());
        /**
         * 资料
         */
        tv_info.setText(bean.getProfileInfo());


        /**
         * 文字内容
         */
        if (!TextUtils.isEmpty(bean.getDescription())) {
            tv_content.setText(bean.getDescription());
        } else {
            // Rows are recycled, so an empty description must clear the text or the previous
            // user's text would stay visible.
            tv_content.setText("");
        }
        if (!TextUtils.isEmpty(bean.getAvatarImage().getUrl())) {
            // 加载头像显示圆图
            Glide.with(iv_head)
                    .load(bean.getAvatarImage().getUrl())
                    .placeholder(R.drawable.bg_efefef_28)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_head);
        } else {
            // An empty URL is still passed to Glide so a recycled row drops the old avatar and
            // shows the placeholder.
            Glide.with(iv_head)
                    .load("")
                    .placeholder(R.drawable.bg_efefef_28)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_head);
        }
        if (bean.getAudio() != null) {
            if (!TextUtils.isEmpty(bean.getAudio().getLength())) {
                // The length is taken as milliseconds and shown in whole seconds by integer
                // division, e.g. "15300" gives 15 and the text "15”"; a non-numeric length throws
                // NumberFormatException.
                tv_audio_length.setText(Integer.parseInt(bean.getAudio().getLength()) / 1000 + "”");
            }
            rely_audio.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the audio area's space in the layout.
            rely_audio.setVisibility(View.INVISIBLE);
        }
        // Only the row whose position equals play_position animates; the others are reset to the
        // static icon, because a recycled view may still hold the animation background.
        if (play_position == position) {
            startAnima();
        } else {
            iv_autio = (ImageView) viewHolder.getView(R.id.iv_autio);
            iv_autio.setBackgroundResource(R.drawable.icon_yuyin);
        }
        /**
         * 距离
         */
        tv_distance.setText(bean.getDistance() == null ? "" : bean.getDistance());
        // The click handler has three outcomes: stop the clip when this row is playing, switch to
        // this row's clip when another plays, or start this clip when nothing plays.
        viewHolder.getView(R.id.rely_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaHelper.isPlaying()) {
                    // Tapping the row that is playing stops and releases the player and clears the
                    // marker.
                    if (play_position == position) {
                        play_position = -1;
                        MediaHelper.pause();
                        MediaHelper.release();
                    } else {
                        play_position = position;
                        // Both completion listeners clear the marker and refresh, so the animation
                        // stops once the clip ends.
                        MediaHelper.playSound(bean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                /**
                                 * 录音播放完成
                                 */
                                play_position = -1;
                                notifyDataSetChanged();
                            }
                        });
                    }
                    notifyDataSetChanged();
                } else {
                    play_position = position;
                    if (bean.getAudio() != null) {
                        // A clip with no URL plays nothing; a row with no audio object only shows
                        // a toast.
                        if (!TextUtils.isEmpty(bean.getAudio().getUrl())) {
                            MediaHelper.playSound(bean.getAudio().getUrl(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    /**
                                     * 录音播放完成
                                     */
                                    play_position = -1;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        ToastUtils.s(context, "未上传音频");
                    }
                }
                // This refresh reruns convert for every row, so the newly marked row starts
                // animating and the old one goes back to the idle icon.
                notifyDataSetChanged();
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting opens the report screen for this row's user; cancelling only
                // dismisses the dialog.
                ReportDialog dialog = new ReportDialog("举报", new ReportDialog.ReportDialogListener() {
                    @Override
                    public void onSubmitClick(ReportDialog dialog) {
                        RouteUtils.routeReportActivity(context, bean.getUserId(), null);
                    }

                    @Override
                    public void onCancelClick(ReportDialog dialog) {
                        dialog.dismiss();
                    }
                });
                // The dialog is shown through the FragmentManager passed to the constructor.
                dialog.show(manager);
            }
        });
        //关注
        tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one captured when the row was bound.
                    listener.setAttentionClick(bean, position);
                }
            }
        });
    }

    /**
     * 开始动画
     */
    public void startAnima() {
        // This is called from convert, so it works on the row being bound; the cast below requires
        // animation_audio_play to be a frame animation, and its start is posted 600 ms later.
        iv_autio.setBackgroundResource(R.drawable.animation_audio_play);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_autio.getBackground();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        }, 600);
    }

    /**
     * Callback for follow taps; it gets the row's bean and its bind-time position.
     */
    public interface setOnAttentionClickListener {
        void setAttentionClick(UserBean userBean, int position);
    }

    /**
     * 释放资源
     */
    public void onActivityClose() {
        // Cleans up only if audio is playing. play_position is always reset so no row shows as
        // playing later.
        play_position = -1;
        if (MediaHelper.isPlaying()) {
            // Pause comes before release, matching the order used in the click handler.
            MediaHelper.pause();
            MediaHelper.release();
        }
    }

    public void setData(List<UserBean> list) {
        // Appends rather than replaces, so the same list passed twice shows its users twice; an
        // empty list still triggers a refresh.
        this.datas.addAll(list);
        notifyDataSetChanged();
    }

    public void setonAttentionClick(setOnAttentionClickListener listener) {
        this.listener = listener;
    }
}
