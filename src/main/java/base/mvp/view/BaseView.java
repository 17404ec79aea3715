package base.mvp.view;

import com.trello.rxlifecycle3.LifecycleProvider;

/** The screen side of a presenter: the lifecycle its requests bind to, and a toast. */
public interface BaseView {
    LifecycleProvider<?> getLifecycleProvider();

    void showToast(String msg);
}
