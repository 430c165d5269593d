/*
 * Shows a fixed sequence of drawable resources full screen in a ViewPager, which can only be left
 * from the last page. onCreate turns on hardware acceleration and fullscreen, then builds
 * ImagePagerAdapter, which registers itself as the pager's adapter and page listener.
 * onPageSelected keeps currentPage up to date. onBackPressed and the click listener on the last
 * page both key on the last index.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elreza.credit.R;

import java.util.ArrayList;

public class PictureActivity extends Activity {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String APP_ID = "YOUR_APP_ID";
    public static  String CHANNEL_CODE = "0";
    public static  String DISPLAY_LABEL = "\ufffd\u7ef0";
    public static  String CONTENT_TAG = "%E7%94%B5%E8%AF%9D";

    /**
     * Drawable ids, one per page in order, from a PictureIdList built with this activity.
     */
    private ArrayList<Integer> images = new PictureIdList(this);
    /**
     * Index of the selected page, updated by onPageSelected. It starts at 0.
     */
    private int currentPage;
    private DisplayImageOptions imageLoader;

    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // Passing the same value as both flags and mask turns hardware acceleration on for this
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image);
        // The adapter attaches itself to the pager in its constructor.
        ImagePagerAdapter adapter = new ImagePagerAdapter(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen from the last page.
        if (currentPage == images.size() - 1) {
            // Fullscreen is cleared, and RESULT_OK tells the caller the last page was reached. On
            // other pages back does nothing.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setResult(RESULT_OK);
            finish();
        }
    }

    class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        final PictureActivity activity = PictureActivity.this;
        private ViewPager viewPager = null;
        private LayoutInflater inflater = getLayoutInflater();
        final int count = images.size();

        public ImagePagerAdapter() {
        }

        public ImagePagerAdapter(ViewPager viewPager) {
            this();
            this.viewPager = viewPager;
            // Keeps up to 10 pages on each side of the current one alive. With 21 or fewer images
            // every page stays instantiated once created.
            this.viewPager.setOffscreenPageLimit(10);
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == object;
        }

        @TargetApi(11)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.dialog_image_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
            imageView.setPadding(0, 0, 0, 0);
            // position indexes images directly, so the page order is the list order.
            imageView.setImageResource(images.get(position));

            // Only the last page gets a click listener, matching the rule in onBackPressed.
            if (position == images.size() - 1) {
                view.setOnClickListener(new PictureBackClickListener(this));
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            // Stored so onBackPressed can tell whether the last page is showing.
            currentPage = position;
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
