package app.core.base;

import java.util.Map;

/** What a paged list asks the backend for: the path, the page size and one page's parameters. */
public interface RequestProvider {
    String getPath();

    int getPageSize();

    /** The parameters of page pageIndex (from 1). */
    Map<String, Object> getParams(int pageIndex);
}
