/*
 * Launch activity that shows a splash layout, sends the launching intent to the right screen, then
 * finishes. For ACTION_VIEW with data, getUri turns the URI into a location libVLC can open, and
 * parseMediaFile wraps it in a one-item playlist stored in Constants.selectedPlayList. Video types
 * then open VideoPlayerActivity, and anything else goes to MediaUtils without a UI.
 * ACTION_SHOW_PLAYER brings the player forward, an "appid" extra opens that value as a URL, and
 * any other launch opens FileManagerActivity.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.CodeUtils;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.util.MediaUtils;
import com.obroria.playerxtreme.model.util.VLCInstance;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.util.AndroidUtil;

public class StartActivity extends Activity {
    private MediaFile mediaFile = null;
    public static final String TAG = "StartActivity";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        Log.v(TAG, String.valueOf(intent.getAction()));
        final String action = intent != null ? intent.getAction() : null;

        if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getData() != null) {
            Log.v(TAG, intent.getData().toString());
            final Uri data = getUri(intent);
            // A URI that could not be resolved or copied plays nothing.
            if (data == null) {
                finish();
                return;
            }
            // The resolved URI replaces the original data and the MIME type is kept, so the line
            // below and the forwarded intent both use the resolved location.
            intent.setDataAndType(data, intent.getType());
            parseMediaFile(intent.getData());
            // The playlist holds just this one file.
            Constants.selectedPlayList =new ArrayList<>(Arrays.asList(mediaFile));
            // Only a MIME type starting with "video" opens the player, e.g. "video/mp4";
            // "audio/mpeg" or a missing type goes to openMediaNoUi.
            if (intent.getType() != null && intent.getType().startsWith("video")) {
                // The same intent is reused with a new target class, so its action, data, type and
                // extras are passed to the player.
                intent = intent.setClass(this, VideoPlayerActivity.class);
                startActivity(intent);
            } else {
                MediaUtils.openMediaNoUi(intent.getData());
            }
        }
        else if (intent != null && intent.getAction() != null && intent.getAction().equals(VideoPlayerActivity.ACTION_SHOW_PLAYER)){
            Log.v(TAG, "with in ACTION_SHOW_PLAYER");
            final Intent displayIntent = new Intent(this, VideoPlayerActivity.class);
            displayIntent.setAction(intent.getAction());
            // REORDER_TO_FRONT brings a running player instance forward instead of starting
            // another.
            displayIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(displayIntent);
        }
        else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("appid")) {
            String appUrl = getIntent().getExtras().getString("appid");
            // An empty or null "appid" returns before finish and the transition, so this activity
            // stays open.
            if (appUrl == null || appUrl.isEmpty()) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the URL handler in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(appUrl));
            startActivity(i);
        }
        else
            startActivity(new Intent(StartActivity.this, FileManagerActivity.class));

        // All branches except the early returns end here, so this activity is never left on the
        // back stack.
        finish();

        overridePendingTransition(R.anim.stay_zoom_in, R.anim.stay_zoom_out);
    }

    private void parseMediaFile(final Uri uri)
    {
        if (uri != null && uri.toString() != null) {
            mediaFile = new MediaFile();
            // The Media is built on the shared VLC instance, parsed, and attached to a new
            // MediaFile. A null URI instead finishes the activity and leaves mediaFile unset.
            final Media media = new Media(VLCInstance.get(), uri);
            media.parse();
            mediaFile.setMedia(media);
        }
        else {
            finish();
        }
    }

    private Uri getUri(final Intent intent) {
        final Uri data = intent.getData();
        Uri researchedUri = null;
        if (data != null && TextUtils.equals(data.getScheme(), "content")) {
            // Mail-based apps: copy the attachment into the Download directory
            if (data.getHost().equals("com.fsck.k9.attachmentprovider")
                    || data.getHost().equals("gmail-ls")) {
                InputStream is = null;
                FileOutputStream os = null;
                String filename = null;
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(data, new String[]{
                            OpenableColumns.DISPLAY_NAME
                    }, null, null, null);
                    // With no cursor the attachment name is unknown, so nothing is copied and null
                    // is returned.
                    if (cursor == null) return null;
                    cursor.moveToFirst();
                    // The first row's display name becomes the name of the copied file.
                    filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    cursor.close();
                    // Keep only the last path segment so the name cannot leave the Download directory
                    if (filename != null)
                        filename = new File(filename).getName();
                    Log.i(TAG, "Getting file " + filename + " from content:// URI");
                    is = getContentResolver().openInputStream(data);
                    // The copy goes to the public Download directory; FileOutputStream truncates
                    // any existing file of the same name.
                    os = new FileOutputStream(Constants.EXTERNAL_PUBLIC_DIRECTORY + "/Download/" + filename);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies 1024-byte chunks until read returns -1 at end of stream.
                    while ((bytesRead = is.read(buffer)) >= 0) {
                        os.write(buffer, 0, bytesRead);
                    }
                    // Returns the path of the local copy; the finally block still closes the
                    // cursor and both streams after this return.
                    return AndroidUtil.PathToUri(Constants.EXTERNAL_PUBLIC_DIRECTORY + "/Download/" + filename);
                } catch (Exception e) {
                    Log.e(TAG, "Couldn't download file from mail URI");
                    return null;
                } finally {
                    // The cursor and both streams are closed here whether the copy succeeded or threw.
                    CodeUtils.close(cursor);
                    CodeUtils.close(is);
                    CodeUtils.close(os);
                }
            } else if (TextUtils.equals(data.getAuthority(), "media")) {
                // Media provider: resolve the file path from the "_data" column
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(data, new String[]{
                            MediaStore.Video.Media.DATA
                    }, null, null, null);
                    if (cursor != null) {
                        // getColumnIndexOrThrow throws if the provider lacks the column, which
                        // sends control to the catch below.
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                        // When the query has no rows, the original content URI is kept.
                        if (cursor.moveToFirst())
                            researchedUri = AndroidUtil.PathToUri(cursor.getString(columnIndex));
                        else
                            researchedUri = data;
                        cursor.close();
                    } else
                        researchedUri = data;
                } catch (Exception e) {
                    // The scheme here is "content", so the fallback returns the original URI.
                    CodeUtils.close(cursor);
                    if (data.getScheme() == null)
                        researchedUri = AndroidUtil.PathToUri(data.getPath());
                    else
                        researchedUri = data;
                    Log.e(TAG, "Couldn't read the file from media or MMS");
                }
            } else {
                ParcelFileDescriptor filePfd = null;
                try {
                    filePfd = getContentResolver().openFileDescriptor(data, "r");
                    researchedUri = AndroidUtil.LocationToUri("fd://" + filePfd.getFd());
                } catch (FileNotFoundException e) {
                    // A provider that cannot open the URI yields null, and the activity finishes.
                    Log.e(TAG, "Couldn't understand the intent");
                    return null;
                }
            }
        } else
            researchedUri = intent.getData();
        return researchedUri;
    }
}
