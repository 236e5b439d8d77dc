/*
 * Shows a swipeable pager of photos stored as assets, one PhotoViewerFragment per entry of the
 * photo_files string array, and offers share and set-as-wallpaper actions for the current page.
 * PhotoPagerAdapter builds each page from three parallel string arrays (files, titles, captions).
 * It keeps weak references to live pages so a caption toggle can reach them. Setting a wallpaper
 * first checks storage permission, then either copies the asset into public Pictures storage and
 * offers its MediaStore Uri to an ACTION_ATTACH_DATA chooser, or streams the asset straight to
 * WallpaperManager, with WallpaperReceiver reporting success through the shared wallpaperPending
 * flag. Sharing copies the asset into app-private storage and sends a Uri from
 * FileProviderWrapper.
 */
package com.mivorio.dev518376.app501098;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnPageChangeListener so that scroll and selection events can push the current caption
 * state into pages as they come into view.
 */
public class Gallery67361_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Request code that onRequestPermissionsResult matches; only this code leads to setAsWallpaper
	 * there, and any other code is passed to the superclass.
	 */
	private static final int PERMISSION_REQUEST_SET_WALLPAPER = 2;

	/**
	 * Created once in the static initializer and shared by every instance; in this class only
	 * isParentReachable reads it.
	 */
	private static MivorioActivity.NavigationHelper navigationHelper;

	/**
	 * Set in onSetWallpaperRequested before the rationale dialog is shown, because the dialog's
	 * click handler reads it later to build the permission request.
	 */
	private int permissionRequestCode;

	int selectedIndex = -1;
	
	/**
	 * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Controls the wallpaper context-menu entry, the set_as_wallpaper options item, and both
	 * setAsWallpaper and setPictureAs, which do nothing when it is false.
	 */
	private boolean wallpaperEnabled = !IntentLauncher.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Caption state used on a fresh launch; when false, onCreateOptionsMenu also removes the
	 * captions toggle.
	 */
	private boolean captionsDefault = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set true just before a stream is handed to WallpaperManager and cleared on IOException or by
	 * WallpaperReceiver, so the success toast appears only for changes that this activity started.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Current caption state, given to each new page in getItem and saved under "CaptionState"
	 * across recreation.
	 */
	private boolean captionsVisible = captionsDefault;

	/**
	 * Stays null until onCreate; it must be set before the adapter builds pages, because getItem
	 * passes it into every fragment.
	 */
	private ImageCache imageCache = null;
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

    static {
		navigationHelper = new MivorioActivity.NavigationHelper();
	}

	/**
	 * Swaps each unpinned style for its pinned counterpart, so UnpinnedNoImage becomes
	 * PinnedNoImage and UnpinnedWithBackgroundImage becomes PinnedWithBackgroundImage; any other
	 * style is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {

		int overridesResId = super.getDetailOverridesResId();
		if(overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}

		return overridesResId;
	}

    @Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67361_activity_title);
	}

	/**
	 * Weak references in pageFragments let the activity reach pages that are still alive without
	 * keeping destroyed fragments in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Only clears the reference and leaves the map entry in place, so later lookups for this
		 * position find a cleared reference whose get() returns null.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		    WeakReference<Fragment> fragmentRef = pageFragments.get(position);
		    if (fragmentRef != null) fragmentRef.clear();
		}

		/**
		 * The page count is the length of the files array; getItem indexes the titles and captions
		 * arrays with the same i, so they must be at least as long.
		 */
		@Override
		public int getCount() {
			Resources resources = getResources();
			String[] names = resources.getStringArray(R.array.Gallery67361_photo_files);
			return names.length;
		}

		@Override
		public Fragment getItem(int i) {
			
			Resources resources = getResources();
			if(resources == null) return null;

			String[] photoFiles = resources.getStringArray(R.array.Gallery67361_photo_files);
			String[] photoTitles = resources.getStringArray(R.array.Gallery67361_photo_titles);
			String[] photoCaptions = resources.getStringArray(R.array.Gallery67361_photo_captions);

			if(photoFiles == null || photoTitles == null || photoCaptions == null) return null;
			
			// The asset path is the gallery folder plus the file name, so "a.jpg" becomes
			// "Gallery67361/gallery_0/a.jpg"; getPhotoPath builds the same prefix, and the two
			// must stay in step.
			return PhotoViewerFragment.newInstance("Gallery67361/gallery_0" + "/" + photoFiles[i], photoTitles[i], photoCaptions[i], captionsVisible, imageCache);
		}

		/**
		 * Returns the fragment the FragmentManager already holds for this position, or creates one
		 * through getItem. The weak reference is replaced on every call, and updatePageFragment
		 * also uses this method to look up pages.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> fragmentRef = pageFragments.get(position);
				if (fragmentRef != null) fragmentRef.clear();
				pageFragments.put(position, new WeakReference<Fragment>(photoFragment));
			}
			return fragment;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery67361_activity_title);

        // A saved state without the key restores as true, while a fresh launch uses
        // captionsDefault; this must run before the adapter exists so the first pages get the
        // right value.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		imageCache = ImageCache.get(this);

		// Watch for wallpaper change and set the wallpaperPending status to false if it was successfully set
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16dp to pixels for the current screen density, so a density of 2.0 gives a 32px
		// margin between pages.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if(restorePosition) {
			// Set viewPager to the received item position
			Bundle bundle = getIntent().getExtras();
			// A missing extra or a value of -1 leaves the pager on page 0; passing false to
			// setCurrentItem jumps to the page without a scroll animation.
			int indexPosition = -1;
			if (bundle != null) {
				indexPosition = bundle.getInt("index_position", -1);
			}
			if (indexPosition != -1) viewPager.setCurrentItem(indexPosition, false);
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout); 
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		// Repeats the ad load into the same layout when the superclass calls this later.
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    @Override
    protected boolean isParentReachable()
    {
        // Asks the shared helper whether the parent screen can be reached, using the key
        // "material".
        return navigationHelper.isReachable(this, "material");
    }
    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Puts back the saved caption state before the superclass restores the rest; if the key is
		// missing, captions are shown.
		if (savedInstanceState != null) captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
		// Written after the superclass has saved its state; both onCreate and
		// onRestoreInstanceState read it back.
		if (savedInstanceState != null) savedInstanceState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Every item has id 0, so only the group id (1 for wallpaper, 3 for share) tells the items
		// apart in onContextItemSelected.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int currentItem = viewPager.getCurrentItem();
		// Group 2 is consumed with no action, and unknown groups fall through to the superclass.
		if (currentItem != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) this.onSetWallpaperRequested();
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(currentItem);
						if (intent != null) startActivity(intent); 
					}
					return true;
				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if(menu != null) {
			// Items from the inflated menu are removed when their feature is off; the share item
			// is added in code instead and always shown in the action bar with the share icon.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Share
		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
			
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page is updated with now set to true and every other live page with
				// false. Pages created later pick up captionsVisible through getItem.
				captionsVisible = !captionsVisible;
				int currentItem = viewPager.getCurrentItem();
	            updatePageFragment(currentItem, captionsVisible, true);
				// Tell all other loaded pages to update
	            for (int i = 0; i < pagerAdapter.getCount(); i++) {
	                Fragment pageFragment = null;
	                // A missing or cleared reference gives null, and that page is skipped.
	                WeakReference<Fragment> fragmentRef = pagerAdapter.pageFragments.get(i);
	                if (fragmentRef != null) pageFragment = fragmentRef.get();
	                PhotoViewerFragment fragment = (PhotoViewerFragment)pageFragment;
					if (i != currentItem && fragment != null) fragment.setCaptionsVisible(captionsVisible, false);
				}
				return true;
			case R.id.set_as_wallpaper:
				onSetWallpaperRequested();
				return true;
			case R.id.share:
				int currentPage = viewPager.getCurrentItem();
				Intent shareChooser = createShareChooser(currentPage);
				if (shareChooser != null) startActivity(shareChooser);
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set for the current page at
	 * once. Otherwise permission is requested, with a rationale dialog first when the system asks
	 * for one. On a grant, onRequestPermissionsResult uses whichever page is current at that time.
	 */
	private void onSetWallpaperRequested() {

		permissionRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;

		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(permission != PackageManager.PERMISSION_GRANTED) {
			boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (showRationale) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int result) {
						// Only the positive button sends the request; cancel simply closes the
						// dialog.
						if(result == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery67361_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				});
			}
			else {
				ActivityCompat.requestPermissions(Gallery67361_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_SET_WALLPAPER);
			}
		}
		else {
			int position = viewPager.getCurrentItem();
			setAsWallpaper(position);
		}
	}

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case PERMISSION_REQUEST_SET_WALLPAPER:
				// An empty grantResults array counts as a denial, and nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int position = viewPager.getCurrentItem();
					setAsWallpaper(position);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		// The same listener serves both buttons and tells them apart by its which argument.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * On API 9 and later, or when WallpaperFallback is available, the work goes to setPictureAs;
	 * only older platforms without the fallback stream the asset directly to WallpaperManager.
	 */
	private void setAsWallpaper(int position) {

		if (wallpaperEnabled) {

			boolean bitmapWallpaper = true;
			if(Build.VERSION.SDK_INT < 9 && !WallpaperFallback.isAvailable()) {
				bitmapWallpaper = false;
			}
			if(bitmapWallpaper) {
				setPictureAs(position);
				return;
			}
			
			String assetsPath = getPhotoPath(position);
			if(assetsPath != "") {
				try {
					// Set before setStream so that the wallpaper-changed broadcast finds it true
					// and shows the success toast.
					wallpaperPending = true;
					InputStream stream = getResources().getAssets().open(assetsPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(stream);
					} finally {
						// The stream is closed in finally, so it is released even when setStream
						// throws.
						stream.close();
					}

					getActivityTitleForAnalytics();
					// Two events are sent, one labelled with the asset path and one without.
					Analytics.trackEvent("Photo", "Set as wallpaper", assetsPath);
					Analytics.trackEvent("Photo", "Set as wallpaper");
				}
				catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			
		}
	}

	/**
	 * Copies the asset to public storage, looks up or registers its MediaStore Uri, and offers it
	 * to apps that accept ACTION_ATTACH_DATA. If no activity can handle the chooser, it starts
	 * WallpaperFallback or streams the asset directly.
	 */
	private void setPictureAs(int position) {
		
		if (wallpaperEnabled) {
			
			String assetsPath = getPhotoPath(position);
			if(assetsPath != "") {
				// wallpaperEnabled is always true at this point, so the copy is named "wallpaper"
				// plus a counter and the asset's extension.
				Uri imageUri = prepareImageUri(position, wallpaperEnabled);
				File imageFile = new File(imageUri.getPath());
				Uri mediaUri = findOrInsertMediaUri(this, imageFile);
				
				// A null Uri, for example after a failed copy removed the file, ends the request
				// quietly.
				if(mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

					String mimeType = "image/*";
					
					intent.setDataAndType(mediaUri, mimeType);
					intent.putExtra("mimeType", mimeType);
					
					// Grants the chosen app access to the media Uri, since this activity owns the
					// request.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set picture as", assetsPath);
					Analytics.trackEvent("Photo", "Set picture as");
					
					try {
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e) {
						if(WallpaperFallback.isAvailable()) {
							WallpaperFallback.start(this);
						}
						else {
							try {
								if(assetsPath != "") {
									try {
										// Same direct WallpaperManager path as in setAsWallpaper,
										// used when no activity handles the chooser and no
										// fallback is available.
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetsPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										try {
											manager.setStream(stream);
										} finally {
											stream.close();
										}

										getActivityTitleForAnalytics();
										Analytics.trackEvent("Photo", "Set as wallpaper", assetsPath);
										Analytics.trackEvent("Photo", "Set as wallpaper");
									}
									catch (IOException f) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException g) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Queries external images for a row whose _data equals the file's absolute path, and builds a
	 * content Uri from its _ID, so id 42 gives EXTERNAL_CONTENT_URI/42. With no such row, it
	 * inserts a new one if the file exists, and returns null if it does not. The cursor is closed
	 * on both paths.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String absPath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { absPath }, null);
		if ((cursor != null) && cursor.moveToFirst()) {
			int attachmentId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(attachmentId));
		}
		if (cursor != null) cursor.close();
		if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absPath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private Uri prepareImageUri(int position, boolean forWallpaper) {

		Uri imageUri = null;
		Uri sourceUri = null;
		File imageFile = null;

		String assetsPath = getPhotoPath(position);

		if(assetsPath != "") {
			sourceUri = Uri.parse(assetsPath);
		}

		if(sourceUri != null) {
			String filename = sourceUri.getLastPathSegment();
			String ext = filename.substring(filename.lastIndexOf("."));

			// Wallpaper copies reuse the base name "wallpaper", so uniqueFileUri yields
			// wallpaper.jpg, wallpaper1.jpg, and so on.
			if(forWallpaper) {
				if(filename != null && !"".equals(filename)) {
					ext = filename.substring(filename.lastIndexOf("."));
					filename = "wallpaper";
				}
				else {
					filename = "wallpaper";
					ext = ".jpg";
				}
			}
			else {
				if(filename == null || "".equals(filename)) {
					filename = "image";
					ext = ".jpg";
				}
			}

			File baseDir;

			// API 8 and later use the public Pictures directory; older platforms build the same
			// Pictures path by hand from the external storage root.
			if (Build.VERSION.SDK_INT >= 8) {
				baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sport Cars Wallpapers");
			} else {
				baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sport Cars Wallpapers");
			}

			if(!baseDir.exists()) {
				// Creates the folder, including any missing parents, on first use.
				baseDir.mkdirs();
			}

			String uniqueFilePath = baseDir.getAbsolutePath();
			if(uniqueFilePath != null) {
				uniqueFilePath = uniqueFileUri(uniqueFilePath, filename, ext);
			}

			if(uniqueFilePath != null) {

				imageUri = Uri.parse(uniqueFilePath);

				if (imageUri != null) {
					imageFile = new File(imageUri.getPath());
				}
			}

			if (imageFile != null) {

				try {
					// AssetManager.openFd works only for assets stored uncompressed in the APK; a
					// compressed asset throws IOException, which ends in the catch below.
					AssetFileDescriptor fd = getResources().getAssets().openFd(assetsPath);

					copyAsset(fd, imageFile);

					// Asks the media scanner to index the new file so it appears in MediaStore.
					final Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
					sendBroadcast(mediaIntent);
				}
				catch (IOException e) {
					// The Uri is still returned after a failed copy, but the partial file is
					// removed, so findOrInsertMediaUri returns null.
					e.printStackTrace();
					imageFile.delete();
				}
			}
		}

		return imageUri;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. An IOException is logged and then rethrown, and
	 * both streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor fd, File newFile) throws IOException {

	    InputStream in = null;
	    OutputStream out = null;
	    try {
	    	final int BUFFER_SIZE = 8192;
	    	byte[] buffer = new byte[BUFFER_SIZE];

	    	in = new BufferedInputStream(fd.createInputStream());
	    	// FileOutputStream creates newFile or truncates an existing one.
	    	out = new BufferedOutputStream(new FileOutputStream(newFile));

	        int read;

	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }
	    }
	    catch(IOException e) {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally {
	    	try {
		        if (in != null) {
		            in.close();
		        }
		        if (out != null) {
		            out.close();
		        }
	    	}
	    	catch(IOException e) {
		    	e.printStackTrace();
		    	throw e;
	    	}
	    }
	}

	private static String uniqueFileUri(String path, String filenameBase, String ext) {
		int counter = 0;
		String filenameExt = filenameBase + ext;
		File newFile = new File(path, filenameExt);
		while (newFile.exists()) {
			counter++;
			filenameExt = filenameBase + counter + ext;
			newFile = new File(path, filenameExt);
		}
		return "file://" + path + File.separator + filenameExt;
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.d = null;
		// Applies the caption state to the newly selected page without animation.
		updatePageFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Updates the page at position and the next one, the two that can be visible during a
		// swipe; on the last page position + 1 is out of range and is ignored.
		updatePageFragment(position, captionsVisible, false);
		updatePageFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The bounds check keeps instantiateItem from running for positions outside the adapter; now
	 * is true only for the options-menu toggle.
	 */
	private void updatePageFragment(int position, boolean captionsVisible, boolean now) {

		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if(photoFragment != null) {
				photoFragment.setCaptionsVisible(captionsVisible, now);
			}
		}
	}

	/**
	 * Copies the asset into the app's files directory under the current millisecond time plus the
	 * asset's extension, such as "<millis>.jpg". It then wraps the file in a Uri for the package's
	 * ".provider" authority with read permission granted. Any exception returns null, so callers
	 * skip startActivity.
	 */
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetsPath = getPhotoPath(position);
			if (assetsPath == "") {
				return null;
			}

			String extension = assetsPath.substring(assetsPath.lastIndexOf("."));
			String filename = System.currentTimeMillis() + extension;
			File tempFile = new File(getFilesDir(), filename);
			try {
				InputStream fin = getAssets().open(assetsPath);
				int length;
				byte[] buffer = new byte[1024];
				try {
					FileOutputStream out = new FileOutputStream(tempFile);
					try {
						// The loop stops when read returns 0 or -1.
						while ((length = fin.read(buffer, 0, buffer.length)) > 0) {
							out.write(buffer, 0, length);
						}
					} finally {
						out.close();
					}
				} finally {
					fin.close();
				}

				Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

				return shareIntent;
			}
			catch (Exception e) {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null from buildShareIntent is
	 * passed back as null.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				return chooserIntent;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the asset path for a position inside the files array, and an empty string otherwise,
	 * which callers treat as no photo.
	 */
	private String getPhotoPath(int position) {
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Gallery67361_photo_files);
		if(position >= 0 && position < photoFiles.length) {
			if (photoFiles[position] != "") {
				return "Gallery67361/gallery_0" + "/" + photoFiles[position];
			}
		}
		return "";
	}
	
	/**
	 * An inner class, so it reads and clears the enclosing activity's wallpaperPending; wallpaper
	 * changes that this activity did not start are ignored.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
}
