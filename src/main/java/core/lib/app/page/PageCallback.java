package core.lib.app.page;

/** A page told to reload what it shows (its tab was tapped again, a pull). */
public interface PageCallback {
    void onPageRefresh();
}
