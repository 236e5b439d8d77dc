package com.mivorio.dev518376.app501098;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the pager: the photo, with its title and caption in an area that can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * State lives in the arguments, which are kept across recreation.
	 */
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private ImageCache imageCache;
	private View captionArea;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		// The cache is a plain field, not an argument, so a fragment the system recreates has
		// none; the placeholder step allows for that.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here, because the pager adds the page itself.
		View view = inflater.inflate(R.layout.photo_page, container, false);
		Bundle args = getArguments();
		String assetPath = args.getString(ASSET_PATH);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionArea = view.findViewById(R.id.captionArea);
		captionArea.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The photo's long press opens the screen's context menu.
		registerForContextMenu(photo);
		// The cached thumbnail, where there is one, shows until the photo has loaded.
		Glide.with(this).load(Uri.parse("file:///android_asset/" + assetPath))
				.placeholder(imageCache != null ? imageCache.getCached(assetPath) : null)
				.into(new ColorMatrixImageTarget(photo, null));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once the view is gone, setCaptionsVisible only records the state.
		captionArea = null;
	}

	/**
	 * Records the captions state; a shown page changes at once when now is set, otherwise after its
	 * current layout pass.
	 */
	public void setCaptionsVisible(final boolean visible, boolean now) {
		// Written before the view check, so a page whose view is rebuilt later reads the new
		// state.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		// Captured locally, so a posted change still reaches this view after captionArea is
		// cleared.
		final View area = captionArea;
		if (area == null) {
			return;
		}
		Runnable apply = new Runnable() {
			@Override
			public void run() {
				area.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		};
		if (now) {
			apply.run();
		} else {
			// Runs on the view's queue, after the current layout pass.
			area.post(apply);
		}
	}
}
