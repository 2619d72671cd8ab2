/*
 * Outcome of loading favourite adverts, holding either a list or an exception. isSuccess checks
 * only that no exception is set, so a null list still counts as success.
 */
package kz.dalbebex.objects.favorite;

import java.util.List;

import kz.dalbebex.objects.Advert;

public class FavoriteAdvertsResponse {

	private List<Advert> mAdverts;
	private Exception mException;

	public FavoriteAdvertsResponse(List<Advert> adverts){
		mAdverts = adverts;
	}

	public FavoriteAdvertsResponse(Exception exception){
		mException = exception;
	}

	public boolean isSuccess(){
		return mException == null;
	}

	public List<Advert> getAdverts() {
		return mAdverts;
	}

	public Exception getException(){
		return mException;
	}
}
