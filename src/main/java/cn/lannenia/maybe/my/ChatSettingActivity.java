package cn.lannenia.maybe.my;

import android.os.Bundle;
import android.widget.Switch;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.AppConfig;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

/**
 * The chat settings ("/me/chat_setting", link wlmaybe://setting/video/female; the invite prompt of a
 * chat opens it): the switches for receiving video and voice call invitations, kept on the device
 * where {@link AppConfig} reads them.
 */
@Route(path = "/me/chat_setting")
public class ChatSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        Switch video = findViewById(R.id.sw_video_invite);
        video.setChecked(AppConfig.isVideoInviteEnabled());
        video.setOnCheckedChangeListener((v, checked) -> AppConfig.setVideoInviteEnabled(checked));
        Switch audio = findViewById(R.id.sw_audio_invite);
        audio.setChecked(AppConfig.isAudioInviteEnabled());
        audio.setOnCheckedChangeListener((v, checked) -> AppConfig.setAudioInviteEnabled(checked));
    }
}
