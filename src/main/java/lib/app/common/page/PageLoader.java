package lib.app.common.page;

/**
 * A list screen that loads its pages itself: the list base asks it for each page (refresh: the
 * first page again; offset: the page number; pageable: a further page is asked for).
 */
public interface PageLoader {
    void loadPage(boolean refresh, int offset, boolean pageable);
}
