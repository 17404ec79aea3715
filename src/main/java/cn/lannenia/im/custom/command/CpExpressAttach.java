package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A love confession between two users; the local status is kept on this device.
 */
public class CpExpressAttach extends CommandBean {

    public long cp_record_id;
    public String cp_express_local_status;

    public long getCp_record_id() {
        return cp_record_id;
    }

    public void setCp_record_id(long cp_record_id) {
        this.cp_record_id = cp_record_id;
    }

    public void setCp_express_local_status(String cp_express_local_status) {
        this.cp_express_local_status = cp_express_local_status;
    }

    public CpExpressAttach() {
        super(ChatConstant.CP_EXPRESS);
    }
}
