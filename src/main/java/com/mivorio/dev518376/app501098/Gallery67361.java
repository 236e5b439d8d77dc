/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail screen for a tapped
 * photo, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and builds the layout manager and GalleryAdapter. Each
 * PhotoViewHolder sends taps to openDetail and builds a context menu whose group id picks the
 * action and whose item id carries the adapter position. The wallpaper action first checks
 * storage-write permission, parking the position in pendingPosition until
 * onRequestPermissionsResult resumes it. wallpaperPending is shared with the broadcast receiver,
 * so the success toast appears only while a wallpaper set here is pending.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the OnItemClickListener handed to every view holder, so a tapped thumbnail ends up in
 * openDetail with its adapter position.
 */
public class Gallery67361 extends MivorioActivity implements OnItemClickListener {
	// Set to true to show the menu item for setting as wallpaper
	private static boolean wallpaperEnabled = !IntentLauncher.isWallpaperDisabled();
	// Set to true to show the menu item for sharing
	private static boolean shareEnabled = true;
	
	/**
	 * Static, so every instance of this screen shares one helper for the parent-reachability
	 * check.
	 */
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
	
	/**
	 * Resolved in onCreate only while it still holds -1, so a value set before onCreate is kept.
	 */
	int themeId = -1;
	
	private int selectedIndex = -1;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;

	/**
	 * Set to 2 before a rationale dialog is shown; the dialog's positive button requests with it,
	 * and onRequestPermissionsResult matches case 2.
	 */
	int permissionRequestCode;  // Request code used by the permission rationale dialog
	/**
	 * Read back by onRequestPermissionsResult, because the permission answer arrives
	 * asynchronously and no longer carries the menu item.
	 */
	private int pendingPosition; // Used when a permission request is pending

	@Override
	protected boolean isParentReachable() {
		// Check if we can reach the parent activity
		return navigationHelper.isReachable(this, "material");
	}
	
	// Flag set while this activity is applying a wallpaper
	private boolean wallpaperPending = false;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Called when the wallpaper has changed after this activity set it
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared at once so that later wallpaper changes made by other apps do not repeat
				// the toast.
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Computed in onCreate from the display: thumbnailSize becomes the pixel edge of each square
	 * cell and columnCount the grid's span.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
	 */
	private int layoutMode = 1;		

	@Override
	protected boolean isDetailActivity() {
		// This is the index screen; the per-photo screen is the one openDetail starts.
		return false;
	}
		
	//------------------------------------------------------------------------------------------------
	// Constructor for this activity class
	
	public Gallery67361() {
		// Initialize super class
		super();
	}
	
	//------------------------------------------------------------------------------------------------	
    // PhotoViewHolder class
	public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
		ImageView thumbnail = null;
		private OnItemClickListener clickListener;
		
		public PhotoViewHolder(View view, int thumbSize, OnItemClickListener listener) {
			super(view);
			clickListener = listener;
			view.setOnClickListener(this);
			// With both actions off no context-menu listener is attached, so a long press shows
			// nothing.
			if (wallpaperEnabled || shareEnabled)
				view.setOnCreateContextMenuListener(this);
			thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			if (thumbnail != null)
				thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
		}

		@Override
		public final void onClick(View v) {
			if (clickListener != null) {
				clickListener.openDetail(getAdapterPosition());
			}
		}
		
		@Override
		public final void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// The position becomes the menu item id; onContextItemSelected reads it back and
			// treats -1 (RecyclerView.NO_POSITION) as no photo.
			int index = getAdapterPosition();
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			// Group 1 means wallpaper and group 3 means share; these numbers must match the cases
			// in onContextItemSelected.
			if (wallpaperEnabled)
				menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
			if (shareEnabled)	
				menu.add(3, index, 0, R.string.photo_context_menu_share);
		}
		
	}
	
	
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache bitmapCache = null;
        private int thumbnailSize;
        private OnItemClickListener clickListener;
        
        /**
         * Thumbnails come from this array, while wallpaper and share resolve the same position in
         * the photo_files array through getPhotoPath, so both arrays must list photos in the same
         * order.
         */
        int photoArrayRes = R.array.Gallery67361_photo_index_files;
        Resources resources;
        String photoFiles[];

        public GalleryAdapter(Context context, int thumbSize, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            bitmapCache = ImageCache.get(context);
            resources = context.getResources();
            // Read once at construction; getItemCount is this array's length, so an empty array
            // yields an empty grid.
            photoFiles = resources.getStringArray(photoArrayRes);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
				String assetPath = "Gallery67361/gallery_0/" + photoFiles[position];
				ImageTarget imageTarget = new ImageTarget(viewHolder.thumbnail, assetPath);
				// The tag holds the asset path for this recycled view while the ImageTarget is
				// handed to the cache.
				viewHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = bitmapCache.load(assetPath, imageTarget);
				// When the cache returns a drawable right away, it is shown immediately and the
				// tag is reset to null.
				if (drawable != null) {
		        	viewHolder.thumbnail.setImageDrawable(drawable);
		        	viewHolder.thumbnail.setTag(null);
				}
            }                
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    //------------------------------------------------------------------------------------------------	
    // Public methods
	@Override
	public final void openDetail(int index)
	{
		Class<?> detailActivity;
		Intent intent;
		
		try {
			// The detail class is looked up by name; if it cannot be loaded, the catch below
			// swallows the error and the tap does nothing.
			detailActivity = Class.forName("com.mivorio.dev518376.app501098.Gallery67361_Content");				
			intent = new Intent(this, detailActivity);
			// Add flags to the intent so that a previous instance of the detail activity is being reused
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the tapped position under the key "index_position".
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e) {
			// Do nothing
		}
	}
	
    //------------------------------------------------------------------------------------------------	
    // Private methods
	
	private Uri copyAssetToStorage(int index, boolean isWallpaper) {
		File outputFile = null;
		String assetFile = getPhotoPath(index);
		if (assetFile != "")
		{
			Uri assetUri = Uri.parse(assetFile);
			if (assetUri != null) {
				String assetName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".jpg", so it can be appended directly
				// to the base name.
				String extension = assetName.substring(assetName.lastIndexOf("."));
				String baseName = "image";
				if (isWallpaper) {
					baseName = "wallpaper";
					if (assetName != null && !"".equals(assetName))
						extension = assetName.substring(assetName.lastIndexOf("."));
					else
						extension = ".jpg";
					assetName = baseName;
				}
				else if (assetName == null || "".equals(assetName)) {
					assetName = baseName;
					extension = ".jpg";
				}
				
				File dir;			
				// getExternalStoragePublicDirectory exists from API level 8; older devices build
				// the same Pictures subfolder by hand.
				if (Build.VERSION.SDK_INT >= 8) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sport Cars Wallpapers");
				}
				else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sport Cars Wallpapers");
				}
		    	if (!dir.exists())
		    		dir.mkdirs();
		    	 
		    	String outputName = dir.getAbsolutePath();
		    	if (outputName != null)
		    		outputName = uniqueFileUri(outputName, assetName, extension);
		    	Uri outputUri = null;
		    	if (outputName != null) {
		    		outputUri = Uri.parse(outputName);
		    		if (outputUri != null) {
		    			outputFile = new File(outputUri.getPath());
		    		}
		    	}
		    	
		        try {
		        	if (outputFile != null) {
		        		// openFd only works for assets stored uncompressed in the package; a
		        		// compressed photo raises IOException here.
		        		AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
		        		copyStream(afd, outputFile);
		        		// The media scan broadcast asks the system to index the new file so
		        		// gallery apps can see it.
		        		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
		        		sendBroadcast(mediaScanIntent);
		        	}
				} catch (IOException e) {
					e.printStackTrace();
					// A partial copy is removed so that it is neither registered nor offered.
					outputFile.delete();
				}
		        
		        // The URI is returned even when the copy threw IOException; its file is then
		        // missing, and findOrInsertMediaUri gives null for it.
		        return outputUri;
			}
		}

		return null;
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * its content URI. With no row, it inserts one holding only the path if the file exists,
	 * otherwise it returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
	 	final String absPathString = imageFile.getAbsolutePath();
	 	Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	 																										  new String[] { MediaStore.Images.Media._ID },
	 																										  MediaStore.Images.Media.DATA + "=? ", 
	 																										  new String[] {absPathString}, null);
	 	if (cursor != null && cursor.moveToFirst()) {
	 		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	 		// The cursor is closed before the early return, and the check below closes it on the
	 		// no-match path.
	 		cursor.close();
	 		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	 	}
	 	if (cursor != null)
	 		cursor.close();
	 	if (imageFile.exists()) {
	 		ContentValues values = new ContentValues();
	 		values.put(MediaStore.Images.Media.DATA, absPathString);
	 		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	 	}
	 	return null;
	}
	
	private static String uniqueFileUri(String dirPath, String fileName, String extension) {
		String proposedName = fileName + extension;
		File imageFile = new File(dirPath, proposedName);
		int number = 0;
		while (imageFile.exists()) {
			number++;
			proposedName = fileName + number + extension;
			imageFile = new File(dirPath, proposedName);
		}
		return "file://" + dirPath + File.separator + proposedName;
	}
	
	private String getPhotoPath(int index) {
		// Reads the resource array on every call; the index is an adapter position, so it must be
		// within this array.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery67361_photo_files);
		// Prepend the asset folder when the entry names a photo
		if (photoFiles[index] != "")
			return "Gallery67361/gallery_0/" + photoFiles[index];
		return "";
	}

    
	private void setWallpaper(int index) {
		// Disable when wallpaper functionality is disabled
		if (!wallpaperEnabled)
			return;
		
		// Below API level 9 with no fallback available, the asset is streamed straight into
		// WallpaperManager; every other case goes through setPicture and a chooser.
		if (Build.VERSION.SDK_INT < 9 && !WallpaperFallback.isAvailable()) {
			String assetFile = getPhotoPath(index);
			if (assetFile != "") {
				try {
					// Raised before setStream so the WALLPAPER_CHANGED broadcast it triggers shows
					// the success toast; cleared again on failure.
					wallpaperPending = true;

								
					InputStream is = getResources().getAssets().open(assetFile);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}

					// Wallpaper is now set
					getActivityTitleForAnalytics();
					// Two events are sent, one labelled with the asset path and one without a
					// label.
					Analytics.trackEvent("Photo", "Set as wallpaper", assetFile);
					Analytics.trackEvent("Photo", "Set as wallpaper");
				}
				catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else setPicture(index);
	}
	
	/**
	 * Copies the photo to storage, registers it with MediaStore, and asks the user which app
	 * should use it through an ACTION_ATTACH_DATA chooser.
	 */
	private void setPicture(int index) {
		// Disable when wallpaper functionality is disabled
		if (!wallpaperEnabled)
			return;
		
		String assetFile = getPhotoPath(index);
		if (assetFile != "") {

	    	// The guard above returns when wallpaperEnabled is false, so this always passes true
	    	// and the copy is always named wallpaper plus the extension.
	    	Uri fileUri = copyAssetToStorage(index, wallpaperEnabled);
			
			Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
			if (mediaUri != null){
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				
				intent.setDataAndType(mediaUri, "image/*");		
				intent.putExtra("mimeType", "image/*");
				// Lets the chosen app read and write the media URI without holding storage
				// permission itself.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				String title = getString(R.string.set_as_chooser_title);
				Intent chooser = Intent.createChooser(intent, title);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				getActivityTitleForAnalytics();
				Analytics.trackEvent("Photo", "Set picture as", assetFile);
				Analytics.trackEvent("Photo", "Set picture as");
				// If no app handles ACTION_ATTACH_DATA, the fallback screen is used when present;
				// otherwise the asset is streamed to WallpaperManager as in setWallpaper.
				try {
				    startActivity(chooser);
				} catch (ActivityNotFoundException ex) {
					if (WallpaperFallback.isAvailable())
						WallpaperFallback.start(this);
					else {
						try {
								
							if (assetFile != "") {
								try {
									wallpaperPending = true;
												
									InputStream is = getResources().getAssets().open(assetFile);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
							
									// Wallpaper is now set
									getActivityTitleForAnalytics();
									Analytics.trackEvent("Photo", "Set as wallpaper", assetFile);
									Analytics.trackEvent("Photo", "Set as wallpaper");
								}
								catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException e) {
							
						}
					}
				}
			}
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67361_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * No items of its own, so every selection goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			default:
		        return super.onOptionsItemSelected(item);
		    }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu; -1 skips the switch
		// and goes to the superclass.
		final int index = item.getItemId();

		if (index != -1) {
			switch (item.getGroupId()) {
				case 1:
			        // Set the selected image as wallpaper
		    		if (wallpaperEnabled) {
						// Save request code and image index so that we can perform the action after permission is granted or denied
						permissionRequestCode = 2;
						pendingPosition = index;
						
						// Only with storage-write permission already granted does the wallpaper
						// run at once; otherwise the position waits in pendingPosition.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When Android advises a rationale, a dialog explains it first; only
							// its OK button requests the permission, and Cancel leaves the request
							// unsent.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {							
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery67361.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else {
								// The literal 2 equals permissionRequestCode, so the result lands
								// in the same case of onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else {
				    		setWallpaper(index);
						}
		    		}
		    		return true;
				case 2:
		    		// The menu never adds group 2; it is consumed without action.
		    		return true;
				case 3:
					// Share the selected image
					if (shareEnabled) {
						
						Intent sendIntent = null;
						if (shareEnabled) {
							sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							String assetFile = getPhotoPath(index);
							if (assetFile != "") {
								// The share stream is a content URI whose path is the asset path
								// under this app's provider authority, typed image/jpeg and
								// wrapped in a chooser.
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app501098.provider.FileAssetProvider/" + assetFile));
								sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
							else sendIntent = null;
						}
						
						if (sendIntent != null) {
							startActivity(sendIntent);
						}
												
					}
					return true;
				}
		}
		return super.onContextItemSelected(item);
	}

	// Methods for copying files
	private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
		// Copies in 8 KB chunks until read returns -1, closes both streams in finally, and
		// rethrows any IOException so copyAssetToStorage can delete the partial file.
		InputStream reader = null;
		OutputStream writer = null;
	    final byte[] buffer = new byte[8192];

		try {

			int count;
			reader = new BufferedInputStream(src.createInputStream());
			writer = new BufferedOutputStream(new FileOutputStream(dest));

		    while ((count = reader.read(buffer)) != -1) {
		    	writer.write(buffer, 0, count);
		    }
			
		} catch (IOException e) {
			// Bubble up the exception
			e.printStackTrace();
			throw e;			
		} finally {
			try {
				if (reader != null) reader.close();
				// Closing the buffered writer flushes the last partial buffer to the file.
				if (writer != null) writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;			
			}
	    }

	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		// Toolbar is enabled
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		// Do not handle the custom window color
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Register to get events on changed wallpaper
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		
		
		if (themeId == -1)
			themeId = ThemeResolver.resolveThemeId(this);
		
		// Set the header text
		setToolbarTitle(R.string.Gallery67361_activity_title);

		// Set the grid and image adapter
	    recyclerView = (RecyclerView)findViewById(R.id.recycler);
	    if (recyclerView != null) {
	    	Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	    	// Example: 1080x1920 gives min(360, 640) = 360, 1080/360 = 3 columns with no
	    	// remainder, so 360 px cells. At 1920x1080: 360, 1920/360 = 5 with remainder, so 6
	    	// columns and cells of 1920/6 = 320 px.
	    	thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
	    	columnCount = display.getWidth()/thumbnailSize;
	    	if (columnCount < display.getWidth()/(double)thumbnailSize)
    			columnCount++;
	    	// Recomputed so the columns fill the width exactly, e.g. 6 columns x 320 = 1920.
	    	thumbnailSize = display.getWidth()/columnCount;
	    	

	        recyclerView.setHasFixedSize(true);
	        
	        switch (layoutMode)
	        {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	        }
	        recyclerView.setLayoutManager(layoutManager);

	        // specify an adapter
	        adapter = new GalleryAdapter(this, thumbnailSize, this);
	        
	        // Spacing is added only in grid mode, matching layoutMode 1 above.
	        if (layoutMode == 1)
	        	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        recyclerView.setAdapter(adapter);
	        
		}
		
		// Load any ads when entering this activity
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		// Runs the same ad load as onCreate for the delayed case.
		super.onDelayedAdLoad();
		
		// Load ads with delay
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
		
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	    	// Matches request code 2 from onContextItemSelected; the return keeps this result from
	    	// reaching the superclass.
	    	case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	               // Permission was granted, set the pending wallpaper
				   setWallpaper(pendingPosition);
	            }
	            return;
	        }
	        default: {
            // Unknown request codes are handled by the super class
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}
}
