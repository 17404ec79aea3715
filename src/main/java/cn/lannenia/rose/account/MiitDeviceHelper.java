/*
 * Starts the MdidSdkHelper identifier SDK with this object as its listener. When the SDK reports
 * back through OnSupport, the OAID and AAID are stored in DeviceIdStore. initDevice must be called
 * first so the SDK has a listener to call back.
 */
package cn.lannenia.rose.account;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import lib.core.common.Logger;
import app.config.AppConfig;
import lib.app.main.device.DeviceIdStore;

public class MiitDeviceHelper implements IIdentifierListener {

    public static final String TAG = "MiitDeviceHelper";

    public static MiitDeviceHelper instance;

    public static MiitDeviceHelper getInstance() {
        if (instance == null) {
            instance = new MiitDeviceHelper();
        }
        return instance;
    }

    /**
     * In debug builds, logs a message for each known error code returned by InitSdk; any other
     * code is logged with an empty message.
     */
    public void initDevice(Context context) {
        int errCode = CallFromReflect(context);
        if (AppConfig.DEBUG) {
            String msg = "";
            if (errCode == 1008612){
                msg = "不支持的设备";
            }else if (errCode == 1008613){
                msg = "加载配置文件出错";
            }else if(errCode == 1008611){
                msg = "不支持的设备厂商";
            }else if(errCode == 1008614){
                msg = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
            }else if(errCode == 1008615){
                msg = "反射调用出错";
            }
            Logger.log(TAG, msg);
        }
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier leaves both stored ids untouched.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        DeviceIdStore.saveOaid(oaid);
        String aaid = _supplier.getAAID();
        DeviceIdStore.saveAaid(aaid);
        // Released only after both ids have been read, because both reads go through this
        // supplier.
        _supplier.shutDown();
    }
}
