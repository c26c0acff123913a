// Stand-in for PickiT (com.hbisoft.pickit): resolves a content uri to its file path through the
// media store's DATA column and reports it to PickiTonCompleteListener.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PickiT {
    private final Context context;
    private final PickiTCallbacks callbacks;

    public PickiT(Context context, PickiTCallbacks callbacks, Activity activity) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Ignores apiLevel and, unlike PickiT, never copies the file.
     */
    public void getPath(Uri uri, int apiLevel) {
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
        } catch (RuntimeException e) {
            callbacks.PickiTonCompleteListener(null, false, false, false, e.toString());
            return;
        }
        if (path != null) callbacks.PickiTonCompleteListener(path, false, false, true, "");
        else callbacks.PickiTonCompleteListener(null, false, false, false, "No file path for " + uri);
    }
}
