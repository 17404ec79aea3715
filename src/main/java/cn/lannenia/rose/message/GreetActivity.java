/*
 * Chooses the fragment this chat screen shows. It shows nothing until the relation state is first
 * reported, a greeting fragment while no relation has been built, and the parent's regular chat
 * fragment afterwards. updateRelation records the state and then calls the parent's
 * refreshFragment.
 */
package cn.lannenia.rose.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.common.MessageActionListener;

@Route(path = "/chat/greet")
public class GreetActivity extends SingleChatExActivity {

    /**
     * Only ever changes from false to true, so once greeted the greeting fragment is not chosen
     * again in this activity.
     */
    public boolean greeted = false;
    public boolean ready = false;


    @Override
    public Fragment createFragment() {
        if (ready) {
            if (!greeted) {
                // Created through the FragmentFactory and given the activity's extras, from which
                // GreetFragment reads PARAMS_UID and PARAMS_IM_ID.
                GreetFragment greetFragment = (GreetFragment) getSupportFragmentManager().getFragmentFactory().instantiate(
                        getClassLoader(), GreetFragment.class.getName());
                greetFragment.setArguments(getIntent().getExtras());
                // the greet screen's [礼物] action opens this chat's gift panel
                greetFragment.setActionListener(new MessageActionListener() {
                    @Override
                    public void onGiftSelected() {
                        onGiftClick();
                    }
                });
                return greetFragment;
            } else {
                return super.createFragment();
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean isFriendsChannel() {
        // True only while the greeting phase lasts.
        return !greeted;
    }

    @Override
    public void updateRelation(boolean relationBuilt) {
        ready = true;
        if (!greeted) {
            if (relationBuilt) {
                greeted = true;
            }
        }
        refreshFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
