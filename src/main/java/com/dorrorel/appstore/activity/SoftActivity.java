/*
 * Fetches one page of app listings over HTTP and shows it as a five-page ViewPager driven by a row
 * of radio buttons. The integer "type" extra picks the page to request; type 4 hides the category
 * tab and uses a layout without the category fragment. onCreate finds the views and attaches
 * listeners, then getData requests the page. Only a successful parse with result "0000" builds the
 * fragments and the adapter; any other outcome shows a failure panel whose button retries. Pages 0
 * and 4 hold blank fragments that the page listener bounces away from, and the pager and radio
 * buttons keep each other in step.
 */
package com.dorrorel.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dorrorel.View.AlmasButton;
import com.dorrorel.activity.AlmasFragmentActivity;
import com.dorrorel.appstore.R;
import com.dorrorel.appstore.fragment.SoftCategoryFragment;
import com.dorrorel.appstore.fragment.SoftPopularFragment;
import com.dorrorel.appstore.fragment.SoftRecommendFragment;
import com.dorrorel.appstore.item.PagesData;
import com.dorrorel.appstore.tools.GetUrl;
import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;

public class SoftActivity extends AlmasFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Pages 0 to 4, where 0 and 4 are always blank edge pages.
	 */
	private static final int TAB_INDEX_COUNT = 5;
	
	/**
	 * Pager positions that the popular, category and recommend radio buttons select, in that
	 * order.
	 */
	private static final int TAB_INDEX_ONE = 3;
	private static final int TAB_INDEX_TWO = 2;
	private static final int TAB_INDEX_THREE = 1;
	
	private RadioGroup mRadioGroup;
	
	RadioButton mRadioButtonpopular,mRadioButtoncategory,mRadioButtonrecommend;
	
	ViewPager mViewPager;
	ViewPagerAdapter mViewPagerAdapter;
	
	SoftRecommendFragment mFragmentRecommend;
	SoftPopularFragment mFragmentPopular;
	SoftCategoryFragment mFragmentCategory;
	
	View waitView,mButton;
    private AsyncHttpClient asyncHttpClient;
    ProgressBar wait_prog;
    RelativeLayout wait_fail;
    private AlmasButton wait_fail_btn;
    
    int page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_softfragment);
        
		asyncHttpClient = new AsyncHttpClient();
        // Defaults to 2 when the extra is absent; it is used for the request URL, the type-4
        // layout choice and the string passed to two fragments.
        page = getIntent().getIntExtra("type", 2);
        
		iniController();
		iniListener();
		mRadioButtonpopular.setChecked(true);
		getData();
	}
	
	/**
	 * Each success builds new fragments and a new adapter, so a retry through the failure button
	 * replaces the earlier ones.
	 */
	final void getData()
	{
        asyncHttpClient.get(GetUrl.GetPageUrl(page), new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                wait_prog.setVisibility(View.GONE);
                wait_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                
                Gson gson = new Gson();
                PagesData data = gson.fromJson(content, PagesData.class);
                // The null check covers Gson returning null, for example on an empty response
                // body.
                if(data!=null&&"0000".contentEquals(data.getResult())) {
                    // The fragments must exist before the adapter is set, because getItem hands
                    // out these fields directly.
                    mFragmentCategory = new SoftCategoryFragment(data.getData().getCategory());
                    mFragmentPopular = new SoftPopularFragment(data.getData().getPopular(),String.valueOf(page));
                    mFragmentRecommend = new SoftRecommendFragment(data.getData().getRecommend(),String.valueOf(page));
                    
            		mViewPagerAdapter= new ViewPagerAdapter(SoftActivity.this, getSupportFragmentManager());
                    mViewPager.setAdapter(mViewPagerAdapter);
            		// Opens on the popular page to match the radio button checked in onCreate.
            		mViewPager.setCurrentItem(SoftActivity.TAB_INDEX_ONE);
            		
            		mButton.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    waitView.setVisibility(View.GONE);
                }
                else{
                    wait_prog.setVisibility(View.GONE);
                    wait_fail.setVisibility(View.VISIBLE);
                }
            }

        });
	}
	
	/**********************
	 * find Controller
	 **********************/
	private void iniController()
	{
		mRadioGroup = (RadioGroup)findViewById(R.id.main_radio);
		mRadioButtonpopular = (RadioButton)findViewById(R.id.mainradio_popular);
		mRadioButtoncategory = (RadioButton)findViewById(R.id.mainradio_category);
		mRadioButtonrecommend = (RadioButton)findViewById(R.id.mainradio_recommend);
		
        wait_prog = (ProgressBar)this.findViewById(R.id.wait_prog);
        wait_fail = (RelativeLayout)this.findViewById(R.id.wait_fail);
        wait_fail_btn = (AlmasButton)this.findViewById(R.id.wait_fail_btn);
		
		mViewPager = (ViewPager)findViewById(R.id.vPager);
		waitView = findViewById(R.id.wait);
		mButton = findViewById(R.id.radio_l);
		// Matches the type-4 adapter layout, which has no category page.
		if(page == 4){
		    mRadioButtoncategory.setVisibility(View.GONE);
		}
	}
	/**********************
	 * Listener
	 **********************/
	private void iniListener()
	{
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener(this));
		 
		wait_fail_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                getData();
            }});
	}

	public void onDestroy() {
		super.onDestroy();
	};

	/**********************
	 * MyPagerOnPageChangeListener
	 **********************/
	static class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Reads the activity's page type, radio buttons and pager.
		 */
		final SoftActivity activity;

        MyPagerOnPageChangeListener(SoftActivity activity) {
            this.activity = activity;
        }

        /**
         * Mirrors the new page onto a radio button and moves off blank pages. performClick checks
         * the button, and onCheckedChanged then sets the same page, which changes nothing.
         */
        @Override
        public void onPageSelected(int position) {
            // In the type-4 layout, position 2 is recommend, position 3 is popular, and 0, 1 and 4
            // are blank.
            if(activity.page == 4){
                if (position == SoftActivity.TAB_INDEX_ONE) {
                    activity.mRadioButtonpopular.performClick();
                }else if (position == SoftActivity.TAB_INDEX_TWO) {
                    activity.mRadioButtonrecommend.performClick();
                } else if (position == SoftActivity.TAB_INDEX_THREE) {
                    // Position 1 is blank here, so the pager jumps to recommend. The recommend
                    // button also maps to 1, so it reaches recommend through this step.
                    activity.mViewPager.setCurrentItem(2);
                }
                 else if (position == 0) {
                     // Bounces off the left edge page. In type 4 the landing page 1 is blank too,
                     // so the next callback moves on to 2.
                     activity.mViewPager.setCurrentItem(1);
                 }
                else if (position == 4) {
                    // Bounces off the right edge page back to popular.
                    activity.mViewPager.setCurrentItem(3);
                }
            }else{
                if (position == SoftActivity.TAB_INDEX_ONE) {
                    activity.mRadioButtonpopular.performClick();
                } else if (position == SoftActivity.TAB_INDEX_TWO) {
                    activity.mRadioButtoncategory.performClick();
                } else if (position == SoftActivity.TAB_INDEX_THREE) {
                    activity.mRadioButtonrecommend.performClick();
                }
                else if (position == 0) {
                    activity.mViewPager.setCurrentItem(1);
                }
                else if (position == 4) {
                    activity.mViewPager.setCurrentItem(3);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

	}

	/**********************
	 * ViewPagerAdapter
	 **********************/
	public static class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Supplies the page type and the fragments built in getData.
		 */
		final SoftActivity activity;
        
		public ViewPagerAdapter(SoftActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		/**
		 * Layout for other types: 1 is recommend, 2 is category, 3 is popular, and 0 and 4 are new
		 * blank fragments.
		 */
		@Override
		public Fragment getItem(int position) {
		     if(activity.page == 4){
		            switch (position) {
		            case 0:
		                return new Fragment();
		            case 1:
		            case 4:
		                return new Fragment();
		            case 2:
		                return activity.mFragmentRecommend;
		            case 3:
		                return activity.mFragmentPopular;
		            default:
		                throw new IllegalStateException("No fragment at position "
		                        + position);
		            }
		        }
		     else{
			switch (position) {
			case 0:
				return new Fragment();
			case 1:
				return activity.mFragmentRecommend;
			case 2:
				return activity.mFragmentCategory;
			case 3:
				return activity.mFragmentPopular;
			case 4:
			    return new Fragment();
			default:
				throw new IllegalStateException("No fragment at position "
						+ position);
			}
		     }
		}

		@Override
		public int getCount() {
			// Five positions for both layouts, so positions 0 to 4 always reach a case and the
			// exception is not thrown.
			return SoftActivity.TAB_INDEX_COUNT;
		}

	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses go to the parent activity that embeds this one.
			return getParent().onKeyDown(keyCode, event);
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkitem) {
        switch (checkitem) {
            case R.id.mainradio_popular:
                mViewPager.setCurrentItem(TAB_INDEX_ONE);
                break;
            case R.id.mainradio_category:
                mViewPager.setCurrentItem(TAB_INDEX_TWO);
                break;
            case R.id.mainradio_recommend:
                mViewPager.setCurrentItem(TAB_INDEX_THREE);
                break;
            default:
                break;
        }
    }
	    
}
