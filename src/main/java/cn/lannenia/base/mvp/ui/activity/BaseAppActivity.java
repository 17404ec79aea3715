package cn.lannenia.base.mvp.ui.activity;

import android.os.Bundle;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

import app.core.common.toast.ToastUtil;
import cn.lannenia.base.activity.BaseActivity;

/**
 * A screen with a presenter: the presenter (getPresenterClass) is made in onCreate with this
 * screen as its view (getViewClass), and kept under the names the screens use.
 */
public abstract class BaseAppActivity<P, V> extends BaseActivity {

    public P presenter;
    public P mPresenter;

    public abstract Class<P> getPresenterClass();

    public abstract Class<V> getViewClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        mPresenter = presenter;
    }

    /** A presenter constructor taking the view is used, else the no-argument one. */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        Class<P> type = getPresenterClass();
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(this)) {
                    return (P) constructor.newInstance(this);
                }
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /** The page's statistics parameters; none by default. */
    public JSONObject getPageTrackParams() {
        return null;
    }

    public void goBack() {
        onBackPressed();
    }

    public void finishActivity() {
        finish();
    }
}
