/*
 * Full-screen image gallery. newInstance packs the image paths, a start position and game info
 * into the arguments, and onCreate reads them back, resetting a start position past the end to 0.
 * Once views exist, showImages puts a fresh ImagePagerAdapter on the pager, jumps to the start
 * position, sets the counter and reports page changes to a GalleryPageListener holding the
 * fragment. Each page loads one network image with a placeholder and its own progress bar.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

import java.util.ArrayList;
import java.util.List;

import app.sonic.GalleryPageListener;
import app.sonic.GalleryBackClickListener;
import app.sonic.GalleryImageLoadedListener;
import app.sonic.ViewUtils;
import app.sonic.UiStateStore;

public class GalleryFragment extends BaseFragment {
    /**
     * defaultPosition is checked against the list only later, in onCreate.
     */
    public static GalleryFragment newInstance(ArrayList<String> stringArrayList, GameLiteInfo gameLiteInfo, int defaultPosition) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("extra.default.position", defaultPosition);
        arguments.putStringArrayList("extra.image.paths", stringArrayList);
        arguments.putSerializable("extra.gameLiteInfo", gameLiteInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    private int defaultPosition;
    private List<String> imagePaths;
    private TextView imageCountText;
    private ViewPager imagePager;
    private GameLiteInfo gameLiteInfo;

    public static List<String> getImagePaths(GalleryFragment fragment) {
        return fragment.imagePaths;
    }

    public static TextView getImageCountText(GalleryFragment fragment) {
        return fragment.imageCountText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An absent position key defaults to 0.
            defaultPosition = arguments.getInt("extra.default.position", 0);
            imagePaths = arguments.getStringArrayList("extra.image.paths");
            gameLiteInfo = (GameLiteInfo) getArguments().getSerializable("extra.gameLiteInfo");
            // Without paths, the activity held by Config is told to hide and showImages returns
            // early; a position past the end is reset, so 7 with five images becomes 0.
            if (imagePaths == null) {
                Config.getActivity().hide();
            } else if (defaultPosition > imagePaths.size() - 1) {
                defaultPosition = 0;
            }
        }
    }

    @Override
    protected final void onReady() {
        showImages();
    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout contentarea = (FrameLayout) inflater.inflate(R.layout.fragment_gallery, null);
        imageCountText = (TextView) contentarea.findViewById(R.id.image_count);
        imagePager = (ViewPager) contentarea.findViewById(R.id.image_gallery);
        // Adds ViewUtils' status bar padding to the top and its navigation bar padding to the
        // bottom, keeping the layout's own padding.
        contentarea.setPadding(contentarea.getPaddingLeft(), contentarea.getPaddingTop() + ViewUtils.getStatusBarPadding(getActivity()), contentarea.getPaddingRight(), contentarea.getPaddingBottom() + ViewUtils.getNavigationBarPadding(getActivity()));
        return contentarea;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the pager as soon as the views exist, then logs the gallery view with the game
        // info from the arguments.
        showImages();
        UiStateStore.logPackage("/photo_gallery", UiStateStore.buildPackageInfo(gameLiteInfo));
    }

    private void showImages() {
        // The counter is 1-based: position 2 of 5 images shows 3 and 5. It is called from both
        // onReady and onActivityCreated, and each call installs a new adapter and returns to
        // defaultPosition. Without an image list there is nothing to show.
        if (imagePaths == null) {
            return;
        }
        imageCountText.setText(getString(R.string.gallery_image_count, (defaultPosition + 1), imagePaths.size()));
        imagePager.setAdapter(new ImagePagerAdapter(imagePaths));
        imagePager.setOnPageChangeListener(new GalleryPageListener(this));
        imagePager.setCurrentItem(defaultPosition);
    }

    /**
     * Makes one page per path. Each page's key is the inflated item view itself, which is why
     * isViewFromObject can compare by identity.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        private List<String> paths;

        public ImagePagerAdapter(List<String> paths) {
            super();
            this.paths = paths;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; instantiateItem adds it to the container itself, as
            // PagerAdapter requires, and destroyItem removes it again.
            FrameLayout imageViewWarp = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, null);
            ProgressBar loadingProgress = (ProgressBar) imageViewWarp.findViewById(R.id.loading_progress);
            AsyncImageView imageview = (AsyncImageView) imageViewWarp.findViewById(R.id.image_item);
            String path = paths.get(position);
            // The placeholder drawable shows until the network image arrives; this item's progress
            // bar is handed to the loaded listener.
            imageview.loadNetworkImage(path, R.drawable.bg_image_loading);
            imageview.setOnClickListener(new GalleryBackClickListener(this));
            imageview.setImageLoadedListener(new GalleryImageLoadedListener(this, loadingProgress));
            container.addView(imageViewWarp);
            return imageViewWarp;
        }

        @Override
        public final int getCount() {
            return paths.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
