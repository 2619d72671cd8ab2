/*
 * Shows one storage of the user's adverts, such as live, archive or drafts. It reads storage_id
 * and the user info from the launching intent and turns storage_id into an action-bar subtitle.
 * Both values and the subtitle are then passed as arguments to the list fragment in
 * R.id.fragment_item_list.
 */
package kz.dalbebex.ui;

import android.os.Bundle;

import kz.dalbebex.R;
import kz.dalbebex.ui.fragment.FragmentMyAdvertList;

public class ActivityMyAdvertList extends BaseDalbebexFragmentActivity{
	
	public static final String EXTRA_USER_INFO = "EXTRA_USER_INFO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_advert_list);
		
		final Bundle extras = getIntent().getExtras();
    	Bundle arg = new Bundle();
    	arg.putString("storage_id", extras.getString("storage_id"));
	
		setTitleAndTrackScreen("Мои объявления");
		String subTitle = extras.getString("storage_id");
		// Each known storage id becomes a display phrase. Any other id stays as the raw id and is
		// still used as the subtitle.
		if (subTitle.equals("live")){
			subTitle = "на сайте";
		} else if (subTitle.equals("archive")){
			subTitle = "в архиве";
		} else if (subTitle.equals("moder")){
			subTitle = "у модератора";
		} else if (subTitle.equals("delete")){
			subTitle = "в удаленных";
		} else if (subTitle.equals("draft")){
			subTitle = "в черновиках";
		} else if (subTitle.equals("limit_pay")){
			subTitle = "в неоплаченных";
		}
		arg.putString("page_subtitle", subTitle);
		arg.putParcelable("ARG_USER_INFO", extras.getParcelable(EXTRA_USER_INFO));
		actionBar.setSubtitle(subTitle);
		
		FragmentMyAdvertList fragment = (FragmentMyAdvertList) getSupportFragmentManager().findFragmentById(R.id.fragment_item_list);
	    // Arguments are set only on a newly made fragment. A fragment restored by the fragment
	    // manager keeps the arguments it already had.
	    if (fragment == null) {
	    	fragment = new FragmentMyAdvertList();
	    	fragment.setArguments(arg);
	    }
	    
	    getSupportFragmentManager()
	            .beginTransaction()
	            .replace(R.id.fragment_item_list, fragment)
	            .commit();
	}
}
