package app.core.base;

/**
 * The base of the screens' presenters: holds the view it reports to. A list screen that needs no
 * presenter of its own gets a plain one (no view). Kotlin callers name it {@code BasePresenter<*>}.
 */
public class BasePresenter<V> {
    protected V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }
}
