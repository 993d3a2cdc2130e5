/*
 * Turns the magazine loader's outcome into a message for the detail activity's magazineLoader:
 * failure sends a message whose what is the activity's lineCount value, success one whose what is
 * its bodyOffset value.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.subscribe.utils.MagazineCallback;

    class ContentLoadCallback2 implements MagazineCallback
    {
        final ContentLoadThread2 loader;

        ContentLoadCallback2(ContentLoadThread2 contentloadthread)
        {
            loader = contentloadthread;
        }

        @Override
        public void onError(String s1)
        {
            // The error text s1 is dropped; only the code reaches magazineLoader.
            android.os.Message message = new Message();
            message.what = loader.activity.lineCount;
            loader.activity.magazineLoader.sendMessage(message);
        }

        @Override
        public void onSuccess()
        {
            Message message = new Message();
            message.what = loader.activity.bodyOffset;
            loader.activity.magazineLoader.sendMessage(message);
        }
    }
