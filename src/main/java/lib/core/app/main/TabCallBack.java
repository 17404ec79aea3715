package lib.core.app.main;

/** A main-screen tab page told that its tab was tapped again while shown. */
public interface TabCallBack {
    void onTabReselected();
}
