package core.lib.base.widget.banner;

/** A banner item: the picture it shows, as a url or path. */
public interface UrlPathProvider {
    String getUrlPath();
}
