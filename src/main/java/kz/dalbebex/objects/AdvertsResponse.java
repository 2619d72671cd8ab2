/*
 * Wraps either one page of adverts, together with the limit, offset and total count returned with
 * it, or a failure cause.
 */
package kz.dalbebex.objects;

import java.util.List;

import kz.dalbebex.api.response.Response;

public class AdvertsResponse extends Response<List<Advert>> {

    private int mLimit;
    private int mOffset;
    private long mTotal;

    public AdvertsResponse(List<Advert> data, int limit, int offset, long total) {
        super(data);
        this.mLimit = limit;
        this.mOffset = offset;
        this.mTotal = total;
    }

    /**
     * limit, offset and total stay 0 in the failure case.
     */
    public AdvertsResponse(Throwable cause) {
        super(cause);
    }


    public long getTotal() {
        return mTotal;
    }

    public int getLimit() {
        return mLimit;
    }

    public int getOffset() {
        return mOffset;
    }
}
