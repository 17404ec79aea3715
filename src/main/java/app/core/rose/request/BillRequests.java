/*
 * Builds the RequestProvider for the rose bill list: the ROSE_BILL_LIST path, a page size of 20,
 * and for each page the p_index and p_size parameters, built with the context captured by create.
 */
package app.core.rose.request;

import android.content.Context;

import app.core.base.RequestProvider;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import java.util.Map;

/** The rose bill list's requests: ROSE_BILL_LIST, 20 bills a page. */
public final class BillRequests {
    public static final int PAGE_SIZE = 20;

    private BillRequests() {
    }

    public static RequestProvider create(final Context context) {
        return new RequestProvider() {
            @Override
            public String getPath() {
                return ApiUrls.ROSE_BILL_LIST;
            }

            @Override
            public int getPageSize() {
                return PAGE_SIZE;
            }

            @Override
            public Map<String, Object> getParams(int pageIndex) {
                // pageIndex is sent as given; p_size uses the same PAGE_SIZE that getPageSize
                // reports.
                return new ApiRequest.RequestParamsBuilder().put("p_index", pageIndex).put("p_size", PAGE_SIZE).build(context);
            }
        };
    }
}
