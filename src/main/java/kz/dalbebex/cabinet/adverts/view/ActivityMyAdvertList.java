/*
 * Shows the signed-in user's own adverts for one storage, named by the "storage_id" extra of the
 * launching intent. It turns that id into a localized toolbar subtitle. It then passes the id, the
 * subtitle and the user info parcelable to MyAdvertListFragment in an arguments bundle, and places
 * the fragment in the list container.
 */
package kz.dalbebex.cabinet.adverts.view;

import android.os.Bundle;

import kz.dalbebex.R;
import kz.dalbebex.ui.BaseDalbebexFragmentActivity;

public class ActivityMyAdvertList extends BaseDalbebexFragmentActivity {

    public static final String EXTRA_USER_INFO = "EXTRA_USER_INFO";
    /**
     * Key under which the user info is passed on to the fragment; EXTRA_USER_INFO is the key read
     * from the intent.
     */
    private static final String ARG_USER_INFO = "ARG_USER_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advert_list);
        initToolbar(R.id.toolbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The extras must contain "storage_id" and EXTRA_USER_INFO; both are forwarded unchanged
        // to the fragment.
        Bundle bunldeData = getIntent().getExtras();
        Bundle bundle = new Bundle();
        bundle.putString("storage_id", bunldeData.getString("storage_id"));
        setActionBarTitle(getString(R.string.my_adverts));
        // A storage id not matched below stays as the raw id, so "other" would be shown as the
        // subtitle "other".
        String subTitle = bunldeData.getString("storage_id");
        if(subTitle.equals("live")) {
            subTitle = getString(R.string.adv_live);
        } else if(subTitle.equals("archive")){
            subTitle = getString(R.string.adv_archive);
        } else if(subTitle.equals("moder")) {
            subTitle = getString(R.string.adv_moderation);
        } else if(subTitle.equals("deleted")) {
            subTitle = getString(R.string.adv_deleted);
        } else if(subTitle.equals("draft")) {
            subTitle = getString(R.string.adv_draft);
        } else if(subTitle.equals("limit_pay")) {
            subTitle = getString(R.string.adv_limit);
        } else if(subTitle.equals("rejected")) {
            subTitle = getString(R.string.adv_rejected);
        }
        bundle.putString("page_subtitle", subTitle);
        bundle.putParcelable(ARG_USER_INFO, bunldeData.getParcelable(EXTRA_USER_INFO));
        actionBar.setSubtitle(subTitle);
        // After recreation the fragment already exists and keeps its earlier arguments; only a
        // newly created fragment receives the bundle built here.
        MyAdvertListFragment fragment = (MyAdvertListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_item_list);
        if(fragment == null) {
            fragment = new MyAdvertListFragment();
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_item_list, fragment).commit();
    }
}
