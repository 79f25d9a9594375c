/*
 * Writes plain text to the system clipboard of Unity's current activity and reads text back, both
 * sharing one cached ClipboardManager. Writes are posted to the UI thread, while reads run on the
 * caller's thread and report any failure as null.
 */
package com.melvovo.starutil.func;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * 操作剪贴板。
 */
public class Clipboard
{
    /**
     * Taken in SetPrimaryClip's UI-thread task, or by GetPrimaryClip while it is still null.
     */
    private static ClipboardManager clipboard;

    /**
     * 设置剪贴内容
     */
    public static void SetPrimaryClip(final String text)
    {
        // The try covers only posting the task; the write runs later on the UI thread, so a
        // GetPrimaryClip call made straight after may not yet see the new text.
        try
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is labelled "data" and holds one plain-text item.
                    ClipData clip = ClipData.newPlainText("data", text);
                    clipboard.setPrimaryClip(clip);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取剪切板数据
     */
    public static String GetPrimaryClip()
    {
        try
        {
            // Fetched lazily when no write has run yet.
            if (clipboard == null)
            {
                clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (clipboard != null)
            {
                if (clipboard.hasPrimaryClip())
                {
                    // Only the first item is read, and only when the clip's description lists
                    // text/plain; any other content, an empty clipboard or an exception yields
                    // null.
                    if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                    {
                        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
