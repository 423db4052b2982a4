/*
 * Records a short voice clip while the user holds the mic image, lets them replay or delete it,
 * and hands the file path to the listener on submit. A long press starts recording when the three
 * permissions are held, and lifting the finger calls stopRecord. A Recoder thread configures
 * MediaRecorder under the dialog's monitor, while a Handler runnable ticks once per second to
 * update the counter and stops recording after 15 seconds; clips under 3 seconds are discarded.
 * The finish button first switches to a playback view, then submits on a second press. isRecord,
 * isFinish, timeing, mediarecorder and mAudioPath are shared by all these paths.
 */
package com.brinera.wanre.dialog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseDialogFragment;
import com.brinera.wanre.base.BaseViewModel;
import com.brinera.wanre.util.MediaHelper;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public class PersonalAudioDialog extends BaseDialogFragment<BaseViewModel> implements View.OnClickListener {
    private TextView tv_time;
    private TextView tv_time1;
    /**
     * Seconds counted since startRecord reset it to 0; stopRecord compares it against 3.
     */
    public int timeing;
    public  Handler handler = new Handler();

    /**
     * Started by startRecord one second after recording begins. timeing is bumped before the
     * isRecord check, so a tick landing after stopRecord still counts once but posts no further
     * tick. Trace: ticks 1 to 15 show the count and re-post, from tick 3 the finish button takes
     * its active background, and tick 16 calls stopRecord, so a held press records about 15
     * seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每隔1s循环执行run方法
            timeing++;
            if(!isRecord){
                return;
            }
            if(timeing <=15){
                tv_time.setText(timeing + "”");
                if(timeing >=3){
                    btn_finish.setBackgroundResource(R.drawable.bg_ff3000_18);
                }
                handler.postDelayed(this, 1000);
            }else{
                stopRecord();
            }
        }
    };

    public interface PersonalAudioDialogListener {
        void onSubmitClick(PersonalAudioDialog dialog,String mAudioPath);
        void onCancelClick(PersonalAudioDialog dialog);
        void deleteAudio(PersonalAudioDialog dialog);
    }



    private PersonalAudioDialogListener mListener;
    private ImageView iv_yuyin;
    private Button btn_finish;
    private Button btn_quxiao;
    private RelativeLayout r2;
    private ImageView iv_delete;
    private ImageView iv_start;
    private Activity context;

    /**
     * isFinish turns true only when a recording of at least 3 seconds stops, and gates the first
     * finish press; isRecord is true while recording and is checked by both the tick and the
     * Recoder thread.
     */
    private boolean isFinish = false;
    private boolean isRecord = false;

    public PersonalAudioDialog(Activity context, PersonalAudioDialogListener listener){
        this.context = context;
        mListener = listener;
    }
    private MediaPlayer mediaPlayer;

    @Override
    protected void findView() {
        tv_time = mRootView.findViewById(R.id.tv_time);
        tv_time1 = mRootView.findViewById(R.id.tv_time1);
        iv_yuyin = mRootView.findViewById(R.id.iv_yuyin);
        btn_finish = mRootView.findViewById(R.id.btn_finish);
        btn_quxiao = mRootView.findViewById(R.id.btn_quxiao);
        r2 = mRootView.findViewById(R.id.r2);
        iv_delete = mRootView.findViewById(R.id.iv_delete);
        iv_start = mRootView.findViewById(R.id.iv_start);
        mediaPlayer = new MediaPlayer();
        iv_start.setBackground(context.getDrawable(R.drawable.icon_yuyin1));

    }

    @Override
    protected void initView() {
        btn_finish.setOnClickListener(this);
        btn_quxiao.setOnClickListener(this);
        r2.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        r2.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    private MediaRecorder mediarecorder;
    @Override
    public void bindData() {
        iv_yuyin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recording starts only if all three permissions are already granted; nothing
                // requests them here, so without them the long press does nothing.
                String[] perms = {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
                if(EasyPermissions.hasPermissions(context, perms)){
                    startRecord();
                }
                return false;
            }
        });

        iv_yuyin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any lift of the finger calls stopRecord, whether or not a recording is running;
                // returning false leaves the event to the view's own handling, which includes the
                // long-press detection.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    stopRecord();
                }
                return false;
            }
        });

    }
    private Recoder recoder;
    private String mAudioPath ;
    /**
     * Needs mounted external storage, otherwise only a toast is shown and no state changes. It
     * resets the counter, flags and visuals, starts a fresh Recoder thread and restarts the tick
     * chain.
     */
    private void startRecord() {
        if(Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)){


            tv_time.setText("");
            isFinish = false;
            isRecord = true;
            timeing = 0;
            btn_finish.setBackgroundResource(R.drawable.bg_c3c3c3_18);
            tv_time.setTextColor(Color.parseColor("#ff3000"));
            iv_yuyin.setImageResource(R.drawable.record_active);

            //录音
            recoder = new Recoder();
            recoder.start();
            // Removing any pending tick first keeps a single chain alive; two chains would advance
            // timeing twice per second.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }else{
            ToastUtils.s(context,"没有SD卡");
        }
    }

    /**
     * Synchronized on the dialog, the same monitor Recoder.run holds, so the recorder cannot be
     * stopped and released while the thread is still configuring it. Example: releasing at timeing
     * 2 shows the retry prompt in red, clears mAudioPath and leaves isFinish false; releasing at 3
     * or later sets isFinish.
     */
    private synchronized void stopRecord() {
        isRecord = false;

        if(timeing < 3){
            tv_time.setText("录音不足3s,请重新录制");
            tv_time.setTextColor(Color.parseColor("#ff3000"));
            mAudioPath = null;
        }else{
            isFinish = true;
        }
        if(mediarecorder!=null){
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured,
                // such as a stop right after start; catching it lets release still run.
                mediarecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediarecorder.release();
            mediarecorder = null;
        }
        iv_yuyin.setImageResource(R.drawable.record);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_update_yuyin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                // Two stages keyed on the delete icon: while it is hidden, a press needs isFinish
                // and swaps to the playback row with the recorded time copied over; once it is
                // shown, a press pauses any playback and submits mAudioPath.
                if(iv_delete.getVisibility() == View.VISIBLE){
                    if(MediaHelper.isPlaying()){
                        MediaHelper.pause();
                        stopAnima();
                    }
                    if(mListener != null){
                        mListener.onSubmitClick(this,mAudioPath);
                    }
                }else{
                    if(!isFinish){
                        return;
                    }
                    tv_time1.setText(tv_time.getText().toString());
                    r2.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_yuyin.setVisibility(View.INVISIBLE);
                    tv_time.setVisibility(View.GONE);
                }

                break;
            case R.id.btn_quxiao:
                if(MediaHelper.isPlaying()){
                    MediaHelper.pause();
                    stopAnima();
                }
                if(mListener != null){
                    mListener.onCancelClick(this);
                }
                break;

            case R.id.r2:
                // The playback row toggles: a tap pauses audio that is playing, otherwise it plays
                // the file at mAudioPath.
                if(MediaHelper.isPlaying()){
                    MediaHelper.pause();
                    stopAnima();
                }else{
                    if(mAudioPath != null){
                        Log.e("YU", "onClick: " + mAudioPath );
                    }
                    startAudio(mAudioPath);
                }
                break;
            case R.id.iv_delete:
                if(MediaHelper.isPlaying()){
                    MediaHelper.pause();
                    stopAnima();
                }
                // Removes the recorded file, then restores the recording view, prompt, counter and
                // flag, and finally tells the listener.
                deleteLocal(new File(mAudioPath));
                tv_time.setText("请按住录音3-15s");
                isFinish = false;
                timeing = 0;
                btn_finish.setBackgroundResource(R.drawable.bg_c3c3c3_18);
                tv_time.setTextColor(Color.parseColor("#111111"));
                r2.setVisibility(View.GONE);
                iv_delete.setVisibility(View.INVISIBLE);
                iv_yuyin.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                if(mListener != null){
                    mListener.deleteAudio(this);
                }
                break;
        }

    }


    /**
     * The animation starts before playback, and the completion callback stops it when the clip
     * ends.
     */
    private void startAudio(String mAudioPath) {
        startAnima();
        MediaHelper.playSound(mAudioPath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnima();
            }
        });
    }

    private AnimationDrawable animDrawable;

    /**
     * The static icon is restored first; the animation object stays referenced and is stopped if
     * still running.
     */
    public void stopAnima(){
        iv_start.setBackground(context.getDrawable(R.drawable.icon_yuyin1));
        if ((this.animDrawable != null) && (this.animDrawable.isRunning())) {
            this.animDrawable.stop();
        }
    }

    public void startAnima(){
        iv_start.setBackgroundResource(R.drawable.animation_audio_play1);
        // The cast requires animation_audio_play1 to be an animation-list drawable; the start is
        // deferred 600 ms through mHandler.
        this.animDrawable = (AnimationDrawable) iv_start.getBackground();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                animDrawable.start();
            }
        }, 600L);

    }
    /**
     * Static, so one handler is shared by every instance of the dialog.
     */
    public static Handler mHandler = new Handler();

    /**
     * Runs under the dialog's lock and returns at once if stopRecord already ran, so a quick
     * release never opens a recorder. Output always goes to voice.aac in the app's external audio
     * folder, so each recording overwrites the last. Source, format, encoder, output file,
     * prepare, start is the order MediaRecorder requires.
     */
    class Recoder extends Thread{
        @Override
        public void run() {
            super.run();
            synchronized (PersonalAudioDialog.this) {
                if(!isRecord){
                    return;
                }
                File file = getContext().getExternalFilesDir("audio");
                File mAudioFile = new File(file,"voice"+".aac");
                mAudioPath = mAudioFile.getAbsolutePath();
                if(mediarecorder == null)
                    mediarecorder = new MediaRecorder();
                mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediarecorder.setOutputFile(mAudioPath);
                try {
                    mediarecorder.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    mediarecorder.release();
                    mediarecorder = null;
                    return;
                }
                mediarecorder.start();
            }
        }
    }
    /**
     * Deletes a file, or a directory by recursing into its entries first. Returns true whenever
     * the path existed, whether or not the deletes succeed, and false when it did not exist.
     */
    public boolean deleteLocal(File file) {

        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteLocal(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
            return true;
        } else {
            return false;
        }
    }
}
