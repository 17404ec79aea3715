/*
 * Holds a prop effect used during a call: the animation and sound URLs, the target user's uid and
 * a charge-dialog flag, each readable through a getter and most writable through a setter.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A prop one partner uses on the other during a call.
 */
public class CpPropsAttachment extends CommandBean {

    public String anim_url;
    public String sound;
    /**
     * -1 stays the value until a local index is written through the setter or the public field.
     */
    public int local_props_index = -1;
    public long target_uid;
    public boolean show_charge_dialog;

    public String getAnim_url() {
        return anim_url;
    }

    public String getSound() {
        return sound;
    }

    public int getLocal_props_index() {
        return local_props_index;
    }

    public long getTarget_uid() {
        return target_uid;
    }

    /**
     * show_charge_dialog has a getter but no setter, so it is written through the public field.
     */
    public boolean getShow_charge_dialog() {
        return show_charge_dialog;
    }

    public void setAnim_url(String anim_url) {
        this.anim_url = anim_url;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setLocal_props_index(int local_props_index) {
        this.local_props_index = local_props_index;
    }

    public void setTarget_uid(long target_uid) {
        this.target_uid = target_uid;
    }

    public CpPropsAttachment() {
        super(ChatConstant.CP_PROPS);
    }
}
