/*
 * Shows a full-screen, swipeable gallery of images given as two parallel URL arrays. Full-size
 * images are loaded, and the cached bitmap for the large URL serves as a placeholder meanwhile.
 * The action bar overlays the photos with a translucent background, shows the one-based position
 * out of the total, and is toggled by tapping a photo. The share item turns the current full image
 * into a shared file and offers it through a chooser. The current page is kept across recreation.
 */
package kz.dalbebex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;

import java.io.File;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityPhotoGallery extends BaseDalbebexFragmentActivity {
	
	private HackyViewPager mViewPager;
	private String[] mImagesFull;
	private String[] mImagesLarge;
    private static final String SAVED_POSITION = "saved_position";
    private PhotoViewAttacher.OnViewTapListener imageClickListener;
    
    private Context mContext = this;

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Overlay mode must be requested before super.onCreate sets up the window and action bar.
    	getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    	super.onCreate(savedInstanceState);
    	
    	mViewPager = new HackyViewPager(mContext);
    	setContentView(mViewPager);
    	
    	actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
		
        Bundle extras = getIntent().getExtras();
        int position = 0; 
        // A fresh start opens at item_position. After recreation, the saved page is used instead.
        if (savedInstanceState == null) {
        	position = extras.getInt("item_position");
        } else {
        	position = savedInstanceState.getInt(SAVED_POSITION);
        }
        
        // Both arrays are read at the same position, so the large array must be at least as long
        // as the full one. The page count comes from the full array.
        mImagesFull = extras.getStringArray("images_full_array");
        mImagesLarge = extras.getStringArray("images_large_array");
        
        mViewPager.setAdapter(new GalleryPagerAdapter(mContext));
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int page) {
				changeTitle(page);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        
        // The page listener fires only on later changes, so the first title is set here.
        changeTitle(position);
        
        imageClickListener = new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				toggleActionBar();
			}
        };
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	checkInternetConnection();
    }
    
    private void checkInternetConnection() {
		if (!Helper.isConnectionAvailable(mContext)) {
			Toast.makeText(mContext, R.string.error_network, Toast.LENGTH_LONG).show();
		}
    }
    
	public void toggleActionBar() {
		if (actionBar.isShowing()) {
	        actionBar.hide();
	    } else {
	        actionBar.show();
	    }
	}

    private void changeTitle(int pos) {
    	// For example, pos 0 with 5 images gives "1 из 5".
    	actionBar.setTitle(String.valueOf(pos + 1) + " из " + String.valueOf(mImagesFull.length));
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ac_photo_gallery, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_share:
				imageSend();
				break;
			default:
				return super.onOptionsItemSelected(item);
        }
        return true;
	}
	
	private void imageSend() {
		AQuery aq = new AQuery(mContext);
		// The file name carries the current time, so each share gets a new file. A null file means
		// no chooser is shown.
		File file = aq.makeSharedFile(mImagesFull[mViewPager.getCurrentItem()], "img_"+String.valueOf(System.currentTimeMillis())+".png");
		
		if (file != null)
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND); 
			sendIntent.setType("image/jpeg"); 
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); 
			startActivityForResult(Intent.createChooser(sendIntent, "Поделиться:"), 0);
		}
	}
	
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Restored in onCreate in place of item_position.
		outState.putInt(SAVED_POSITION, mViewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
    
    private class GalleryPagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;
		private AQuery aq;
		
		public GalleryPagerAdapter(Context context) {
			mInflater = LayoutInflater.from(context); 
		}

		@Override
		public int getCount() {
			return mImagesFull.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			FrameLayout photoViewContainer = (FrameLayout) mInflater.inflate(R.layout.ac_photo_gallery, container, false);
			PhotoView photoView = (PhotoView) photoViewContainer.findViewById(R.id.photoview);
			// A new AQuery is bound to each page's view. The field holds only the most recent one.
			aq = new AQuery(photoViewContainer);
			
			// Arguments: no memory cache, file cache on, no target width, no fallback resource,
			// the cached large bitmap as preset, and no animation.
			aq.id(photoView)
			.image(mImagesFull[position], false, true, 0, 0, aq.getCachedImage(mImagesLarge[position]), 0);
			
			photoView.setOnViewTapListener(imageClickListener);
			
			container.addView(photoViewContainer, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return photoViewContainer;
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
	    }
	
		@Override
		public boolean isViewFromObject(View v, Object o) {
			// The page object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return v == o; 
		}
	}
}
